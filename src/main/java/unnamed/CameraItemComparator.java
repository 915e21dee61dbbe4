/*
 * Orders SearchResultItem objects by their deviceId strings in natural, case-sensitive String
 * order. Both arguments must be SearchResultItem instances, or the casts throw.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import java.util.Comparator;

public final class CameraItemComparator implements Comparator {
    public CameraItemComparator(AddCameraActivity activity) {
    }

    @Override // java.util.Comparator
    public final int compare(Object object1, Object object2) {
        SearchResultItem searchResult1 = (SearchResultItem) object1;
        SearchResultItem searchResult2 = (SearchResultItem) object2;
        return searchResult1.deviceId.compareTo(searchResult2.deviceId);
    }
}
