/*
 * Holds a key string and a value string, both null until assigned.
 */
package unnamed;

public final class PairInfo
{
  public String key = null;
  public String value = null;

  private PairInfo()
  {
  }

  public PairInfo(byte paramByte)
  {
    this();
  }
}
