/*
 * Caches a list row's title and subtitle views and the position the row last showed, so
 * RecListAdapter can reuse rows without looking the views up again.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.widget.TextView;

public final class ItemViewHolder {
   int position = 0;
   TextView subtitle = null;
   TextView title = null;

   ItemViewHolder(ListCloudRecAAO listCloudRecAAO, int position, TextView title, TextView subtitle) {
      this.position = position;
      this.title = title;
      this.subtitle = subtitle;
   }
}
