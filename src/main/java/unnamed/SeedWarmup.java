/*
 * Draws one value from UdpExchange's SecureRandom so it seeds itself, then clears the warm-up
 * flag.
 */
package unnamed;

final class SeedWarmup implements Runnable {

	@Override
	public final void run() {
		UdpExchange.getRandom().nextInt();
		UdpExchange.endWarmUp(false);
	}
}
