package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one snapshot row. getView updates the position each time the row view is
 * reused.
 */
public final class SnapshotViewHolder
{
  int position = 0;
  ImageView icon = null;
  TextView createTimeView = null;
  TextView cameraNameView = null;
  
  SnapshotViewHolder(ManageSnapshotAAO paramAAO, int paramInt, ImageView paramImageView, TextView paramTextView1, TextView paramTextView2)
  {
    this.position = paramInt;
    this.icon = paramImageView;
    this.createTimeView = paramTextView1;
    this.cameraNameView = paramTextView2;
  }
}
