/*
 * Worker for one ChunkDownloadManager slot. Each doWork run downloads the slot's URL with an
 * Authorization token, saves it as a chunk file and reports to the slot's ChunkProgress. The body
 * is written to a .tmp file, then renamed to the .mp4 name the manager uses. When a channel
 * watcher handler exists, it gets colorKind 1 at start, 2 on success and 3 on failure. The manager
 * sets url and tokens before starting or waking the task.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public final class VideoChunkDownloadTask extends CommonTask {
	int chunkIndex =0;
	int channelIndex =0;
	private HttpClient httpClient = null;
	private ChunkDownloadManager owner = null;

	String url = null;
	ChunkProgress progress = null;

	private int contentLength = 0;

	JSONObject tokens = null;
	private long downloadedSize = 0;

	private volatile boolean running4 = false;
	private volatile boolean stopped = false;
	/**
	 * Never changed here, so files always use part 1, for example c31.mp4 for slot 3.
	 */
	private int part = 1;

	/**
	 * 3 second connect and 6 second socket timeouts; 3000 is passed to CommonTask.
	 */
	public VideoChunkDownloadTask(ChunkDownloadManager owner) {
		super(3000);
		BasicHttpParams basicParams = new BasicHttpParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(basicParams, timeoutConnection);
		int timeoutSocket = 6000;
		HttpConnectionParams.setSoTimeout(basicParams, timeoutSocket);
		HttpConnectionParams.setSocketBufferSize(basicParams, 8192);
		HttpProtocolParams.setUserAgent(basicParams, "HttpClient");
		this.httpClient = HttpClientFactory.create(basicParams);
		this.owner = owner;
	}

	/**
	 * progress.task is cleared before progress itself, so the listener no longer points back here.
	 * After this no results are reported.
	 */
	@Override
	protected final int onCleanup(){
		this.running4 = false;
		this.httpClient.getConnectionManager().shutdown();
		this.httpClient = null;
		this.owner = null;
		this.progress.task = null;
		this.progress = null;
		this.tokens = null;

		Log.d(logTag, "dl_file["+this.channelIndex+"]["+this.chunkIndex+"]: end_task.");

		return 0;
	}

	private String logTag = "zth";

	/**
	 * Synchronized so that ChunkDownloadManager.doWork, polling from another thread, sees the
	 * current value.
	 */
	public final synchronized int setStopped(boolean value){
		this.stopped = value;
		return 0;
	}
	public final synchronized boolean isStopped(){
		return this.stopped;
	}

	public final synchronized int getContentLength(){
		return this.contentLength;
	}

	/**
	 * Returns -101 only when an exception escapes. Download failures go to onFailure instead, and
	 * this method still returns 0.
	 */
	@Override
	protected final int doWork(){
		int errcode = 0;
		this.running4 = true;

		try {
			if(this.progress != null){
				this.progress.startTime = new Date().getTime();
			}

			int res = this.downloadChunk(this.httpClient, this.url);

			Log.d(logTag, "ch" + channelIndex + "-"+this.chunkIndex+":" +
				" dl: res=" + res );

			long currentSize = 0;

			// On success the size comes from the slot's shared-memory header through
			// readChunkSize, not from the file. On failure the reported size is 0.
			if( res == 0 ){
				currentSize = this.owner.readChunkSize(0, this.chunkIndex);

				if(this.progress != null){
					this.progress.prevStartTime = this.progress.startTime;
				}
			}

			if( res == 0 ){
				this.downloadedSize = currentSize;
			}

			if(this.progress != null){
				this.progress.size = currentSize;
				this.progress.endTime = new Date().getTime();
				this.progress.lastTime = this.progress.endTime;


				// Success sets the next timeout to 0 and failure to 1000. retryCount is reset only
				// after onSuccess has logged it, so the log shows how many failures came before
				// the success.
				if( res == 0){
					this.setTimeout(0);
					this.progress.onSuccess();
					this.progress.retryCount = 0;
				} else {
					this.setTimeout(1000);
					this.progress.errorCode = res;
					this.progress.onFailure();
					this.progress.retryCount += 1;
				}
			}


		} catch(Exception e){
			errcode = -101;
			Log.d(logTag, "dl_file["+this.channelIndex+"]["+this.chunkIndex+"]: dotask: e="+e);
		}

		return errcode;
	}

	@Override
	public final int begin(){
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND );
		return super.begin();
	}

	@Override
	public final int cancel(){
		this.running4 = false;
		return super.cancel();
	}

	@Override protected final void finalize(){
		Log.d("zth", "ch"+this.channelIndex+"-"+this.chunkIndex+": final_dl_vid_task="+this);
	}

	private File chunkFile(int chunkIndex,int part){
		return new File(Environment.getExternalStorageDirectory(), "download/chunk/ch"+ String.valueOf(channelIndex+1) +"/c" + String.valueOf(chunkIndex) + String.valueOf(part) +".mp4.tmp");
	}

	/**
	 * Returns 0 on success, -1 for an empty URL, and -201 for status 401, 403 or 404. Any other
	 * failure, including a token without access_token, gives -101.
	 */
	private int downloadChunk(HttpClient httpClient, String url) {
		final String authPrefix = "Bearer";
		long currTime = new Date().getTime();

		if (MessageUtil.isEmpty(url)) {
			return -1; //fail
		}

		OutputStream outFile = null;
		HttpGet getReq = null;
		int errno = 0;

		try {
			LiveViewAAO agent = LiveViewAAO.getInstance();

			if(agent != null ){
				Handler aaoHnd = agent.getChannelWatcher(this.channelIndex);
				if(aaoHnd != null){
					CellState state = new CellState();
					state.colorKind = 1;
					Message msg = aaoHnd.obtainMessage(chunkIndex, state);
					aaoHnd.sendMessage(msg);
				}
			}

			// An absent or empty token_type falls back to "Bearer".
			String tokenType = null;

			try {
				tokenType = this.tokens.getString("token_type");
			} catch(Exception e){
			}

			if( MessageUtil.isEmpty(tokenType) ){
				tokenType = authPrefix;
			}

			HttpResponse resp = null;
			getReq = new HttpGet(url);
			getReq.setHeader("Authorization", tokenType + " " + this.tokens.getString("access_token"));

			resp = httpClient.execute(getReq);

			HttpEntity entity = resp.getEntity();

			// A reply other than 200 is not saved. The [INVALID_URL] prefix (401, 403, 404) is what
			// the catch maps to -201; any other exception becomes -101.
			int staCode = resp.getStatusLine().getStatusCode();
			if (staCode != 200) {
				throw new Exception((staCode == 401 || staCode == 403 || staCode == 404 ? "[INVALID_URL]" : "[FAIL_TO_DOWNLOAD]") +
					" sta_code=" + staCode);
			}

			// The body goes to the .tmp name first. Only after writeTo returns is the file renamed
			// to the .mp4 name that ChunkDownloadManager.chunkFile and chunkPath return.
			try { // 비디오 파일 쓰장
				outFile = new BufferedOutputStream(new FileOutputStream(chunkFile(this.chunkIndex, this.part)));
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

			entity.writeTo(outFile);

			File tmpFile = chunkFile(this.chunkIndex, this.part);

			tmpFile.setLastModified( System.currentTimeMillis() );
			tmpFile.renameTo(new File(Environment.getExternalStorageDirectory()+"/download/chunk"+ "/ch"+ String.valueOf(channelIndex+1) + "/c" + String.valueOf(chunkIndex) + String.valueOf(part) +".mp4") );

			agent = LiveViewAAO.getInstance();

			if(agent != null){
				Handler aaoHnd = agent.getChannelWatcher(this.channelIndex);
				if(aaoHnd != null){
					CellState state = new CellState();
					state.colorKind = 2;
					Message msg = aaoHnd.obtainMessage(this.chunkIndex, state);
					aaoHnd.sendMessage(msg);
				}
			}

			// The entity's length is -1 when the server sent none, and the value is truncated to
			// int.
			this.contentLength = (int) entity.getContentLength();

			errno = 0;
		} catch(Exception e){
			// Aborting the request releases its connection.
			if (getReq != null) {
				getReq.abort();
			}
			if(String.valueOf(e.getMessage()).startsWith("[INVALID_URL]")) {
				errno = -201;
			} else {
				errno = -101;
			}

			Log.d(logTag, "ch["+this.channelIndex+"]-"+this.chunkIndex+": dl_file: e="+e);
		} finally {
			if( outFile != null){
				try { outFile.close(); } catch(Exception e){}
			}
		}

		// Any failure after the URL check, including every case from the catch above, reports
		// colorKind 3 to the watcher.
		if(errno != 0){
			LiveViewAAO agent = LiveViewAAO.getInstance();

			if(agent != null ){
				Handler aaoHnd = agent.getChannelWatcher(this.channelIndex);
				if(aaoHnd != null){
					CellState state = new CellState();
					state.colorKind = 3;
					Message msg = aaoHnd.obtainMessage(this.chunkIndex, state);
					aaoHnd.sendMessage(msg);
				}
			}

		}

		return errno;
	}
}
