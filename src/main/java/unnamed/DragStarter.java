/*
 * Starts a drag of the view, either on long click or as soon as a finger goes down. Each drag uses
 * an empty plain-text clip and a doubled-size shadow. The dragged view itself is passed as local
 * state for the drop target, and taps do nothing.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.ClipData;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Vector;

public final class DragStarter implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
   private LiveViewAAO activity;

   private DragStarter(LiveViewAAO parent) {
      this.activity = parent;
      new Matrix();
      new Matrix();
      new PointF();
      new PointF();
      new Vector();
      ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
   }

   public DragStarter(LiveViewAAO parent, byte ignored) {
      this(parent);
   }

   @Override
   public final void onClick(View view) {
   }

   @Override
   public final boolean onLongClick(View view) {
      view.startDrag(ClipData.newPlainText("", ""), new ScaledDragShadowBuilder(this.activity, view), view, 0);
      return true;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Masking with 255 strips the pointer index bits. Action 0 is ACTION_DOWN, which starts the
      // drag and then falls into the shared return false. Every touch therefore stays unconsumed,
      // so other listeners still see it.
      switch(event.getAction() & 255) {
      case 0:
         ClipData clipData = ClipData.newPlainText("", "");
         View.DragShadowBuilder shadowBuilder = new ScaledDragShadowBuilder(this.activity, view);
         view.startDrag(clipData, shadowBuilder, view, 0);
      case 1:
      case 2:
      case 3:
      default:
         return false;
      }
   }
}
