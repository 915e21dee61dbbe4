/*
 * When run, calls syncState on the fragment's drawer toggle, so the toggle indicator matches
 * whether the drawer is currently open or closed.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

public final class DrawerSyncRunnable
  implements Runnable
{
  private NavigationDrawerFragment fragment;

  public DrawerSyncRunnable(NavigationDrawerFragment paramNavigationDrawerFragment)
  {
    this.fragment = paramNavigationDrawerFragment;
  }

  @Override
  public final void run()
  {
    NavigationDrawerFragment.getDrawerToggle(this.fragment).syncState();
  }
}
