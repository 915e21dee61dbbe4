package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one V7 search result row. position is the item they last showed, letting the
 * adapter skip rebinding.
 */
public final class CameraListItemHolder {
    int position;
    TextView deviceIdView;
    ImageButton selectButton;
    ImageView imageView;
    ImageView prodView;

    CameraListItemHolder(V7AddCameraActivity activity, int position, TextView deviceIdView, TextView nameView, ImageButton selectButton, ImageView imageView, ImageView prodView) {
        this.position = position;
        this.deviceIdView = deviceIdView;
        this.selectButton = selectButton;
        this.imageView = imageView;
        this.prodView = prodView;
    }
}
