/*
 * Lets a caller receive an SseClient once that client reports ready.
 */
package unnamed;

public interface ClientCallback {
	void onClientReady(SseClient client);

}
