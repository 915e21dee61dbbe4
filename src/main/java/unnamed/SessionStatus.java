package unnamed;

/**
 * The slot state as AppState keeps it (AppState.getSlot); the same state that the screens read
 * as CameraState.
 */
public class SessionStatus extends CameraState
{
    public SessionStatus()
    {
        super();
    }
}
