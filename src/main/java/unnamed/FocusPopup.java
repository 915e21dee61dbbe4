/*
 * Click handler that opens a draggable popup of focus and zoom buttons for the selected channel.
 * The popup view and window are built on the first click and kept, and each later click shows them
 * again at the anchor header's left margin. Five small listeners share this object. The focus and
 * zoom listeners read liveView to find the current channel's controller. The OK listener closes
 * popupWindow, and the drag listener moves the window by rewriting popupX and popupY.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public final class FocusPopup implements View.OnClickListener {

	
    final LiveViewAAO liveView;
	private View.OnClickListener autoFocusListener;
	private View.OnClickListener nearListener;
	private View.OnClickListener farListener;
	private View.OnClickListener wideListener;
	private View.OnClickListener teleListener;
	private View.OnClickListener okListener;
	
	private View popupView;
    PopupWindow popupWindow;
    
    /**
     * Current window position: set from the anchor on each open and changed by PopupDragListener
     * while dragging.
     */
    int popupX;
    int popupY;
    
    private FocusPopup(LiveViewAAO __liveView) {
    	this.liveView = __liveView;
    	this.popupX = 0;
    	this.popupY = 0;
    	this.popupView = null;
    	this.popupWindow = null;
    	this.autoFocusListener = new AutoFocusClickListener(this);
    	this.nearListener = new NearClickListener(this);
    	this.farListener = new FarClickListener(this);
    	this.wideListener = new WideClickListener(this);
    	this.teleListener = new TeleClickListener(this);
    	this.okListener = new DismissClickListener2(this);
    }
    
    /**
     * The flag argument is ignored; both constructors build the same object.
     */
    public FocusPopup(LiveViewAAO __liveView, byte flag) {
    	this(__liveView);
    }
	
	@Override
	public final void onClick(View v) {
    	LayoutInflater inflater = this.liveView.getLayoutInflater();
    	if (popupView==null) {
    		// Layouts and ids are resolved by name at run time, so renaming a resource breaks
    		// these lookups.
    		popupView = inflater.inflate(liveView.getResources().getIdentifier("ctrl_smart_focus_dlg", "layout", this.liveView.getPackageName()), null);
    	}

    	View anchor = liveView.findViewById(liveView.getResources().getIdentifier("camListHeader", "id", this.liveView.getPackageName()));
		// The cast requires the anchor's layout params to be RelativeLayout params.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) anchor.getLayoutParams();
    	
    	// Both coordinates are reset on every open, so a dragged position does not carry over.
    	popupX = params.leftMargin;
		popupY = 0;
		
		if (this.popupWindow==null) {
			// Width follows the anchor's layout width, and the true argument makes the window
			// focusable.
			this.popupWindow = new PopupWindow(popupView, params.width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		this.popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, this.popupX, this.popupY);

		// Buttons are looked up and rebound on every open, using the same listener objects built
		// in the constructor.
		Button btn = (Button) this.popupView.findViewById(liveView.getResources().getIdentifier("autoFocusBtn","id", this.liveView.getPackageName()));
		btn.setOnClickListener(this.autoFocusListener);
		
		btn = (Button) this.popupView.findViewById(liveView.getResources().getIdentifier("nearBtn","id", this.liveView.getPackageName()));
		btn.setOnClickListener(this.nearListener);
		
		btn = (Button) this.popupView.findViewById(liveView.getResources().getIdentifier("farBtn","id", this.liveView.getPackageName()));
		btn.setOnClickListener(this.farListener);
		
		btn = (Button) this.popupView.findViewById(liveView.getResources().getIdentifier("wideBtn","id", this.liveView.getPackageName()));
		btn.setOnClickListener(this.wideListener);
		
		btn = (Button) this.popupView.findViewById(liveView.getResources().getIdentifier("teleBtn","id", this.liveView.getPackageName()));
		btn.setOnClickListener(this.teleListener);

		btn = (Button) this.popupView.findViewById(liveView.getResources().getIdentifier("okBtn","id", this.liveView.getPackageName()));
		btn.setOnClickListener(this.okListener);
		
		// Set listener on the popup.
		this.popupView.setOnTouchListener(new PopupDragListener(this));
	}
}
