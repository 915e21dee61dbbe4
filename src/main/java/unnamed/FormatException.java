/*
 * IOException subtype declared by attribute parsers; the two-argument constructor attaches its
 * cause through initCause.
 */
package unnamed;

import java.io.IOException;

public class FormatException extends IOException {
	public FormatException() {
	}

	public FormatException(String message) {
		super(message);
	}

	public FormatException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}
}
