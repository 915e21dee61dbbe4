/*
 * Per-row cache used by GroupListAdapter3. It holds the title and the edit and delete buttons,
 * found once, plus the position the row shows now, which the adapter rewrites on recycle.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder2
{
  TextView title = null;
  ImageView editButton = null;
  ImageView deleteButton = null;
  int position = 0;

  GroupViewHolder2(NavigationDrawerFragment fragment, int position, TextView title, ImageView editButton, ImageView deleteButton)
  {
    this.position = position;
    this.title = title;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
  }
}
