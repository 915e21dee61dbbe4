/*
 * Gives tap feedback on a drawer control: the view dims to 70% opacity, and DelayedAlphaRestore,
 * posted 200 ms later, undoes the dimming and calls addGroup.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.os.Handler;
import android.view.View;

public final class DrawerClickListener
  implements View.OnClickListener
{
  final NavigationDrawerFragment fragment;

  public DrawerClickListener(NavigationDrawerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    view.setAlpha(0.7F);
    new Handler().postDelayed(new DelayedAlphaRestore(this, view), 200L);
  }
}
