/*
 * Spinner selection listener bound to a RecordSettingAAO; its callbacks change no state, so a
 * selection has no effect through this class.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.view.View;
import android.widget.AdapterView;

/** Spinner selection listener for RecordSettingAAO. */
public final class ResolutionSelectListener2 implements AdapterView.OnItemSelectedListener {

    /**
     * Activity given at construction; read only through getCamera.
     */
    private RecordSettingAAO activity;

    public ResolutionSelectListener2(RecordSettingAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (RecordSettingAAO.getCamera(activity) == null) {
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
