package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.os.Handler;
import android.view.View;

public final class DrawerClickListener
  implements View.OnClickListener
{
  final NavigationDrawerFragment fragment;

  public DrawerClickListener(NavigationDrawerFragment paramNavigationDrawerFragment)
  {
    this.fragment = paramNavigationDrawerFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Dims the view to 70% for 200 ms as press feedback. The Handler uses the calling thread's
    // looper.
    paramView.setAlpha(0.7F);
    new Handler().postDelayed(new DelayedAlphaRestore(this, paramView), 200L);
  }
}
