/*
 * Holds one public int field, nid, which starts at zero.
 */
package unnamed;

public class StatsHolder {
	public int nid = 0;

}
