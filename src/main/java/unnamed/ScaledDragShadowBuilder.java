/*
 * Builds the drag shadow for a view at twice its drawn size. The shadow box and touch point are
 * chosen by the screen's pixel area.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

public final class ScaledDragShadowBuilder extends View.DragShadowBuilder {
   private LiveViewAAO owner;

   public ScaledDragShadowBuilder(LiveViewAAO owner, View view) {
      super(view);
      this.owner = owner;
   }

   @Override
   public final void onDrawShadow(Canvas canvas) {
      // Scaling the canvas before drawing doubles the view's rendering inside the shadow box.
      canvas.scale(2.0F, 2.0F);
      this.getView().draw(canvas);
   }

   @Override
   public final void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
      DisplayMetrics metrics = new DisplayMetrics();
      this.owner.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int width = metrics.widthPixels;
      int height = metrics.heightPixels;
      // At 1,440,000 pixels or more, such as 1920x1080, the box is 320x240 and is touched at its
      // centre; 1280x800 lands in the middle tier.
      if(width * height >= 1440000) {
         shadowSize.set(320, 240);
         touchPoint.set(160, 120);
      } else if(height * width >= 770000) {
         shadowSize.set(240, 180);
         touchPoint.set(120, 90);
      } else {
         shadowSize.set(192, 144);
         // A smaller box than the middle tier, with the touch point at its centre.
         touchPoint.set(96, 72);
      }
   }
}
