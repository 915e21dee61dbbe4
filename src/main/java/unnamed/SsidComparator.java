/*
 * Orders CameraEntry objects by their dips strings in String natural order, which is
 * case-sensitive. The activity argument is ignored, and a null dips makes compare throw.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import java.util.Comparator;

public final class SsidComparator implements Comparator {

    public SsidComparator(V6AddCameraActivity activity) {
    }

    public final int compare(Object firstObject, Object secondObject) {
        CameraEntry firstCamera = (CameraEntry) firstObject;
        CameraEntry secondCamera = (CameraEntry) secondObject;

        return firstCamera.dips.compareTo(secondCamera.dips);
    }
}
