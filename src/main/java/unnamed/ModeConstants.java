/*
 * Holds three int mode constants, 1, 2 and 3, and a private array listing them in that order; the
 * constructor does nothing.
 */
package unnamed;

public final class ModeConstants {
    private static final int[] values;
    public static final int MODE_ONE;
    public static final int MODE_TWO;
    public static final int MODE_THREE;

    static {
        MODE_ONE = 1;
        MODE_TWO = 2;
        MODE_THREE = 3;

        final int[] _array = new int[]{
                MODE_ONE, MODE_TWO, MODE_THREE
        };

        values = _array;
    }

    protected ModeConstants() {
        return;
    }
}
