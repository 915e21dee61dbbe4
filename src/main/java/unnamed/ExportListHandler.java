/*
 * Writes the request client's file list to a JSON file when message 1 arrives. Each item is a
 * JSONObject written as text, and the items are joined by commas into one array. The file is
 * placed under the camera root directory and named from the camera's dipsId and the current date.
 * Messages are ignored while no camera is set.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ListCloudRecAAO;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public final class ExportListHandler extends Handler {
		
	private ListCloudRecAAO activity;
	private volatile boolean busy;
	
	public ExportListHandler(ListCloudRecAAO activity)
	{
		this.activity = activity;
		new StringBuffer();
		this.busy = false;
	}

	@Override
	public final void handleMessage(Message msg)
	{	
		if (ListCloudRecAAO.getCamera(activity) == null)
			return;
		
		switch (msg.what)
		{
			case 1:
			{
				Calendar now = Calendar.getInstance();
				// Calendar months are 0-based, hence the +1; year, month and day are zero-padded
				// to 4, 2 and 2 digits.
				String json_path = String.format("%s%scam%s-%04d-%02d-%02d.drl.json", 
								Camera.getRootDir(), File.separator, 
								ListCloudRecAAO.getCamera(activity).dipsId, 
								now.get(Calendar.YEAR), 
								now.get(Calendar.MONTH)+1, 
								now.get(Calendar.DATE));
				FileOutputStream fos = null;
				try
				{
					fos = new FileOutputStream(new File(json_path));
				} catch (Exception e) { }
				if (fos == null)
				{
					MessageUtil.showMessage("TEXT_ERR_FAIL_WRITE_FILE", 1);
					return;
				}
				
				try
				{
					ArrayList<JSONObject> items = activity.requestClient.fileList;
					final int item_count = activity.requestClient.fileList.size();
					fos.write("[".getBytes());
					// The bracket after the last item closes the array: two items give "[a,b]",
					// while none give "[" followed by the "]" below, that is "[]".
					for (int ii=0; ii<item_count; ii++)
					{
						JSONObject jo = items.get(ii);
						fos.write(jo.toString().getBytes());
						if (ii < item_count-1)
							fos.write(",".getBytes());
						else
							fos.write("]".getBytes());
					}
					// an empty list still needs its closing bracket
					if (item_count == 0)
						fos.write("]".getBytes());
				} catch (Exception e) 
				{
					// A partly written file is removed so that no broken array is left behind.
					new File(json_path).delete();
					MessageUtil.showMessage("TEXT_ERR_FAIL_WRITE_FILE", 1);
				} finally
				{
					if (fos != null)
					{
						try
						{
							fos.close();
						} catch (Exception e) { }						
					}
				}
				break;
			}

			default:
				break;
		}
	}
}
