/*
 * Downloads the owner's URL with OkHttp into the target file, either appending or overwriting, and
 * reports through the owner's handler. Progress messages use what 100 and carry the percent or a
 * byte count. The final message uses owner.messageWhat and carries the content type on a 200
 * (empty if absent), the status code as text on other codes, and null on any exception.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class DownloadRunnable implements Runnable {
	private HttpDownloader owner;
	private File targetFile;
	private boolean append = false;

	DownloadRunnable(HttpDownloader owner, File targetFile, boolean append){
		this.owner = owner;
		this.targetFile = targetFile;
		this.append = append;
	}

	public final void run() {
		Message msg = new Message();

		try {
			OkHttpClientHolder clientHolder = new OkHttpClientHolder();

			String url = this.owner.url;
			String user = this.owner.user;
			String password = this.owner.password;
			Request request = null;

			// A user value starting "Bearer " is joined with the password and sent as is. Any
			// other user goes out as Basic credentials, and a null user sends no Authorization
			// header.
			if(user != null) {
				String credential = user.startsWith("Bearer ") ? (user + password) : Credentials.basic(user, password);

				request = new Request.Builder()
					.header("Authorization", credential)
					.url(url)
					.build();
			} else {
				request = new Request.Builder()
					.url(url)
					.build();
			}

			Response response = clientHolder.client.newCall(request).execute();
			int resCode = response.code();

			if(resCode == 200) {
				ResponseBody body = response.body();
				InputStream stream = body.byteStream();
				int contentLen = (int) body.contentLength();

				Log.v("amtk_okhttptask", "download contentLen = " + contentLen);

				MediaType mtype = body.contentType();

				FileOutputStream fout = new FileOutputStream(this.targetFile, this.append);
				try {

				byte[] buffer = new byte[1024];
				int n;
				int percent100 = 0;
				int tempPercent = 0;
				int dlen = 0;

				while ((n = stream.read(buffer)) != -1) {
					dlen += n;
					// With a 1000-byte body, 20 bytes give 2% and a message; 30 bytes give 3% and
					// none, since only even percents are sent. An unknown length (-1) switches to
					// raw byte counts, sent at multiples of 50.
					percent100 = (int) (((long) dlen * 100) / contentLen);

					int division = 2;

					if(contentLen < 0){
						division = 50;
						percent100 = dlen;
					}

					if (percent100 % division == 0 && tempPercent != percent100) {
						Message percentMsg = new Message();
						percentMsg.what = 100;
						percentMsg.obj = percent100;
						this.owner.handler.sendMessage(percentMsg);

						tempPercent = percent100;
					}

					fout.write(buffer, 0, n);
				}
				} finally {
					stream.close();
					fout.close();
				}

				Log.v("amtk_okhttptask", "downloading finished");
				msg.what = this.owner.messageWhat;
				msg.obj = mtype == null ? "" : mtype.toString();
				this.owner.handler.sendMessage(msg);
			} else {
				msg.what = this.owner.messageWhat;
				msg.obj = String.valueOf(resCode);
				response.close();
				this.owner.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Log.v("amtk_okhttptask", "e = "+Log.getStackTraceString(e));
			msg.what = this.owner.messageWhat;
			msg.obj = null; //Fail To Download
			this.owner.handler.sendMessage(msg);
		}
	}
}
