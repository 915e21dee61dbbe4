/*
 * ArrayAdapter that draws the rows of the add-camera search list. Its item count comes from the
 * list passed to the super constructor, but each row's data is read from the activity's
 * networkAdapter at the same position. Each row view keeps a CameraListItemHolder in its tag. The
 * first bind looks up the child views, fills them and sets the click listener. Later binds refill
 * the row only when the stored position differs. Layouts, ids and drawables are all resolved by
 * name at runtime through getIdentifier.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class CameraSearchAdapter2 extends ArrayAdapter {
    /**
     * Supplies resources, the inflater, the adapter that holds the row data and the row click
     * listener.
     */
    private V7AddCameraActivity activity;

    CameraSearchAdapter2(V7AddCameraActivity v7AddCameraActivity) {
        // The row layout is found by name, and the backing list comes from
        // V7AddCameraActivity.getWifiList, which sets the row count.
        super(v7AddCameraActivity, v7AddCameraActivity.getResources().getIdentifier("v6_search_list_item", "layout", v7AddCameraActivity.getPackageName()), V7AddCameraActivity.getWifiList(v7AddCameraActivity));
        this.activity = v7AddCameraActivity;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        ImageButton imageButton;
        // A recycled view is reused as it is. Inflating with attachToRoot false leaves attaching
        // the view to the list.
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(this.activity.getResources().getIdentifier("v6_search_list_item", "layout", this.activity.getPackageName()), viewGroup, false);
        }
        // Row data comes from activity.networkAdapter and not from this adapter's own items, so
        // both must list the same items in the same order.
        SnapshotTarget cameraInfo = (SnapshotTarget) this.activity.networkAdapter.getItem(i);
        CameraListItemHolder cameraListItemHolder = (CameraListItemHolder) view.getTag();
        // A view with no holder is new. Its child views are looked up once here and kept in the
        // tag so later binds skip the lookups.
        if (cameraListItemHolder == null) {
            TextView textView2 = (TextView) view.findViewById(this.activity.getResources().getIdentifier("searchDevID", "id", this.activity.getPackageName()));
            textView2.setText(cameraInfo.dips);
            TextView textView3 = (TextView) view.findViewById(this.activity.getResources().getIdentifier("nameTxt", "id", this.activity.getPackageName()));
            ImageButton imageButton2 = (ImageButton) view.findViewById(this.activity.getResources().getIdentifier("selectedListItemIcon", "id", this.activity.getPackageName()));
            // Wi-Fi direct entries, judged from the dips value, get the set_wifi icon, and all
            // others get check_icon.
            if (V7AddCameraActivity.isWifiDirect(cameraInfo.dips)) {
                imageButton2.setImageResource(this.activity.getResources().getIdentifier("set_wifi", "drawable", this.activity.getPackageName()));
            } else {
                imageButton2.setImageResource(this.activity.getResources().getIdentifier("check_icon", "drawable", this.activity.getPackageName()));
            }
            ImageView imageView = (ImageView) view.findViewById(this.activity.getResources().getIdentifier("snapshotImg", "id", this.activity.getPackageName()));
            ImageView imageView2 = (ImageView) view.findViewById(this.activity.getResources().getIdentifier("prodImg", "id", this.activity.getPackageName()));
            // An empty product name gets the default image. Otherwise the text before the first
            // "-" is lowercased and used as a drawable name, so "ABC-100" looks up "abc". If that
            // lookup throws, the exception is swallowed here and the image view keeps whatever it
            // already showed.
            if (MessageUtil.isEmpty(cameraInfo.prodName)) {
                imageView2.setImageDrawable(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("def_prod_img", "drawable", this.activity.getPackageName())));
            } else {
                try {
                    String str = cameraInfo.prodName.split("-")[0];
                    imageView2.setImageDrawable(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier(str.toLowerCase(), "drawable", this.activity.getPackageName())));
                } catch (Exception e) {
                }
            }
            ImageButton imageButton3 = imageButton2;
            textView = textView2;
            imageButton = imageButton3;
            // The holder records position i so later binds can tell whether the view now shows a
            // different item. The click listener is attached only in this first bind.
            view.setTag(new CameraListItemHolder(this.activity, i, textView, textView3, imageButton, imageView, imageView2));
            view.setOnClickListener(V7AddCameraActivity.getListItemClick(this.activity));
        } else if (cameraListItemHolder.position != i) {
            cameraListItemHolder.position = i;
            TextView textView4 = cameraListItemHolder.deviceIdView;
            textView4.setText(cameraInfo.dips);
            if (V7AddCameraActivity.isWifiDirect(cameraInfo.dips)) {
                cameraListItemHolder.selectButton.setImageResource(this.activity.getResources().getIdentifier("set_wifi", "drawable", this.activity.getPackageName()));
            } else {
                cameraListItemHolder.selectButton.setImageResource(this.activity.getResources().getIdentifier("check_icon", "drawable", this.activity.getPackageName()));
            }
            if (MessageUtil.isEmpty(cameraInfo.prodName)) {
                cameraListItemHolder.prodView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("def_prod_img", "drawable", this.activity.getPackageName())));
            } else {
                try {
                    String str2 = cameraInfo.prodName.split("-")[0];
                    cameraListItemHolder.prodView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier(str2.toLowerCase(), "drawable", this.activity.getPackageName())));
                } catch (Exception e2) {
                    // In this branch a failed product drawable lookup falls back to the default
                    // image.
                    cameraListItemHolder.prodView.setImageDrawable(this.activity.getResources().getDrawable(this.activity.getResources().getIdentifier("def_prod_img", "drawable", this.activity.getPackageName())));
                }
            }
        }
        return view;
    }
}
