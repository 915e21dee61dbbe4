/*
 * Gives back-button taps visible feedback, then runs the owner's back navigation right away.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class BackClickListener2 implements View.OnClickListener
{
    private ImageSettingAAO owner = null;

    public BackClickListener2(ImageSettingAAO owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        ImageSettingAAO.getBackButton(ImageSettingAAO.getInstance()).setAlpha(0.6f);
        // PostRestoreTask fires after 100 ms on the main looper and brings the button back to full
        // opacity. The back press on the next line does not wait for it.
        new Handler(Looper.getMainLooper()).postDelayed(new PostRestoreTask(this), 100);
        owner.onBackPressed();
    }
}
