/*
 * Holds the label, icon and list position of one search-result row. SearchResultAdapter stores it
 * as the row's tag, so each row's views are found only once.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ResultViewHolder {
    ImageButton icon;
    TextView label;
    int position;

    ResultViewHolder(AddCameraActivity addCameraActivity, int p, TextView textView, ImageButton imgBtn) {
        this.position = 0;
        this.label = null;
        this.icon = null;
        this.position = p;
        this.label = textView;
        this.icon = imgBtn;
    }
}
