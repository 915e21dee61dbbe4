/*
 * Carries one parsed data-channel frame, with its stream, header, length and raw bytes, from
 * dispatchBuffer to relayPayload.
 */
package unnamed;

public final class MessageContext {
    ChannelRelayThread stream = null;
    String header = null;
    int length = 0;
    byte[] payload = null;

    public MessageContext(RequestServer requestServer) {
    }
}
