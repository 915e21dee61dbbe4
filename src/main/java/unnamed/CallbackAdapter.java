/*
 * CallbackProxy implementation built for an AbstractCallbackHost; its constructor keeps no state.
 */
package unnamed;

final class CallbackAdapter  implements CallbackProxy {

    CallbackAdapter(AbstractCallbackHost abstractCallbackHost) {
    }
}
