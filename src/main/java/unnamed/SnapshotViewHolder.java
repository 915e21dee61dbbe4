/*
 * Caches a snapshot row's image and two text views plus the row's current position, so
 * SnapshotListAdapter can rebind a recycled row without looking the views up again.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.widget.ImageView;
import android.widget.TextView;

public final class SnapshotViewHolder
{
  int position = 0;
  ImageView icon = null;
  TextView createTimeView = null;
  TextView cameraNameView = null;
  
  SnapshotViewHolder(ManageSnapshotAAO activity, int position, ImageView icon, TextView createTimeView, TextView cameraNameView)
  {
    this.position = position;
    this.icon = icon;
    this.createTimeView = createTimeView;
    this.cameraNameView = cameraNameView;
  }
}
