/*
 * Runs off the UI thread and saves each selected item of the current type to the gallery. It then
 * posts ExportToastRunnable to the main looper to report the result and close progress.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

final class ExportRunnable implements Runnable {
		
		final ExportClickListener2 listener;
		/**
		 * Set when saveToGallery returns nonzero for any item; an exception during decoding or
		 * saving is swallowed and leaves it unchanged.
		 */
		boolean failed = false;
		
		ExportRunnable(final ExportClickListener2 anOuter) {
			super();
			this.listener = anOuter;
		}
		
		@Override
		public final void run() {
			for (int idx = 0; idx < ManageSnapshotAAO.getAdapters(listener.activity)[ManageSnapshotAAO.getCurrentType(listener.activity)].getCount(); ++idx) {
				final SnapshotItem item = (SnapshotItem)ManageSnapshotAAO.getItemLists(listener.activity)[ManageSnapshotAAO.getCurrentType(listener.activity)].get(idx);
				if (item.selected == SnapshotItem.ITEM_SELECTED) {
					// Setting loaded records that at least one item was selected, which chooses
					// the export result toast over No_Item_Selected.
					listener.activity.loaded = true;
					Log.v("jim_snapshot", "item " + idx + " selected");
					final File anyFile = new File(item.path);
					try {
						BitmapFactory.decodeFile(item.path);
						if (ManageSnapshotAAO.saveToGallery(listener.activity, item.path) != 0)
							failed = true;
					} catch (Exception excp) {
						// ignored
					}
				}
			}
			new Handler(Looper.getMainLooper()).post(new ExportToastRunnable(ExportRunnable.this));
		}
		
	}
