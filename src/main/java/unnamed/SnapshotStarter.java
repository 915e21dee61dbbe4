/*
 * Starts a SnapshotLoadTask for the settings screen's camera when run, passing that camera as the
 * task's only argument.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.MotionDetectionSettingAAO;

public final class SnapshotStarter implements Runnable
{
  private MotionDetectionSettingAAO activity;

  
  public SnapshotStarter(MotionDetectionSettingAAO activity)
  {
    this.activity = activity;
  }
  
  public final void run()
  {
	  
    new SnapshotLoadTask(activity, (byte) 0)
    	.execute(new Camera[] { 

    		    MotionDetectionSettingAAO.getCamera(activity) });
  }
}
