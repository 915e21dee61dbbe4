/*
 * Handles a click on a search result row. It copies the item's name, id and label into the owner's
 * DIPS ID, IP and name fields, then dismisses the results dialog.
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.view.View;

/**
 * Click listener of search result items.
 */
public final class SearchResultClickListener implements View.OnClickListener {
    private EditCameraAAO owner;
    /**
     * 建構子.
     * @param activity EditCameraAAO
     */
    public SearchResultClickListener(EditCameraAAO activity) {
        owner = activity;
    }
    @Override
    public void onClick(View v) {
        // The clicked view's tag must be a ViewHolder2 whose position is a valid index into
        // owner.searchAdapter.
        ViewHolder2 viewHolder = (ViewHolder2) v.getTag();
        //從adapter中取得item.
        SearchItem item = (SearchItem) owner.searchAdapter.getItem(viewHolder.position);
        EditCameraAAO.getDipsIdField(owner).setText(item.name);
        EditCameraAAO.getIpField(owner).setText(item.id);
        EditCameraAAO.getNameField(owner).setText(item.label);
        EditCameraAAO.getSearchResultDialog(owner).dismiss();
    }
}
