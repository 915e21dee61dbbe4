/*
 * Logs the outcome of an OkHttp call: a failure prints its stack trace, and a reply logs its body
 * with the what field, which stays 0 whatever the constructor receives.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class PushCallback implements Callback {

    @SuppressWarnings("FieldCanBeLocal")
    private int what = 0;
    PushCallback(PushRegistrationTask pushRegistrationTask, int id)
    {
        what = 0;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        Log.d("okhttp", "onFailure");
    }

    @Override
    public void onResponse(Call call, Response response)
            throws IOException {
        // string() reads the whole body, which OkHttp allows once per response.
        Log.d("okhttp", (new StringBuilder()).append("onResponse").append(response.body().string()).append(" what = ").append(what).toString());
    }

}
