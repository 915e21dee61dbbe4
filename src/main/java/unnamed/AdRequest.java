/*
 * Ad request built from a birthday, a gender, content URLs, a test-device flag and a location.
 */
package unnamed;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public final class AdRequest {

    public AdRequest(Date birthday, int gender, Set<String> contentUrls, boolean isTestDevice, Location location) {

    }
}
