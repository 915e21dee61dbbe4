package unnamed;

/**
 * Error listener of an SseClient (its errorListener, set to the owning WebRtcChannel).
 */
public interface SseErrorHandler {
	/**
	 * The relay refused the client with a "sessionfull" event.
	 */
	void onSessionFull(SseClient client);
}
