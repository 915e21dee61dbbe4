/*
 * Downloads one recording over HTTP, writes it to a temporary file in the camera directory,
 * converts AVI and TS files to MP4, and hands the result to the activity. OkHttp's execute blocks,
 * so this must run off the main thread, and each outcome is posted to the main looper. An empty
 * body schedules UrlErrorRetry, any exception schedules NetworkFailureRetry, and success stores
 * the local file and schedules PlayDownloadedTask.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;
import a.m.media.file.MP4Writer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;

public final class RecordingDownloadTask implements Runnable
{
    final PlaybackAAO activity;   
    public RecordingDownloadTask(PlaybackAAO activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try
        {
            HttpFetcher fetcher = new HttpFetcher();
            String prefix = (PlaybackAAO.getCamera(activity).getCameraDir() + "/" + "tmp_cam_rec");
            
            // Earlier temporary files of each handled extension are removed so that a stale file
            // cannot stand in for this download.
            new File(prefix + ".mp4").delete();
            new File(prefix + ".avi").delete();
            new File(prefix + ".ts").delete();
            new File(prefix + ".jpg").delete();
            
            // The extension keeps its dot: for "clip.avi", lastIndex is 4, filename becomes ".avi"
            // and the file is tmp_cam_rec.avi. A name with no dot, or with only a leading dot,
            // gets no extension.
            int lastIndex = PlaybackAAO.getFilename(activity).lastIndexOf('.');
            String filename;
            if (lastIndex > 0) {
                filename = PlaybackAAO.getFilename(activity).substring(lastIndex);
            } else {
                filename = "";
            }
            
            File tempFile = new File(prefix + filename);
            FileOutputStream output = new FileOutputStream(tempFile);
            // The finally block closes the stream on every exit, including the early returns
            // below.
            try {
            int bytesRead = 0;
            
            Log.d("jim_sdplayback", "wr_mp4: len= " + bytesRead);
            
            String urlString = PlaybackAAO.getUrl(activity);
            String username = PlaybackAAO.getUsername(activity);
            String password = PlaybackAAO.getPassword(activity);
            Request request;
            String mParam = null;
	    if (username != null)
	    {
		// A "Bearer " user name means the password holds a token
		if (username.equals("Bearer "))
		{
			mParam = username+password;
		}
		else
		{
			mParam = Credentials.basic(username,password);
		}
        	// Both credential forms go into the same Authorization header; without a user name,
        	// the request carries no such header.
        	request = new Request.Builder().header("Authorization", mParam).url(urlString).build();
	    }else
	    {
            	request = new Request.Builder().url(urlString).build();
            }
    		
            
            Response response = fetcher.client.newCall(request).execute();
            byte[] memBuff = response.body().bytes();
            bytesRead = memBuff.length;
            
            if (bytesRead == 0)
            {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new UrlErrorRetry(this));
                return;
            }
            
            // A non-empty download resets the retry counter that the retry runnables check.
            PlaybackAAO.resetRetryCount(activity, 0);
            
            Log.d("jim_sdplayback", "wr_mp4: len=" + bytesRead);
            output.write(memBuff, 0, bytesRead);
            if (!tempFile.exists()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new NothingToPlayNotifier(this));
                return;
            }
            
            // AVI and TS recordings are converted to MP4 before playback
            boolean converted = false;
            if (MessageUtil.needsMp4Conversion(PlaybackAAO.getFilename(activity)))
            {
                converted = true;
            }
            else if (PlaybackAAO.getFilename(activity).endsWith(".avi") || PlaybackAAO.getFilename(activity).endsWith(".AVI")) {
                converted = true;
            }
            else if (PlaybackAAO.getFilename(activity).endsWith(".ts") || PlaybackAAO.getFilename(activity).endsWith(".TS")) {
                converted = true;
            }
            
            File tempOutFile;
            if (converted)
            {
                // The converted copy is named by appending ".mp4", giving for example
                // tmp_cam_rec.avi.mp4. The deletions at the start do not cover that name, so it is
                // removed here first.
                tempOutFile = new File(tempFile.getAbsolutePath() + ".mp4");
                tempOutFile.delete();
                MP4Writer.convertToMP4(tempFile.getAbsolutePath(), tempFile.getAbsolutePath() + ".mp4");
            }
            else
            {
                tempOutFile = tempFile;
            }
            
            // The file is stored before posting, so PlayDownloadedTask reads the file chosen here.
            PlaybackAAO.setLocalFile(activity, tempOutFile);
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PlayDownloadedTask(this));
            } finally {
                output.close();
            }
        }
        catch (Exception e)
        {
            // Any failure, whether HTTP, file or conversion, is logged and handled as a network
            // failure.
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new NetworkFailureRetry(this));
        }
    }

}
