/*
 * Setup page contract extending BasePage that receives a PageListener at init and is later
 * released.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public interface CameraSetupPage extends BasePage {
    void init(Context context, PageListener pageListener, Bundle bundle, RequestOptions request, Bundle bundle2);

    void release();
}
