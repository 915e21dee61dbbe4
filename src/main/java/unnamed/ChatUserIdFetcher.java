/*
 * Background thread that asks a web service for the user id tied to a chat id, retrying every ten
 * seconds. Each requestUserId call builds the URL from the URL_CHAT_USER_ID string resource and
 * the chat id. It reads the first non-empty line of a 200 reply and parses it as an integer, or
 * returns a negative code. run stops only on 0, 1 or -200, and an empty chat id ends it at once.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ChatUserIdFetcher extends Thread {


	private String chatId = "";
	private boolean finished = false;

	public ChatUserIdFetcher(String chatId){
		this.chatId = chatId;
	}

	public final void run(){
		if( MessageUtil.isEmpty(this.chatId) ){
			this.finished = true;
			return;
		}

		while( !finished ) {


			int reqCode = this.requestUserId();

			switch(reqCode){
				case  0:
				case  1:
				case -200:
					this.finished = true;
					break;
			}

			if(finished){
				break;
			}

			try {
				Thread.sleep(10000);
			}
			catch(Exception e){
			}
		}
	}


	private int requestUserId(){
		HttpURLConnection conn = null;
		int iUserId;
		BufferedReader reader = null;
		try {
			Context context = AppState.getInstance().appContext;
			// The chat-id service's address is a setting (https://chat.service.example on the device).
			URL url = new URL(context.getString(context.getResources().getIdentifier("URL_CHAT_USER_ID", "string", context.getPackageName())) + "/service/CreateUserChatID.php?ak=YOUR_API_KEY&cid=" + chatId);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(6000);
			conn.connect();
			int response = conn.getResponseCode();

			if (response != HttpURLConnection.HTTP_OK) {
				return -820;
			}

			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			// the first non-empty line holds the user id
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					break;
				}
			}

			reader.close();

			try {
				// If no non-empty line arrived, line is null and Integer.valueOf throws, which
				// gives -206. A body of "42" returns 42, which is not a stop value, so run tries
				// again.
				return Integer.valueOf(line);
			} catch (Exception e) {
				return -206;
			}
		} catch (Exception e) {

			iUserId = -101; //NO_CONNECTION
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// After a connection failure the result stays -101 unless closing the reader throws, which
		// turns it into -181.
		try {
			reader.close();
		} catch (Exception e) {
			iUserId = -181;
		}

		return iUserId;
	}
}
