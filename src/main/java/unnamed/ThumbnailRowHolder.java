/*
 * Caches the thumbnail image view and the text view of one row. The two-argument constructor
 * delegates to the private one.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailRowHolder {
    ImageView thumb;
    TextView item;

    private ThumbnailRowHolder(ContextMenuAdapter adapter) {
    }

    ThumbnailRowHolder(ContextMenuAdapter adapter, byte unused) {
        this(adapter);
    }
}
