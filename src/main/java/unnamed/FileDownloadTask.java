/*
 * Downloads one listed item in an AsyncTask: doInBackground takes the item's downloadUrl and the
 * temp path from buildTempPath and streams the body there over HTTP GET with the owner's
 * Authorization header. onPostExecute then sends what 2 with the owner's current index and, unless
 * that index is the last, posts a ContinueDownloadRunnable to the main looper to start the next
 * item. A failed download is reported the same way as a finished one, since the result is not
 * checked.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

final class FileDownloadTask extends AsyncTask {
    final CloudFileList owner;

    FileDownloadTask(CloudFileList owner) {
        super();
        this.owner = owner;
    }

    /**
     * Returns the written file, or null for a blank argument, a status other than 200, an empty
     * entity or any I/O error.
     */
    private File downloadFile(String p_cloud_url, String p_local_path) {
        if (MessageUtil.isBlank(p_cloud_url) || MessageUtil.isBlank(p_local_path))
            return null;

        DefaultHttpClient _client = new DefaultHttpClient();

        BasicHttpParams _params = new BasicHttpParams(); /* Set connection timeout and socket timeout. */
        // 4000 ms to connect and 4000 ms between socket reads, so a stalled transfer fails after
        // that.
        HttpConnectionParams.setConnectionTimeout(_params, 4000);
        HttpConnectionParams.setSoTimeout(_params, 4000);
        HttpConnectionParams.setSocketBufferSize(_params, 8192);
        HttpProtocolParams.setUserAgent(_params, "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        _client.setParams(_params);

        HttpGet _get = new HttpGet(p_cloud_url);
        _get.setHeader("Authorization", owner.accessToken);

        // Set once the inner finally has shut the client down, so the outer finally does not do it
        // twice.
        boolean _already_shutdown = false;
        try {
            HttpResponse _response = _client.execute(_get);
            int _sta_code = _response.getStatusLine().getStatusCode();
            if (_sta_code != 200) {
                Log.d("amtk_cloudutil", "cld_util: dl_file: sta_code=" + _sta_code);
                return null;
            }

            /* Download file to local. */
            HttpEntity _entity = _response.getEntity();
            if (_entity == null) {
                return null;
            }

            InputStream _is = null;
            FileOutputStream _fos = null;
            boolean _success = false;
            File _dstFile = null;
            try {
                _dstFile = new File(p_local_path);
                // The file is opened, truncating any old one, before the body is read, so it
                // exists even if the read then fails.
                _fos = new FileOutputStream(_dstFile);
                _is = _entity.getContent();
                byte[] _buf = new byte[8192];
                for ( ; ; ) {
                    int _n = _is.read(_buf);
                    if (_n == -1)
                        break;
                    _fos.write(_buf, 0, _n);
                }
                _success = true;
            } catch (Exception e) {
                /* Propagate e to outer try/catch block. */
                throw e;
            } finally {
                // Runs on success and failure alike: closes both streams, drains the entity and
                // shuts the client down.
                if (_is != null)
                    _is.close();
                if (_fos != null)
                    _fos.close();

                _entity.consumeContent();
                _client.getConnectionManager().shutdown();
                _already_shutdown = true;
            }

            return _success ? _dstFile : null;
        } catch (Exception e) {
            // Aborting releases the connection held by the request after any failure.
            _get.abort();
            Log.e("amtk_cloudutil", "rec_pb: e=" + Log.getStackTraceString(e));
        } finally {
            if (!_already_shutdown) {
                _client.getConnectionManager().shutdown();
            }
        }
        return null;
    }


    /**
     * Only params[0] is used; returns null when it is missing, has no downloadUrl, or its title
     * gives no path inside downloadDir.
     */
    private File downloadItem(JSONObject... params /* _src_jo */)
    {
        if (!(params.length > 0 && params[0] != null))
            return null;

        JSONObject _src_jo = params[0];
        String _cloud_url = null;
        try {
            _cloud_url = _src_jo.getString("downloadUrl");
            Log.d("amtk_cloudutil", "cld_util: dl_file: fn=" + _src_jo.getString("title"));
        } catch (Exception _e) {
        }

        if (_cloud_url == null)
            return null;

        File _dstFile = null;
        try {
            String _local_path = CloudFileList.buildTempPath(owner.downloadDir, _src_jo);
            if (_local_path == null)
                return null;
            _dstFile = downloadFile(_cloud_url, _local_path);
        } catch (Exception _e) {
            return null;
        }

        return _dstFile;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return downloadItem((JSONObject[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        /* Current downloaded; notify, and keep downloading unless it was the last. */
        if (owner.handler != null) {
            // The index is read from the owner now, not at the start, so a seekTo in between
            // changes which item is reported.
            Message _msgResult = owner.handler.obtainMessage(2, Integer.valueOf(owner.currentIndex));
            owner.handler.sendMessage(_msgResult);
        }
        if (owner.currentIndex >= owner.fileList.size()-1) {
            owner.stopDownload();
            return;
        } else {
            /* Continue with the next file on the main thread. */
            Handler _handler = new Handler(Looper.getMainLooper());
            // Posting to the main looper runs the next downloadNext after this callback returns
            // instead of nesting it here.
            _handler.post(new ContinueDownloadRunnable(this));
        }
    }
}
