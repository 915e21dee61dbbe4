/*
 * Keeps one process-wide list of RequestCameraTask objects so they can be cancelled singly or
 * together. getInstance lazily builds the single pool; create adds a new task, release cancels one
 * and removes it, and releaseAll cancels each listed task and then empties the list.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class RequestCameraTaskPool {
	private List tasks = new ArrayList();
	private static RequestCameraTaskPool pool_obj = null;
	
	private RequestCameraTaskPool() { }
	public static RequestCameraTaskPool getInstance()
	{
		if (null == pool_obj)
			pool_obj = new RequestCameraTaskPool();

		return pool_obj;
	}

	public final int release(RequestCameraTask task)
	{
		if (task != null) {
			task.cancel();

			try {
				tasks.remove(task);
			} catch (Exception e) {
			}
		}

		return 0;
	}

	public final RequestCameraTask create()
	{
		RequestCameraTask task = new RequestCameraTask();

		tasks.add(task);

		return task;
	}
	
	public final int releaseAll()
	{
		int num_tasks = tasks.size();

		for (int i = 0; i < num_tasks; i++)
		{
			RequestCameraTask task = (RequestCameraTask)tasks.get(i);
			Log.d("zzz", String.format("release: req_cam_task[%d]=%d", i, task.getId()));

			if (task != null)
				task.cancel();
		}

		tasks.clear();
		
		return 0;
	}
}
