package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.util.Log;

/**
 * Class for search result.
 */
public final class SearchItem {
    /** Key of the item, shown in the DIPS ID field. */
    public String name = "";
    /** Shown in the IP field. */
    public String id = "";
    /** Label, used for sorting. */
    public String label = "";
    /**
     * 建構子.
     * @param activity EditCameraAAO
     * @param key key of the item
     */
    public SearchItem(EditCameraAAO activity, final String key) {
        // A null key leaves name as the empty default.
        if (null != key) {
        	name = key;
        }
    }
    /**
     * The ONLY key field to check equality: name
     * @param obj
     *            (SearchItem)
     * @return is equal or not
     */
    @Override
    public boolean equals(Object obj) {
        // Only name decides equality, so list lookups match items by name regardless of id and
        // label.
        Log.d("zzz", "obj=" + obj);
        SearchItem compareItem = (SearchItem) obj;
        if (name.equals(compareItem.name)) {
            return true;
        }
        return false;
    }
}
