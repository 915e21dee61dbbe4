/*
 * Posted by DrawerClickListener 200 ms after a tap: it puts the tapped view back to full opacity,
 * then calls NavigationDrawerFragment.addGroup for the owning fragment.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.view.View;

final class DelayedAlphaRestore
  implements Runnable
{
  private DrawerClickListener owner;
  private View view;

  DelayedAlphaRestore(DrawerClickListener owner, View view)
  {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public final void run()
  {
    this.view.setAlpha(1.0F);
    NavigationDrawerFragment.addGroup(this.owner.fragment);
  }
}
