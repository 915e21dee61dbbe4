package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import java.util.Comparator;

/**
 * Sorts SnapshotTargets by dips, case-sensitive; names must be non-null.
 */
public final class ListItemComparator implements Comparator {

    public ListItemComparator(V7AddCameraActivity V7A) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((SnapshotTarget) obj).dips.compareTo(((SnapshotTarget) obj2).dips);
    }
}
