/*
 * Main-thread completion step that RecordingListLoader posts when a list load ends.
 */
package unnamed;

final class ListLoadDoneTask implements Runnable {
	
	@Override
	public void run() {
	}
	
	ListLoadDoneTask(RecordingListLoader recordinglistloader) {
	}
}
