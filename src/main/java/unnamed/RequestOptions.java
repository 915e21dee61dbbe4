package unnamed;

/**
 * The options a page is set up with (CameraPage, CameraSetupPage).
 */
public interface RequestOptions {
}
