/*
 * Orders SearchItem objects by label with String.compareTo, which is case-sensitive and
 * lexicographic. For example, label "B" sorts before "a".
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import java.util.Comparator;

/**
 * Description how to sort items.
 */
public final class SearchItemComparator implements Comparator {
    /**
     * 建構子.
     * @param activity EditCameraAAO
     */
    public SearchItemComparator(final EditCameraAAO activity) {
    }
    @Override
    public int compare(final Object arg0, final Object arg1) {
        SearchItem item1 = (SearchItem) arg0;
        SearchItem item2 = (SearchItem) arg1;
        return item1.label.compareTo(item2.label);
    }
}
