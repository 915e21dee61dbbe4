/*
 * Back-button click handler for the remote record menu. It dims the button to half opacity and
 * schedules RemoteDelayedUiPoster 100 ms later, which runs RemoteResetAlphaTask to restore it,
 * then calls the activity's back action.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackRemoteMenuAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class RemoteDimBackClickListener implements View.OnClickListener {
    private RecordPlayBackRemoteMenuAAO activity;

    public RemoteDimBackClickListener(RecordPlayBackRemoteMenuAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RecordPlayBackRemoteMenuAAO.getBackButton(RecordPlayBackRemoteMenuAAO.getInstance()).setAlpha(0.5F);
        (new Handler(Looper.getMainLooper())).postDelayed(new RemoteDelayedUiPoster(this), 100L);
        // The restore is already queued, so it is posted even though the back action follows at
        // once.
        this.activity.onBackPressed();
    }
}
