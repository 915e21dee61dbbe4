package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

//dummy response to a noop dialog option
public final class NoOpClickListener2 implements DialogInterface.OnClickListener {
	/**
	 * Argument unused; the button gets a listener that does nothing.
	 */
	public NoOpClickListener2(LiveViewAAO liveViewAAO) {}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
