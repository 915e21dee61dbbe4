/*
 * An ImageView that makes itself invisible each time a view animation on it ends, so an animated
 * image disappears afterwards without the caller having to listen for the end of the animation.
 */
package a.m.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

// ---------------------------------------------------------------
//			class AImageViewHiddenOnAnimationEnd
// ---------------------------------------------------------------
public class AImageViewHiddenOnAnimationEnd extends ImageView {

	public AImageViewHiddenOnAnimationEnd(Context c) 					{ super(c);     	}
	public AImageViewHiddenOnAnimationEnd(Context c, AttributeSet a) 	{ super(c, a);       }
	public AImageViewHiddenOnAnimationEnd(Context c, AttributeSet a, int s) { super(c, a, s); }

    @Override
    protected void onAnimationEnd() {
    	super.onAnimationEnd();
    	// INVISIBLE rather than GONE keeps the view's layout space, so neighbouring views do not
    	// shift when it hides.
    	setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAnimationStart() {
    	super.onAnimationStart();
    }

}
