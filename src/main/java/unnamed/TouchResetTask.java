/*
 * Clears the navigation drawer fragment's flag when run, ending the 500 ms window that
 * ItemTouchListener opens on each touch.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

final class TouchResetTask implements Runnable { private ItemTouchListener outer;

    TouchResetTask(ItemTouchListener m2) {
        outer = m2;
    }

    @Override // java.lang.Runnable
    public final void run() {
    	NavigationDrawerFragment.setFlagM(outer.fragment, false);
    }
}
