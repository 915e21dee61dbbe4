package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * message is a string resource name, not text. An unknown name or a null context throws, and the
 * failure is only logged.
 */
public final class ToastTask implements Runnable {
    private Context context = null;
    private int duration = Toast.LENGTH_LONG;

    private String message = null;

    /**
     * this is delayed toasting.
     *
     * @param ctx context
     * @param str name of the string resource to show
     * @param nit toast duration
     */
    public ToastTask(Context ctx, String str, int nit) {
        message = str;
        context = ctx;
        duration = nit;
    }

    @Override
    public final void run() {
        try {
            Toast.makeText(context, context.getString(context.getResources().getIdentifier(message, "string", context.getPackageName())), duration).show();
        } catch (Exception e) {
            Log.e("zzz", "toast: show: e=" + Log.getStackTraceString(e));
        }
    }
}
