package unnamed;

/**
 * Marks a field for loadOptions: name is the map key, and required makes its absence an error.
 */
public @interface ServerOption {
    String name();
    boolean required();
}
