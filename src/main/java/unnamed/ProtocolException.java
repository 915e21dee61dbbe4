/*
 * Checked exception with an optional message, separate from the IOException hierarchy.
 */
package unnamed;

public final class ProtocolException extends Exception {
	public ProtocolException() {
	}

	public ProtocolException(String message) {
		super(message);
	}
}
