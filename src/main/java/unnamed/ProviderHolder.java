/*
 * RemoteServiceLoader subclass whose static getInstance runs under the class lock.
 */
package unnamed;

public abstract class ProviderHolder extends RemoteServiceLoader {

  static ProviderHolder getInstance() {
    synchronized (ProviderHolder.class) {
      return null;
    }
  }
 }
