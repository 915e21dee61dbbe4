/*
 * Flips every schedule checkbox between all checked and all cleared, using the select-all view's
 * Integer tag as the state: 0 means select all next, 1 means clear next. It restores the view's
 * full opacity, then sets the 19 checkboxes, the view's label from a string resource and the new
 * tag.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

final class SelectAllToggleTask implements Runnable {
	private SelectAllDelayTask task;

	SelectAllToggleTask(SelectAllDelayTask task) {
        this.task = task;
    }

	public final void run() {
        ContinueousRecordScheduleAAO.getSelectAllView(ContinueousRecordScheduleAAO.getInstance()).setAlpha(1.0f);
        // Precondition: the view's tag already holds an Integer before the first click.
        int selectAll = ((Integer) ContinueousRecordScheduleAAO.getSelectAllView(this.task.clickListener.activity).getTag()).intValue();
        int i;
        // Example: tag 0 checks all 19 boxes, labels the view ClearAll and stores 1; the next
        // click sees 1, clears them, labels it SelectAll and stores 0.
        if (selectAll == 0) {
            // Indexes 0 to 18, so the checkbox array needs at least 19 entries.
            for (i = 0; i < 19; i++) {
                ContinueousRecordScheduleAAO.getCheckBoxes(this.task.clickListener.activity)[i].setChecked(true);
            }
            ContinueousRecordScheduleAAO.getSelectAllView(this.task.clickListener.activity).setText(this.task.clickListener.activity.getString(this.task.clickListener.activity.getResources().getIdentifier("ClearAll", "string", this.task.clickListener.activity.getPackageName())));
            ContinueousRecordScheduleAAO.getSelectAllView(this.task.clickListener.activity).setTag(Integer.valueOf(1));
            // Returning here skips the clearing branch below.
            return;
        }
        for (i = 0; i < 19; i++) {
            ContinueousRecordScheduleAAO.getCheckBoxes(this.task.clickListener.activity)[i].setChecked(false);
        }
        ContinueousRecordScheduleAAO.getSelectAllView(this.task.clickListener.activity).setText(this.task.clickListener.activity.getString(this.task.clickListener.activity.getResources().getIdentifier("SelectAll", "string", this.task.clickListener.activity.getPackageName())));
        ContinueousRecordScheduleAAO.getSelectAllView(this.task.clickListener.activity).setTag(Integer.valueOf(0));
	}
}
