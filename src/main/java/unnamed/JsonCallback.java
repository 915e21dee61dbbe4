/*
 * Receives one JSON message object through the onMessage2 callback.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {
	void onMessage2(JSONObject msg);
}
