/*
 * Immutable pair of a text label and a boolean. toString prints them as "{label}value", for
 * example "{wifi}true".
 */
package unnamed;

public final class LabeledFlag {
    private final String label;
    private final boolean enabled;

    public LabeledFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        return "{" + this.label + "}" + this.enabled;
    }
}
