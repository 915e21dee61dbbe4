/*
 * Delayed task posted from ChannelHandler's connect-retry case that restarts playback of that
 * handler's channel at "vga".
 */
package unnamed;

final class VgaRetryRunnable implements Runnable {
    private ChannelHandler handler;

    VgaRetryRunnable(ChannelHandler h) {
      this.handler = h;
    }

    @Override
    public final void run() {
    	//play via VGA
    	handler.liveView.startPlay(handler.channel, "vga");
    }
}
