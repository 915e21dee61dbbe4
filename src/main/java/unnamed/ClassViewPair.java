/*
 * A ClassPair that also supplies a View.
 */
package unnamed;

import android.view.View;

public interface ClassViewPair extends ClassPair {
    View getView();
}
