package unnamed;

/**
 * What RemoteServiceLoader.createConnector makes.
 */
public interface Connector {
}
