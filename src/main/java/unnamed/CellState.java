/*
 * Plain per-cell status that CellColorHandler reads to choose a cell's color.
 */
package unnamed;

public final class CellState
{
  public boolean isDisabled = false;
  public boolean isError = false;
  public boolean isHighlighted = false;
  public int colorKind = 0;
}
