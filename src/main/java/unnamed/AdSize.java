/*
 * Named ad dimensions wrapping an AdSizeValue; equality, hashing and text all come from that
 * value, so two sizes compare by their dimensions rather than by identity.
 */
package unnamed;

public final class AdSize {

  /**
   * The only preset built from negative width and height values.
   */
  public static final AdSize BANNER = new AdSize(-1, -2);
  public static final AdSize LARGE_BANNER = new AdSize(320, 50);
  public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
  public static final AdSize FULL_BANNER = new AdSize(468, 60);
  public static final AdSize LEADERBOARD = new AdSize(728, 90);
  public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);

  public final AdSizeValue size;

  private AdSize(int width, int height) {
    this(new AdSizeValue(width, height));
  }

  public AdSize(AdSizeValue size) {
    this.size = size;
  }

  @Override
  public final boolean equals(Object object) {
    // Any object that is not an AdSize, including null, is unequal; otherwise the wrapped values
    // decide.
    if (!(object instanceof AdSize)) {
      return false;
    }

    final AdSize other = (AdSize) object;
    return this.size.equals(other.size);
  }

  @Override
  public final int hashCode() {
    return this.size.hashCode();
  }

  @Override
  public final String toString() {
    return this.size.toString();
  }
}
