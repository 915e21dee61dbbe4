/*
 * Shows a long toast with the NO_DATA string on the timeline activity; PushMetadataFetcher posts
 * it to the main looper when the server answers with an empty array.
 */
package unnamed;

import android.widget.Toast;

final class NoDataToastRunnable implements Runnable {
    private PushMetadataFetcher pushMetadataFetcher;

    NoDataToastRunnable(PushMetadataFetcher pushMetadataFetcher) {
        this.pushMetadataFetcher = pushMetadataFetcher;
    }

    @Override
    public final void run() {
        Toast.makeText(this.pushMetadataFetcher.activity, this.pushMetadataFetcher.activity.getString(this.pushMetadataFetcher.activity.getResources().getIdentifier("NO_DATA", "string", this.pushMetadataFetcher.activity.getPackageName())), Toast.LENGTH_LONG).show();
    }
}
