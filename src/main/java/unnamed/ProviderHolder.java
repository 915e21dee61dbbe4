package unnamed;

public class ProviderHolder extends RemoteServiceLoader {

  static ProviderHolder getInstance() {
    synchronized (ProviderHolder.class) {
      return null;
    }
  }
 }
