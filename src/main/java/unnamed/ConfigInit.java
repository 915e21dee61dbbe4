/*
 * Loading this class runs a static block that reads EngineHolder.TAG.
 */
package unnamed;

public final class ConfigInit {

    static {
        String str = EngineHolder.TAG;
    }
}
