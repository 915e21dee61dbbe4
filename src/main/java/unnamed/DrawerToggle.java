/*
 * Drawer toggle that adds fragment work to the base open, close and slide callbacks. On the first
 * opening it records in default shared preferences, under navigation_drawer_learned, that the
 * drawer has been seen. Opening and closing both rebuild the action bar menu. The first nonzero
 * slide after the drawer rests closed reloads the saved last group and refreshes the group list.
 * The fragment's initialized flag stops this from repeating during one slide.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.util.ArrayList;

public final class DrawerToggle extends ActionBarDrawerToggle
{
  private NavigationDrawerFragment fragment;

  public DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes)
  {
    super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
    this.fragment = fragment;
  }

  @Override
  public final void onDrawerClosed(View drawerView)
  {
    super.onDrawerClosed(drawerView);
    // isAdded guards getActivity, which returns null once the fragment is detached.
    if (this.fragment.isAdded())
      this.fragment.getActivity().supportInvalidateOptionsMenu();
  }

  @Override
  public final void onDrawerOpened(View drawerView)
  {
    super.onDrawerOpened(drawerView);
    if (this.fragment.isAdded())
    {
      // The learned flag is set in memory and in preferences together, so the write happens only
      // on the first opening.
      if (!NavigationDrawerFragment.isLearned(this.fragment))
      {
        NavigationDrawerFragment.setLearned(this.fragment, true);
        PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
      }
      this.fragment.getActivity().supportInvalidateOptionsMenu();
    }
  }

  @Override
  public final void onDrawerSlide(View drawerView, float slideOffset)
  {
    // An offset of 0 means the drawer is fully closed; clearing the flag lets the next opening
    // refresh the list again.
    if (slideOffset == 0.0F)
      NavigationDrawerFragment.setInitialized(this.fragment, false);
    else if ((slideOffset != 0.0F) && (!NavigationDrawerFragment.isInitialized(this.fragment)))
    {
      String str = new MessageUtil().readValue(ConnectionConfig.appName, "lastgroup");
      // An empty stored value leaves DEFAULT_NID as it is.
      if (!str.equals(""))
        CameraGroup.DEFAULT_NID = Integer.valueOf(str).intValue();
      // setGroups receives a new ArrayList copied from the current list, not the list itself.
      ArrayList groups = new ArrayList(NavigationDrawerFragment.getGroups(this.fragment));
      this.fragment.setGroups(groups);
      NavigationDrawerFragment.setInitialized(this.fragment, true);
    }
    super.onDrawerSlide(drawerView, slideOffset);
  }
}
