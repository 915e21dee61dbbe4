package unnamed;

/**
 * Names which of the two selector points is meant.
 */
public enum RangeEnd {
	/**
	 * The MIN point of the range selector
	 */
	MIN,
	/**
	 * The MAX point of the range selector
	 */
	MAX;
}
