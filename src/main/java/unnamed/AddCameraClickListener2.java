/*
 * Click handler for a V6AddCameraActivity: when getState returns 0 it calls goToPage with 7, and
 * every other state ignores the click.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.view.View;

public final class AddCameraClickListener2
	implements View.OnClickListener
{

	public AddCameraClickListener2(V6AddCameraActivity v6addcameraactivity)
	{
		activity = v6addcameraactivity;
	}

	public final void onClick(View view)
	{
		switch(V6AddCameraActivity.getState(activity))
		{
		default:
			return;

		case 0:
			V6AddCameraActivity.goToPage(activity, 7);
			return;
		}
	}

	private V6AddCameraActivity activity;
}
