package a.m.angel.android.ui;

import android.content.Context;
import android.view.View;

/**
 * A plain drawing view made by the event timeline screen beside its TimeLine.
 */
public class DrawSomething extends View {

	public DrawSomething(Context context) {
		super(context);
	}
}
