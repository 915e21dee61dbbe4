/*
 * Pager adapter that makes a wrapped adapter's pages repeat without end. It reports
 * Integer.MAX_VALUE positions and folds each one onto a real page by modulo, passing every other
 * call straight through.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class CyclicPagerAdapter extends PagerAdapter {

    private PagerAdapter wrapped;

    public CyclicPagerAdapter( PagerAdapter wrapped ) {
        this.wrapped = wrapped;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Example: with 3 wrapped pages, position 7 maps to page 1. The wrapped adapter needs at
        // least one page, or the modulo divides by zero.
        position = position % wrapped.getCount();
        wrapped.destroyItem(container, position, object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        wrapped.finishUpdate(container);
    }

    @Override
    public final int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Same folding as destroyItem, so creating and destroying reach the same wrapped page.
        position = position % wrapped.getCount();
        return wrapped.instantiateItem(container, position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return wrapped.isViewFromObject(view, object);
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        wrapped.restoreState( state, loader );
    }

    @Override
    public final Parcelable saveState() {
        return wrapped.saveState();
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        wrapped.startUpdate(container);
    }
}
