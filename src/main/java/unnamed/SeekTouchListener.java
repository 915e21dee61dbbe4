/*
 * Touch listener that turns a horizontal drag into a seek on the RTSP player. Down records the
 * start x and shows the time label. Move turns the drag into a clip-fraction delta and shows it as
 * signed seconds. Up hides the label, adds the delta to the player's stored offset, carries the
 * result across clip boundaries and calls play with the new index and offset.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

public final class SeekTouchListener implements View.OnTouchListener {
    private RTSPPlaybackAAO player;
    private float screenWidth = 0.0F;
    private float touchDownX = 0.0F;
    private float appendOffset = 0.0F;

    public SeekTouchListener(RTSPPlaybackAAO activity) {
        this.player = activity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = (float)size.x;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = true;
        float rawX = event.getRawX();
        // Masking with 255 (ACTION_MASK) drops the pointer index, so 0, 1 and 2 are ACTION_DOWN,
        // ACTION_UP and ACTION_MOVE.
        switch(event.getAction() & 255) {
            case 0:
                this.touchDownX = rawX;
                RTSPPlaybackAAO.getTimeView(this.player).setVisibility(0);
                break;
            case 1:
                RTSPPlaybackAAO.getTimeView(this.player).setVisibility(8);
                int playIndex = RTSPPlaybackAAO.getPlayIndex(this.player);
                float offset = RTSPPlaybackAAO.getOffset(this.player);
                Log.v("zzz_rtspplayer", "O playindex = " + playIndex + " offset = " + offset);
                offset += this.appendOffset;
                // Wrap the offset into the next or previous clip when it leaves the current one
                if((double)offset >= 1.0D) {
                    // Example: 0.9 plus 0.3 is 1.2; with a next clip it becomes 0.2 into that
                    // clip, while on the last clip it is set to 0.8.
                    if(playIndex + 1 < RTSPPlaybackAAO.getPlayList(this.player).size()) {
                        offset--;
                        ++playIndex;
                    } else {
                        offset = 0.8F;
                    }
                } else if(offset < 0.0F) {
                    // Example: -0.25 becomes 0.75 of the previous clip, or 0.0 on the first clip.
                    if(playIndex - 1 >= 0) {
                        --playIndex;
                        offset = 1.0F + offset;
                    } else {
                        offset = 0.0F;
                    }
                }

                Log.v("zzz_rtspplayer", "1 playindex = " + playIndex + " offset = " + offset + " appendOffset = " + this.appendOffset);
                RTSPPlaybackAAO.play(this.player, playIndex, offset);
                break;
            case 2:
                // Horizontal drag as a fraction of the screen width, scaled by half
                this.appendOffset = (rawX - this.touchDownX) / this.screenWidth * 0.5F;
                float seconds = this.appendOffset * RTSPPlaybackAAO.getDuration(this.player);
                String text;
                if(seconds >= 0.0F) {
                    text = "+" + (int)seconds + " sec";
                } else {
                    // Seconds are negated before truncation so the label shows one minus sign.
                    text = "-" + (int)( -seconds) + " sec";
                }

                RTSPPlaybackAAO.getTimeView(this.player).setText(text);
                break;
            default:
                // Returning false lets the view handle other actions itself.
                handled = false;
        }

        return handled;
    }
}
