package unnamed;

/**
 * A server option of RemoteServiceLoader.loadOptions is missing.
 */
public class OptionException extends Exception {
    public OptionException(String message) {
        super(message);
    }
}
