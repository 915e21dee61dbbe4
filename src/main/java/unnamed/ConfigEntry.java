/*
 * Mutable pair of strings, key and value, which both start as null.
 */
package unnamed;

public final class ConfigEntry {
    public String key;
    public String value;

    private ConfigEntry() {
        key = null;
        value = null;
    }

    public ConfigEntry(byte ignored) {
        this();
    }
}
