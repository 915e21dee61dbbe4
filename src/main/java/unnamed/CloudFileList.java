/*
 * Lists MP4 files from the Drive v2 files endpoint page by page on a background thread, keeps them
 * in fileList sorted by a timestamp parsed from each title, and then downloads them one at a time
 * into downloadDir as title plus .tmp. listFilesAsync cancels any running listing, clears the list
 * and starts a ListFilesThread that calls fetchPage, which waits for any pending token refresh,
 * follows nextLink recursively and finally starts downloadNext. Each download is a
 * FileDownloadTask whose completion posts back to the main thread to call downloadNext again, so
 * currentIndex advances one item per step. The running and downloading flags are what stop and
 * stopDownload clear to end these chains.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudFileList
{
    /**
     * Form body posted as is by TokenFetchThread2 to the token endpoint each time a token is
     * refreshed.
     */
    public String requestBody = "";
    /**
     * Raw list of JSONObject items, ordered by the timestamp parsed from each title, with no two
     * items sharing a timestamp; fetchPage adds to it under this object's monitor and
     * listFilesAsync clears it.
     */
    public ArrayList fileList = new ArrayList<>();
    /**
     * Receives what 1 when a listing ends, 2 with the index of each finished or already present
     * file, 3 (or messageWhat) with each raw page, 0 with a new token and 101 when a token request
     * fails.
     */
    public Handler handler = null;
    /**
     * Free text matched with fullText contains by listFilesByDate, escaped through queryText
     * before use.
     */
    public String searchText = "";
    /**
     * Target directory for downloads; downloadNext creates it when missing and returns -1 while it
     * is blank.
     */
    public String downloadDir = "";
    /**
     * Handler given to each DriveVideoQuery created in startRequestMonitor.
     */
    public MessageHandler messageHandler = new MessageHandler();
    /**
     * When true, fetchPage returns right after the listing-finished message, so no download
     * starts; it is only checked when handler is set.
     */
    public boolean stopAfterFirstPage = false;

    /**
     * Joins dir, separator and title plus .tmp, and returns null when the title is missing or the
     * result does not resolve inside dir; e.g. a title of ../x in dir /d gives /d/../x.tmp, which
     * resolves to /x.tmp and is refused.
     */
    public static String buildTempPath(String p_dir, JSONObject p_item) {
        try {
            String _path = String.format("%s%s%s", p_dir, File.separator, p_item.getString("title") + ".tmp");
            if (isInsideDir(p_dir, _path)) {
                return _path;
            }
        } catch (Exception _e) {}
        return null;
    }

    /**
     * Both paths go through getCanonicalPath, which resolves .. and symlinks, and the base gets
     * one trailing separator so /data2 is not taken as inside /data; the target must also be
     * longer than the base, so the directory itself does not count.
     */
    private static boolean isInsideDir(String p_dir, String p_path) throws IOException {
        String _base = new File(p_dir + File.separator).getCanonicalPath();
        if (!_base.endsWith(File.separator)) {
            _base = _base + File.separator;
        }
        String _target = new File(p_path).getCanonicalPath();
        return _target.startsWith(_base) && _target.length() > _base.length();
    }

    /**
     * Splits the name on '-' and '.' and reads parts 2 to 7 as year, month, day, hour, minute and
     * second; a name shaped prefix-prefix-YYYY-MM-DD-hh-mm-ss.mp4 gives 9 parts. The month is
     * 1-based in the name and shifted for GregorianCalendar, and the time is taken in the default
     * time zone. Returns -206 for fewer than 8 parts and -1 when isBlank holds for the name or a
     * field does not parse; fetchPage drops any negative result.
     */
    public static long parseTimestamp(String p_file_name) {
        long _ts = -1;
        if (!MessageUtil.isBlank(p_file_name)) {
            String _fn = p_file_name;
            String[] _sa = _fn.split("[-.]");
            if (_sa != null && _sa.length >= 8) {
                try {
                    int _year = Integer.parseInt(_sa[2]);
                    int _mon = Integer.parseInt(_sa[3]);
                    int _day = Integer.parseInt(_sa[4]);
                    int _hour = Integer.parseInt(_sa[5]);
                    int _min = Integer.parseInt(_sa[6]);
                    int _sec = Integer.parseInt(_sa[7]);
                    GregorianCalendar _date = new GregorianCalendar(_year, _mon - 1, _day, _hour, _min, _sec);
                    _ts = _date.getTimeInMillis();
                } catch (Exception _e) {
                    Log.e("amtk_cloudutil", "fn2ts: e=" + Log.getStackTraceString(_e));
                    _ts = -1;
                }
            } else {
                return -206; // Unexpected file name format
            }
        }
        return _ts;
    }

    /**
     * Index of the item being handled, -1 before any download; downloadNext increments it before
     * use, so it points at the item last started or skipped.
     */
    volatile int currentIndex = -1;
    /**
     * Set by downloadNext and cleared by stopDownload; ContinueDownloadRunnable keeps going only
     * while it is true.
     */
    volatile boolean downloading = false;

    private synchronized int downloadNextInDir() {
        return downloadNext(downloadDir);
    }

    /**
     * Stores one below the target because downloadNext increments before reading; seekTo(3) stores
     * 2 and starts item 3. Returns downloadNext's code.
     */
    public final synchronized int seekTo(int p_file_index) {
        currentIndex = p_file_index - 1;
        return downloadNextInDir();
    }


    /**
     * Marks a refresh pending before the fetch thread starts, so a fetchPage checking right after
     * already waits; returns 0 without waiting for the token.
     */
    public final int refreshToken() {
        synchronized (this) {
            tokenRefreshing = true;
        }
        Thread _t = new TokenFetchThread2(this);
        _t.start();
        return 0;
    }

    /**
     * Cleared by stop and by listFilesAsync to end a listing; fetchPage checks it between each
     * network and parse step and returns 0 once it is false.
     */
    private volatile boolean running = false;

    /**
     * Full Authorization header value, "Bearer " plus the token, set by TokenFetchThread2.
     */
    String accessToken = null;
    /**
     * Expiry in epoch milliseconds; 0 until the first token, so the first fetchPage or
     * startRequestMonitor always requests one.
     */
    long tokenExpiry = 0;

    volatile boolean tokenRefreshing = false;

    private Thread listThread = null;
    private String savedName = null;
    private String savedPath = null;
    private int savedCount = 0;
    public int messageWhat = -1;

    /**
     * One reusable query object per day index 1 to 31, created lazily by startRequestMonitor.
     */
    private DriveVideoQuery[] requestSlots = new DriveVideoQuery[31];

    /**
     * Starts a QueryTimeoutThread per day index 1 to 31 for the given year and month, in batches
     * of 12 with a 1 s pause between them, so the call blocks about 2 s. Slots made on an earlier
     * call are reused with year and month overwritten. Always returns 0; failures are only logged.
     */
    public final int startRequestMonitor(int p_year, int p_month)
    {
        try {
            /* Refresh access token if it is close to expire. */
            if (System.currentTimeMillis() >= tokenExpiry-300L) {
                // Times are in milliseconds, so this fires within 300 ms of expiry; the refresh
                // runs on its own thread and is not awaited here.
                refreshToken();
            }

            int _index = 0;
            for (int _k = 0; _k < 3; ++_k) {
                for (int _j = 0; _j < 12; ++_j) {
                    _index++;
                    // The break ends only the inner loop: the third batch runs indices 25 to 31
                    // and stops at 32, giving 31 starts in all.
                    if (_index >= 32)
                        break;

                    if (requestSlots[_index-1] == null) {
                        requestSlots[_index-1] = new DriveVideoQuery(this, p_year, p_month, _index);
                        requestSlots[_index-1].handler = messageHandler;
                    } else {
                        requestSlots[_index-1].year = p_year;
                        requestSlots[_index-1].month = p_month;
                    }
                    Thread _t = new QueryTimeoutThread(requestSlots[_index-1]);
                    _t.start();
                }
                /* Pause between batches of requests. */
                if (_k < 2) {
                    // Skipped after the last batch, so the call sleeps twice.
                    Thread.sleep(1000L);
                }
            }
        } catch (Exception e) {
            Log.e("amtk_cloudutil", "req_mon_info: e=" + Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Text for a quoted literal of a Drive query in a URL: backslashes and quotes escaped for the
     * query, then the whole encoded for the URL. "cnvr-100123" stays as it is.
     */
    public static String queryText(String text)
    {
        return Uri.encode(text.replace("\\", "\\\\").replace("'", "\\'"));
    }

    /**
     * Fetches the listing from the given URL with a limit of 1000 items, downloading afterwards.
     */
    public final int listFiles(String p_filename)
    {
        return listFilesAsync(p_filename, 1000, true);
    }

    /**
     * The first argument is the full URL of the first page, fetched as is. Always returns 0;
     * results arrive through fileList and handler messages.
     */
    public final int listFilesAsync(
        String p_next_token,
        int p_max_rec, /* 0: nolimit, x>0: num of items to fetch */
        boolean p_download
    )
    {
        /* Stop the previous list task. */
        if (listThread != null) {
            try {
                running = false;
                // Joining makes sure the old thread has left fetchPage before the list is cleared,
                // since fetchPage only checks running between steps.
                listThread.join();
            } catch (Exception e) {
            } finally {
                listThread = null;
            }
        }
        fileList.clear();
        currentIndex = -1; /* -1: never download or stopped download */

        // Set only after the old thread has been joined, because that thread stops on false.
        running = true;
        listThread = new ListFilesThread(this, p_next_token, p_max_rec, true);
        listThread.start();
        return 0;
    }

    /**
     * Ends both the listing and the download chain; a download already in flight still finishes
     * and reports, but its continuation stops because downloading is false.
     */
    public final int stop() {
        running = false;
        stopDownload();
        return 0;
    }

    /**
     * Stores the index with no increment; any value other than -1 keeps fetchPage from starting
     * downloads when a listing ends.
     */
    public final synchronized int setCurrentIndex(int p_file_index) {
        currentIndex = p_file_index;
        return 0;
    }

    /**
     * Lists MP4 files modified between two local times whose text contains searchText, with no
     * item limit, and downloads them. Subtracting the zone offset makes the Calendar fields read
     * UTC: at +09:00, a start of 10:00:00 local becomes 00:59:59 and an end of 10:30:00 becomes
     * 01:31:00. Always returns 0.
     */
    public final int listFilesByDate(Calendar p_st, Calendar p_en) {
        try {
            /* Apply time zone correction. */
            long _offset_msec = p_st.getTimeZone().getOffset(p_st.getTimeInMillis());
            // The offset at the start includes daylight saving. The window is widened by 1 s before the
            // start and 60 s after the end. The caller's Calendars are changed in place.
            p_st.setTimeInMillis(p_st.getTimeInMillis() - _offset_msec - 1000L);
            p_en.setTimeInMillis(p_en.getTimeInMillis() - _offset_msec + 60000L);

            String _st = String.format("%04d-%02d-%02dT%02d:%02d:%02d",
                p_st.get(Calendar.YEAR),
                p_st.get(Calendar.MONTH) + 1,
                p_st.get(Calendar.DAY_OF_MONTH),
                p_st.get(Calendar.HOUR_OF_DAY),
                p_st.get(Calendar.MINUTE),
                p_st.get(Calendar.SECOND)
            );
            String _en = String.format("%04d-%02d-%02dT%02d:%02d:%02d",
                p_en.get(Calendar.YEAR),
                p_en.get(Calendar.MONTH) + 1,
                p_en.get(Calendar.DAY_OF_MONTH),
                p_en.get(Calendar.HOUR_OF_DAY),
                p_en.get(Calendar.MINUTE),
                p_en.get(Calendar.SECOND)
            );

            // The %s slots are filled in order with the start, the end and searchText, its quotes
            // and backslashes escaped for the query and the result encoded for the URL. A max of 0
            // passed below means no item limit.
            String URL_STRING
                = AppState.getInstance().appContext.getString(AppState.getInstance().appContext.getResources().getIdentifier("URL_GOOGLE_APIS", "string", AppState.getInstance().appContext.getPackageName())) + "/drive/v2/files"
                + "?q=modifiedDate>'%s'+and+modifiedDate<'%s'+and+fullText+contains+'%s'+and+mimeType='video/mp4'"
                + "&maxResults=1000"
                + "&fields=nextLink,items(downloadUrl,fileSize,title)"
                ;

            /* Download enabled, ignore return value. */
            listFilesAsync(String.format(URL_STRING,
                                         _st, _en, queryText(searchText)), 0, true);
        } catch (Exception _e) {
            Log.e("amtk_cloudutil", "get_cld_list_date_time: e=" + Log.getStackTraceString(_e));
        }

        return 0;
    }

    /**
     * Fetches one page, merges its items into fileList in timestamp order, then calls itself with
     * nextLink until none is left or p_max_rec items are held; at the end it sends what 1 and, if
     * currentIndex is still -1 and p_download is true, starts downloading. Returns 0 normally or
     * when running was cleared, -182 if the token wait times out, -202 if a page brings no items
     * array.
     */
    public final int fetchPage(String p_next_offset_token, int p_max_rec, boolean p_download) {
        String _url_string = p_next_offset_token;

        if (!running)
            return 0;

        /* Refresh access token if it is close to expire. */
        if (System.currentTimeMillis() >= tokenExpiry-300L) {
            refreshToken();
        }

        /* Wait for a pending token refresh. */
        long _tms = System.currentTimeMillis();
        synchronized (this) {
            // Polls every 100 ms for up to 10 s, then returns -182. wait releases this object's
            // monitor between polls, so its synchronized methods are not held up meanwhile.
            for/*ever*/(;;) {
                if (!tokenRefreshing)
                    break;

                if (!running)
                    return 0;

                try {
                    wait(100);
                } catch (Exception e) {
                }

                if (System.currentTimeMillis()-_tms > 10000L) {
                    MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 0);
                    Log.e("amtk_cloudutil", "get_acs: TMOUT!");
                    return -182; // Time out
                }
            }
        }

        /* Connect to server. */
        HttpURLConnection _conn = null;
        JSONArray _jarray = null;
        JSONObject _json = null;
        try {
            URL _url = new URL(_url_string);
            Log.d("amtk_cloudutil", "list_url=" + _url_string);

            _conn = (HttpURLConnection) _url.openConnection();
                _conn.setDoInput(true);
                _conn.setDoOutput(false);
                _conn.setUseCaches(false);
                _conn.setRequestMethod("GET");
                _conn.setRequestProperty("Cache-Control","no-cache");
                // Carries the "Bearer " value stored by TokenFetchThread2.
                _conn.setRequestProperty("Authorization", accessToken);
            _conn.connect();
        } catch (Exception _e) {
            Log.e("amtk_cloudutil", "get_cld_list: conn: e=" + Log.getStackTraceString(_e));
        }

        if (!running)
            return 0;

        /* Get results in JSON format, then convert them to string. */
        InputStream _is = null;
        try {
            // If connecting failed, _conn is still null, so this throws, the catch logs it,
            // _jarray stays null and the method returns -202.
            _is = _conn.getInputStream();
            ByteArrayOutputStream _os = new ByteArrayOutputStream();
            byte[] _buf = new byte[4096];
            for ( ; ; ) {
                int _n = _is.read(_buf);
                if (_n == -1)
                    break;

                _os.write(_buf, 0, _n);
            }

            String _json_str = _os.toString("UTF-8");
            Log.d("amtk_cloudutil", "list_rps=" + _json_str);

            /* Send result to handler. */
            Message _msg = new Message();
            // The raw page goes to handler as what 3, or as messageWhat when that is 0 or more,
            // before parsing, so the handler also sees pages that fail to parse.
            _msg.what = 3;
            if (messageWhat >= 0) {
                _msg.what = messageWhat;
            }
            _msg.obj = _json_str;
            handler.sendMessage(_msg);

            _json = new JSONObject(_json_str);
            // A page without an items key throws here and ends as -202.
            _jarray = _json.getJSONArray("items");
            Log.d("amtk_cloudutil", "num_rec_json=" + _jarray.length());
        } catch (Exception _e) {
            Log.e("amtk_cloudutil", "get_cld_list: read: e=" + Log.getStackTraceString(_e));
        } finally {
            if (_conn != null) {
                try {
                    _conn.disconnect();
                } catch (Exception _e) {
                }
            }

            if (_is != null) {
                try {
                    _is.close();
                } catch (Exception _e) {
                }
            }
        }

        if (!running)
            return 0;

        if (_jarray == null)
            return -202; /* Error code 202: bad result or error communicating with network */

        /* Parse result, add items to fileList sorted by timestamp. */

        for (int _rec_index = 0; _rec_index < _jarray.length(); ++_rec_index) {
            if (!running)
                return 0;

            /* Reach limit? */
            if (p_max_rec > 0 && fileList.size() >= p_max_rec)
                break;

            try {
                JSONObject _jo = _jarray.getJSONObject(_rec_index);
                if (_jo != null) {
                    // Items whose title yields no timestamp are skipped.
                    long _ts = parseTimestamp(_jo.getString("title"));
                    if (_ts < 0)
                        continue;

                    /* Seek insert point. */
                    int _i = -1; /* -1: insert failed */
                    // Linear scan of the sorted list: _i becomes the first slot with a larger
                    // timestamp, the size when all are smaller, or -1 on an equal one. With
                    // timestamps 10, 20, 30 and a new 25, _i is 3 after the first two slots and 2
                    // at the third, so 25 goes before 30.
                    for (int _j = 0; _j < fileList.size(); ++_j) {
                        long _jts = parseTimestamp(((JSONObject) fileList.get(_j)).getString("title"));
                        if (_ts != _jts) {
                            if (_ts <= _jts) {
                                /* We found the right slot. */
                                _i = _j;
                                break;
                            } else {
                                /* Try next slot, append if none is left. */
                                _i = fileList.size();
                                continue;
                            }
                        } else {
                            /* Timestamp collision, this file exist in list. */
                            _i = -1;
                            break;
                        }
                    }

                    // -1 here means either an empty list, where the loop never ran, or a timestamp
                    // collision. The list is changed under this object's monitor, as downloadNext
                    // and seekTo read it.
                    synchronized (this) {
                        if (_i == -1) {
                            if (fileList.size() != 0)
                                continue;

                            fileList.add(_jo);
                        }
                        else {
                            if (_i != fileList.size()) {
                                fileList.add(_i, _jo);
                            }
                            else {
                                fileList.add(_jo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("amtk_cloudutil", "rec_list: add: e=" + Log.getStackTraceString(e));
            }
        }

        /* Prepare for next page. In JSON format, nextLink. */
        String _next_token = null;
        try {
            // A missing nextLink throws and leaves the token null, which ends the paging.
            _next_token = _json.getString("nextLink");
        } catch (Exception e) {
        }

        if (!running)
            return 0;

        Log.d("amtk_cloudutil", "curr_num_file=" + fileList.size() + ", next_link=" + _next_token);

        // Paging recurses with one stack frame per page; only the last page runs the completion
        // below, and the callers above it discard its return value.
        if (_next_token != null && !(p_max_rec > 0 && fileList.size() >= p_max_rec)) {
            /* Get more from next_token. */
            fetchPage(_next_token, p_max_rec, true);
        }
        else {
            int _total_rec_num = fileList.size();
            Log.d("amtk_cloudutil", "total_num_file=" + _total_rec_num);

            /* Listing finished, notify handler. */
            if (handler != null) {
                // what 1 with obj 1 marks the listing as finished.
                Message _msgResult = handler.obtainMessage(1, Integer.valueOf(1));
                handler.sendMessage(_msgResult);

                if (stopAfterFirstPage) {
                    return 0;
                }
            }

            /* Start downloading of files. */
            if (currentIndex != -1 || _total_rec_num <= 0 || p_download != true)
                return 0;

            // downloadNext returns 1 while it skips files already on disk, so this loop runs until
            // a download task starts (0) or the list ends (-202); later steps come from that
            // task's onPostExecute.
            while (running && downloadNext(downloadDir) == 1) {
                ;
            }
        }
        return 0;
    }

    /**
     * Advances currentIndex by one and either reports an existing temp file (what 2, returns 1) or
     * starts a FileDownloadTask for that item (returns 0). Returns -1 for a blank dir, -203 when
     * the index is below -1, and -202 with downloading cleared when the index is already at the
     * last item, which covers an empty list where size-1 is -1.
     */
    public final synchronized int downloadNext(String p_download_dir) {
        if (MessageUtil.isBlank(p_download_dir))
            return -1;

        /* Make directory if not exist. */
        File _downloadDir = new File(p_download_dir);
        if (!_downloadDir.exists()) {
            _downloadDir.mkdirs();
        }

        /* Checking file index. */
        if (currentIndex < -1) {
            return -203; // File not yet selected
        } else if (currentIndex >= fileList.size()-1) {
            stopDownload();
            return -202; // No more file
        }

        downloading = true;
        ++currentIndex;
        JSONObject _jo = (JSONObject) fileList.get(currentIndex);
        if (_jo == null) {
            return 1;
        }

        /* If file exist, notify and continue with next file. */
        try {
            File _f = new File(buildTempPath(p_download_dir, _jo));
            if (_f.exists()) {
                // Stopping when the skipped file is the last one ends ContinueDownloadRunnable's
                // loop.
                if (currentIndex >= fileList.size()-1) {
                    stopDownload();
                }
                if (handler != null) {
                    Message _msgResult = handler.obtainMessage(2, Integer.valueOf(currentIndex));
                    handler.sendMessage(_msgResult);
                }
                return 1;
            }
        } catch (Exception _e) {
        }

        /* Start download. */
        if (downloading) {
            // The task downloads off this thread and, in onPostExecute, leads to downloadNext
            // again through ContinueDownloadRunnable.
            FileDownloadTask earlyDownload = new FileDownloadTask(this);
            earlyDownload.execute(new JSONObject[]{(JSONObject) fileList.get(currentIndex)}); /* Google Drive */
        }
        return 0;
    }

    /**
     * Clears the flag only; a download already running is not cancelled.
     */
    public final synchronized int stopDownload() {
        downloading = false;
        return 0;
    }

    public final synchronized int getCurrentIndex() {
        return currentIndex;
    }
}
