/*
 * Colors one cell of a camera's sub-icon grid from a CellState carried in a Message: what is the
 * cell index and obj the state. Error, disabled and highlighted states are checked in that order,
 * each with a fixed RGB color; otherwise colorKind 0 to 3 picks light gray, yellow, green or red.
 * When this handler's camera is the one selected in LiveViewAAO, the color is also written to the
 * shared cell-colors array so it mirrors the grid.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

public final class CellColorHandler extends Handler
{
  private LiveViewAAO liveView;
  private int cameraIndex = 0;

  public CellColorHandler(LiveViewAAO liveView, int cameraIndex) {
    this.liveView = liveView;
    this.cameraIndex = cameraIndex;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    // The whole update sits in a try with an empty catch, so a failing message, such as one whose
    // obj is null, is dropped after any changes already made.
    try
    {
      // Indices outside 0 to chunkCount - 1 are ignored; with chunkCount 16, what = 16 changes
      // nothing.
      if ((paramMessage.what >= 0) && (paramMessage.what < ChunkDownloadManager.chunkCount))
      {
        CellState state = (CellState)paramMessage.obj;
        // Because of this order, a state that is both error and highlighted shows dark red.
        if (state.isError) {
          int i = Color.rgb(128, 0, 0);
          if (cameraIndex == LiveViewAAO.getSelectedIndex(this.liveView))
          {
            LiveViewAAO.getCellColors(this.liveView)[paramMessage.what] = i; 
          }
          LiveViewAAO.getLayout(this.liveView).subIcons[cameraIndex][paramMessage.what].setBackgroundColor(i); 
        }else     if (state.isDisabled) {
          int i = Color.rgb(64, 64, 64);
          if (cameraIndex == LiveViewAAO.getSelectedIndex(this.liveView))
          {
            LiveViewAAO.getCellColors(this.liveView)[paramMessage.what] = i; 
          }
          LiveViewAAO.getLayout(this.liveView).subIcons[cameraIndex][paramMessage.what].setBackgroundColor(i); 
        }else if (state.isHighlighted) {
          int i = Color.rgb(60, 180, 255);
          if (cameraIndex == LiveViewAAO.getSelectedIndex(this.liveView))
          {
            LiveViewAAO.getCellColors(this.liveView)[paramMessage.what] = i; 
          }
          LiveViewAAO.getLayout(this.liveView).subIcons[cameraIndex][paramMessage.what].setBackgroundColor(i); 
        }else{
          // A colorKind outside 0 to 3 leaves the cell's color unchanged.
          switch (state.colorKind) {
            case 0:
              if (cameraIndex == LiveViewAAO.getSelectedIndex(this.liveView))
              {
                LiveViewAAO.getCellColors(this.liveView)[paramMessage.what] = Color.LTGRAY; 
              }
              LiveViewAAO.getLayout(this.liveView).subIcons[cameraIndex][paramMessage.what].setBackgroundColor(Color.LTGRAY);
              break;
            case 1:
              if (cameraIndex == LiveViewAAO.getSelectedIndex(this.liveView))
              {
                LiveViewAAO.getCellColors(this.liveView)[paramMessage.what] = Color.YELLOW; 
              }
              LiveViewAAO.getLayout(this.liveView).subIcons[cameraIndex][paramMessage.what].setBackgroundColor(Color.YELLOW);
              break;
            case 2:
              if (cameraIndex == LiveViewAAO.getSelectedIndex(this.liveView))
              {
                LiveViewAAO.getCellColors(this.liveView)[paramMessage.what] = Color.GREEN; 
              }
              LiveViewAAO.getLayout(this.liveView).subIcons[cameraIndex][paramMessage.what].setBackgroundColor(Color.GREEN);
              break;
            case 3:
              if (cameraIndex == LiveViewAAO.getSelectedIndex(this.liveView))
              {
                LiveViewAAO.getCellColors(this.liveView)[paramMessage.what] = Color.RED; 
              }
              LiveViewAAO.getLayout(this.liveView).subIcons[cameraIndex][paramMessage.what].setBackgroundColor(Color.RED);
              break;
          }
        }
      }
      else
      {
        int local = paramMessage.what;
      }
    } catch (Exception e) { } 
  }
}
