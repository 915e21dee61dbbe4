/*
 * Page contract extending BasePage that is set up with session, request and bundle data and then
 * exposes its View.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface CameraPage extends BasePage {
    void init(Context context, SessionControl sessionControl, Bundle bundle, AdSizeValue adSizeValue, RequestOptions request, Bundle bundle2);

    View getView();
}
