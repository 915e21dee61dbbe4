package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.view.View;

/**
 * Selects the gallery item at `index`. Clicking the item that is already selected only resets the
 * controls timeout.
 */
public final class VideoItemClickListener implements View.OnClickListener {
    private CloudPlayBackWithPreviewAAO playback;

    private int index;

    public VideoItemClickListener(final CloudPlayBackWithPreviewAAO playback, final int index, final String title, final String cacheFile) {
        this.playback = playback;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        // The timeout is reset on every click, even when the selection does not change.
        CloudPlayBackWithPreviewAAO.setControlsTimeout(playback, 3000);
        
        if (CloudPlayBackWithPreviewAAO.getSelectedIndex(this.playback) != index) {
            CloudPlayBackWithPreviewAAO.setSelectedIndex(this.playback, index);
            CloudPlayBackWithPreviewAAO.updateSelection(this.playback, CloudPlayBackWithPreviewAAO.getSelectedIndex(this.playback));
            
            final GalleryItemInfo item = (GalleryItemInfo) CloudPlayBackWithPreviewAAO.getItems(this.playback).get(index);
            
            // Only uncached items are loaded. The progress text is reset to 0% and hidden before
            // the load starts.
            if (!item.cached) {
                CloudPlayBackWithPreviewAAO.getProgressText(this.playback).setText("0%");
                CloudPlayBackWithPreviewAAO.getProgressText(this.playback).setVisibility(View.GONE);
                CloudPlayBackWithPreviewAAO.loadItem(this.playback, CloudPlayBackWithPreviewAAO.getSelectedIndex(this.playback));
                
            }
        }
    }    
}
