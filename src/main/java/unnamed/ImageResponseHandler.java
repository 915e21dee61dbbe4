/*
 * Fills the task's image buffer from the HTTP body while holding the task's data lock, then passes
 * the buffer and frame length to onRequestImage. With a known content length the body is read
 * straight into memory, into the existing buffer if it is large enough or into a freshly read
 * array. With an unknown length (-1) the body is first written to a ".tmp" file beside the
 * camera's icon path, then read back into a new buffer sized to the byte count.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Reads a camera image body into the task's image buffer and passes it to the callback. Returns 0
 * on success, -1 for no response, -2 if the entity cannot be opened or read, and -100 if closing the
 * stream fails.
 */
public final class ImageResponseHandler extends Base64Util {
	private RequestCameraTask task = null;
	private RequestCameraTask.Callback callback = null;

	public ImageResponseHandler(RequestCameraTask task, RequestCameraTask.Callback callback)
	{
		this.task = task;
		this.callback = callback;
	}

	/**
	 * Stops early at end of stream or on any read error, so the result can be shorter than size;
	 * asking for 10000 bytes takes reads of 4096, 4096 and 1808.
	 */
	private static byte[] readUpTo(InputStream is, int size)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int remaining = size;

		try {
			while (remaining > 0) {
				int n = is.read(buf, 0, Math.min(buf.length, remaining));
				if (n < 0)
					break;
				baos.write(buf, 0, n);
				remaining -= n;
			}
		} catch (Exception e) {
		}

		return baos.toByteArray();
	}

	@Override
	public final int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context)
	{
		if (response != null) {
			int frm_size = 0, err_code = -2;
			HttpEntity entity = null;
			InputStream is = null;
			
			try {
				entity = response.getEntity();
				is = entity.getContent();
			} catch (Exception e) {
				return err_code;
			}

			// Replacing the buffer and filling it happen under one lock, so other code using the
			// same lock does not see a half-filled image.
			synchronized (RequestCameraTask.getDataLock(task)) {
				frm_size = (int)entity.getContentLength();

				Log.d("zzz", "req_img: frm_size="+frm_size);
				
				// Unknown length: spool the body to a temp file first
				if (frm_size == -1) {
					int buf_size = 4096;
					byte[] buf = new byte[buf_size];
					// offset counts bytes written to the temp file; at end of stream it becomes
					// the new buffer length and the frame size.
					int read_len = 0, offset = 0;
					FileOutputStream fos = null;
					BufferedOutputStream bos = null;
					
					try {
						fos = new FileOutputStream(new File(RequestCameraTask.getCamera(task).getIconPath()+".tmp"));
						bos = new BufferedOutputStream(fos);
					} catch (Exception e) {
					}
					
					while(true) {
						try {
							read_len = is.read(buf, 0, buf_size);
						} catch (Exception e) {
							try { bos.close(); } catch (Exception e2) { }
							break;
						}
						
						if ( read_len < 0 )
						{
							try {
								bos.flush();
								bos.close();
								
								RequestCameraTask.setImageData(task, new byte[offset]);
								
								// Read from file
								try {
									Log.d("zzz", "req_img: file_len="+(new File(RequestCameraTask.getCamera(task).getIconPath()+".tmp")).length());
									FileInputStream fis = new FileInputStream(new File(RequestCameraTask.getCamera(task).getIconPath()+".tmp"));
									BufferedInputStream bis = new BufferedInputStream(fis);
									bis.read(RequestCameraTask.getImageData(task), 0, offset);
									bis.close();
									frm_size = offset;
								} catch (Exception e) {
									frm_size = offset;
								}
							} catch (Exception e) {
								// On this path frm_size is still -1, so the method later returns
								// -2 without calling back.
								offset = frm_size;
							}
	
							break;
						}
						
						offset += read_len;

						try {
							bos.write(buf, 0, read_len);
						} catch (Exception e) {
							try { bos.close(); } catch (Exception e2) { }
							break;
						}
					}
				} else {
					// A too-small buffer is replaced by the bytes actually read, and frm_size
					// becomes their count, which can be below the announced length if the stream
					// ends early; otherwise the existing buffer is reused.
					if ( RequestCameraTask.getImageData(task).length < frm_size ) {
						byte[] data = readUpTo(is, frm_size);
						RequestCameraTask.setImageData(task, data);
						frm_size = data.length;
					} else {
						MessageUtil.readFully(is, frm_size, RequestCameraTask.getImageData(task));
					}
				}
			}

			// The stream is closed after the lock is released; a close failure returns -100 and
			// skips the callback.
			if (is != null)
			{
				err_code = -100;
				try { is.close(); } catch (Exception e) { return err_code; }
			}

			if (frm_size < 0)
				return -2;

			if (callback != null)
				callback.onRequestImage(task, RequestCameraTask.getImageData(task), frm_size);
			
			err_code = 0;

			return err_code;
		}

		return -1;
	}
}
