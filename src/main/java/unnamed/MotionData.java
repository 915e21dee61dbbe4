package unnamed;

import java.util.Date;

/**
 * Holds one motion reading: its time in milliseconds since the epoch and its x, y and level
 * values.
 */
public final class MotionData {

  /*********************************************************************/
  /* Object
  /*********************************************************************/
  public long timestamp = 0;
  public int motionX = 0;
  public int motionY = 0;
  public int motionLevel = 0;
  /*********************************************************************/
  /* Implementation
  /*********************************************************************/

  public MotionData(final MotionReceiveTask task) {
    this.timestamp = (new Date()).getTime();
  }

  /**
   * Copies all four fields, so a copy posted to another thread keeps its values while the source
   * object is parsed into again.
   */
  public MotionData(final MotionReceiveTask task, final MotionData motionData) {
    this.timestamp = motionData.timestamp;
    this.motionX = motionData.motionX;
    this.motionY = motionData.motionY;
    this.motionLevel = motionData.motionLevel;
  }

}
