package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one V6 search result row. position is the item they last showed, letting the
 * adapter skip rebinding.
 */
public final class ViewHolder3 {
    int position;
    TextView devIdView;
    ImageButton selectIcon;
    ImageView snapshotView;
    ImageView prodView;

    ViewHolder3(V6AddCameraActivity activity, int position, TextView devIdView, TextView nameView, ImageButton selectIcon, ImageView snapshotView, ImageView prodView) {
        this.position = position;
        this.devIdView = devIdView;
        this.selectIcon = selectIcon;
        this.snapshotView = snapshotView;
        this.prodView = prodView;
    }
}
