package unnamed;

/**
 * The connection a TrustAllCertsManager is made for.
 */
interface SslConnectionHelper {
}
