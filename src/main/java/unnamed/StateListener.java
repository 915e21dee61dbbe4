/*
 * Notifies a listener with the SseClient whose state changed.
 */
package unnamed;

public interface StateListener {
	void onStateChanged(SseClient client);

}
