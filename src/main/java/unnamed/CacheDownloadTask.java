/*
 * Downloads one URL in the background into a file named by title inside the preview activity's
 * cache directory. On the UI thread it then shows that file in an optional thumbnail view.
 * doInBackground hands the URL to downloadFile, which returns a status code. onPostExecute asks
 * the session to refresh its token when the code says the file was not found, and sets the image
 * only on success. The title must resolve inside the cache directory before anything is fetched or
 * written.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class CacheDownloadTask extends AsyncTask<String, Integer, Integer>{
    private CloudPlayBackWithPreviewAAO playback;
    
    private ImageView thumbnailView = null;
    
    private String title = null;
    
    public CacheDownloadTask(final CloudPlayBackWithPreviewAAO playback, final ImageView thumbnailView, final String title) {
      this.playback = playback;
      
      this.thumbnailView = thumbnailView;
      
      this.title = title;
    }

    /**
     * Canonical paths resolve .. segments and symbolic links first. The trailing separator stops a
     * sibling directory from matching, e.g. /data/cache2/x does not start with /data/cache/.
     */
    private static boolean isWithinDir(final File dir, final File file) throws IOException {
      final String dirPath = dir.getCanonicalPath();
      final String filePath = file.getCanonicalPath();
      return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    // Returns 0 on success, -1 on a copy error, -2 if a file was not found, -3 on any other error.
    private Integer downloadFile(final String... param) {
      final String strURL = param[0];
      
      Log.v("zzz_cloudplaypre", "doInBackground title = " + title);
      
      try {
          final File cacheFile = new File(playback.getCacheDir(), title);
          // A title such as ../x resolves outside the cache directory and is rejected with -3
          // before any network access.
          if (!isWithinDir(playback.getCacheDir(), cacheFile)) {
              Log.e("zzz_cloudplaypre", "invalid title = " + title);
              
              return -3;
          }
          final URL url = new URL(strURL);
          // A FileNotFoundException from here, which the platform HTTP stack raises for a missing
          // resource such as a 404, ends as -2. One raised by the output file is caught inside and
          // gives -1.
          final InputStream in = url.openStream();
          final int buflen = 4096;
          try {
              final OutputStream out = new FileOutputStream(cacheFile);
              try {
                  try {
                      final byte[] buf = new byte[buflen];

                      // Copies in 4096-byte chunks. read returns -1 at end of stream, and only the
                      // bytes actually read are written.
                      while (true) {
                          final int readLen;
                          if ((readLen = in.read(buf)) == -1) {
                              break;
                          }
                          out.write(buf, 0, readLen);
                      }
                      
                      out.flush();
                  } finally {
                      out.close();
                  }
              } catch (Exception e) {
                  Log.e("zzz_cloudplaypre", "e = " + Log.getStackTraceString(e));
                  
                  return -1;
              }
          } finally {
              // The finally block closes the input stream on every path, including the early
              // return of -1.
              in.close();
          }
      } catch (FileNotFoundException e) {
          Log.e("zzz_cloudplaypre", "e = " + Log.getStackTraceString(e));
          
          return -2;
          
      } catch (Exception e) {
          Log.e("zzz_cloudplaypre", "e = " + Log.getStackTraceString(e));
          
          return -3;
      }
      
      return 0;
    }

    @Override
    protected Integer doInBackground(final String... param) {
      return downloadFile(param);
    }
    
    @Override
    protected void onPostExecute(final Integer result) {
        // -2 means the remote file was not found. The session token is refreshed, and no new
        // download is started here.
        if (result == -2) {
            Log.v("zzz_cloudplaypre", "getAccess");
            
            CloudPlayBackWithPreviewAAO.getSession(playback).refreshToken();
        } else if (result >= 0) {
            if (thumbnailView != null) {
                // The path is built from title the same way as during the download, so it names
                // the file just written.
                final File cacheFile = new File(playback.getCacheDir(), title);
                thumbnailView.setImageURI(Uri.parse(cacheFile.getPath()));
            }
            
            Log.v("zzz_cloudplaypre", "onPostExecute title = " + title);
        }
    }
}
