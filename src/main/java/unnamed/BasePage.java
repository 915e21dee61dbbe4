package unnamed;

/**
 * A page of the SDK (CameraPage, CameraSetupPage).
 */
public interface BasePage {
}
