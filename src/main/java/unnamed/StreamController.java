package unnamed;

public interface StreamController {
	/**
	Assigns an SseClient, by its index, to a Channel.
	@param assignment	the index of the SseClient to be assigned.
	@param channel	the target to assign the SseClient to.
	*/
	void assignSession(int assignment, Channel channel);

	int getRosterState(SseClient client);
	int getErrorCount(SseClient client);
	int getPendingCount(SseClient client);
	int getCameraStatus(int camera);
}
