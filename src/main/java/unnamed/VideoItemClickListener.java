/*
 * Click handler for one preview list item, bound to that item's index. A click sets the hide delay
 * to 3000. If the item is not already current, the click also makes it current, selects it through
 * selectItemAt and starts playing it.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.view.View;

public final class VideoItemClickListener implements View.OnClickListener {
    private CloudPlayBackWithPreviewAAO playback;

    private int index;

    public VideoItemClickListener(final CloudPlayBackWithPreviewAAO playback, final int index, final String title, final String cacheFile) {
        this.playback = playback;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        CloudPlayBackWithPreviewAAO.setHideDelay(playback, 3000);
        
        // Clicking the item that is already current only resets the hide delay, so a second tap
        // does not restart it.
        if (CloudPlayBackWithPreviewAAO.getCurrentIndex(this.playback) != index) {
            CloudPlayBackWithPreviewAAO.setCurrentIndex(this.playback, index);
            CloudPlayBackWithPreviewAAO.selectItemAt(this.playback, CloudPlayBackWithPreviewAAO.getCurrentIndex(this.playback));
            
            // The item is looked up by this listener's index, which now equals the current index.
            final GalleryItemInfo item = CloudPlayBackWithPreviewAAO.getItems(this.playback).get(index);
            
            // Only items not already downloading are loaded. The progress text is reset to 0% and
            // hidden before the load starts.
            if (!item.downloading) {
                CloudPlayBackWithPreviewAAO.getDownloadProgressText(this.playback).setText("0%");
                CloudPlayBackWithPreviewAAO.getDownloadProgressText(this.playback).setVisibility(View.GONE);
                CloudPlayBackWithPreviewAAO.playItem(this.playback, CloudPlayBackWithPreviewAAO.getCurrentIndex(this.playback));
                
            }
        }
    }    
}
