/*
 * Runnable that calls updateVisibility(false) on its AdTracker when run.
 */
package unnamed;

final class PauseTask implements Runnable {

  private AdTracker owner;

  PauseTask(AdTracker owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.updateVisibility(false);
  }
}
