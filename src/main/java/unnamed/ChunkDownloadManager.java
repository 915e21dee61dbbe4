/*
 * Coordinates a fixed ring of chunkCount download slots for one channel; each slot has a
 * VideoChunkDownloadTask, a ChunkListener, a 1 MB MemoryFile, a lock and a ready flag.
 * requestDownload gives a slot's task a URL and a token, then starts or wakes it. When that task
 * succeeds, its ChunkListener moves readHead, writeHead and prevWrite under this object's monitor
 * and marks the slot ready; failures raise numDownloadFailed. doWork checks that every slot has a
 * token, then idles until cancel or onCleanup clears active. Chunks are files under download/chunk
 * on external storage, and results go to a timestamped log file.
 */
package unnamed;

import android.os.Environment;
import android.os.MemoryFile;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

// 로컬 비디오 파일 목록 관리
//
public final class ChunkDownloadManager extends CommonTask {

	private DefaultHttpClient httpClient = null;
	int channelIndex;

	private VideoChunkDownloadTask tasks[] = null;
	private ChunkListener listeners[] = null;
	private int videoIndex = 0;
	private String videoUrl = "";
	private volatile boolean ready = false;
	private volatile int retryCount = 0;
	/**
	 * Shared by every manager and read when the arrays are sized in the constructor. All index
	 * checks compare against it, so it must not change once a manager exists.
	 */
	public static int chunkCount = 10;
	volatile int numDownloaded = 0;
	volatile int numDownloadFailed = 0;
	private volatile int startIdx = 0;
	private volatile int endIdx = 0;
	private volatile int lastAssigned = 0;
	private volatile long startTime = 0;

	private MemoryFile[] buffers = null;
	private int[] slotSizes = null;
	private volatile boolean[] slotReady = null;
	private Object[] locks = null;
	/**
	 * Ring heads over slots 0..chunkCount-1, moved by ChunkListener.onSuccess under this object's
	 * monitor. -1 means no slot yet, as set by begin and doWork.
	 */
	volatile int readHead = 0;
	volatile int prevWrite = 0;
	volatile int writeHead = 0;
	volatile int lastFull = 0;
	volatile int lastDone = 0;
	private JSONObject[] tokenList = null;
	private int cursor = 0;
	private Properties recentDurList = new Properties();
	private Properties recentErrList = new Properties();
	private volatile boolean active = false;
	private volatile boolean stopping = false;
	private volatile boolean paused = false;
	private volatile boolean looping = false;

	private BufferedWriter logWriter = null;
	private final ArrayList<FileInputStream> openStreams = new ArrayList<FileInputStream>();

	public ChunkDownloadManager(int cidx) {
		super(1000*10);
		this.tasks = new VideoChunkDownloadTask[chunkCount];
		this.listeners = new ChunkListener[chunkCount];
		this.buffers = new MemoryFile[chunkCount];
		this.slotSizes = new int[chunkCount];
		this.slotReady = new boolean[chunkCount];
		this.locks = new Object[chunkCount];
		this.tokenList = new JSONObject[chunkCount];
		this.channelIndex = cidx;
		// 8 second connect and socket timeouts and an 8 KB socket buffer for this manager's own
		// client; each slot task builds its own client.
		HttpParams basicParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(basicParams, 8000);
		HttpConnectionParams.setSoTimeout(basicParams, 8000);
		HttpConnectionParams.setSocketBufferSize(basicParams, 8192);

		HttpProtocolParams.setUserAgent(basicParams, "HttpClient");

		this.httpClient = new DefaultHttpClient(basicParams);

		// Slot i gets a task and a listener that both know i, the task reports to that listener,
		// and the slot gets its own lock for its ready flag.
		for (int i = 0; i < chunkCount; i++) {
			this.tasks[i] = new VideoChunkDownloadTask(this);
			this.listeners[i] = new ChunkListener(this, i, this.tasks[i]);
			this.tasks[i].chunkIndex = i;
			this.tasks[i].channelIndex = this.channelIndex;
			this.tasks[i].progress = this.listeners[i];
			this.slotSizes[i] = 0;
			this.locks[i] = new Object();
		}

		// If logFilePath returns null or the file cannot be opened, logWriter stays null and
		// writeLog returns -1 from then on.
		try {
			this.logWriter = new BufferedWriter(new FileWriter(logFilePath()));
		} catch (Exception e) {
			Log.d("zzz", "log_file_wr: e=" + e);
		}
		// One 1 MB shared-memory buffer per slot; readChunkSize reads each slot's header from
		// here.
		try {
			for (int i = 0; i < this.chunkCount; i++) {
				this.buffers[i] = new MemoryFile(null, 1048576); // 1 MB
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Builds <external storage>/videoapp/log_YYYYMMDD_HHMMSS.txt from the local time, adding 1 to
	 * Calendar.MONTH because it counts from zero. Returns null when the storage state is not
	 * "mounted" or building the path fails.
	 */
	private static String logFilePath() {
		String path = null;
		String root = Environment.getExternalStorageState();

		if (root.equals("mounted")) {
			try {
				Calendar currTime = Calendar.getInstance();
				StringBuffer strBuff = new StringBuffer(Environment
						.getExternalStorageDirectory().toString());
				strBuff.append("/videoapp/log_")
						.append(
								String.format("%1$04d", currTime
										.get(Calendar.YEAR))).append(
								String.format("%1$02d", currTime
										.get(Calendar.MONTH) + 1)).append(
								String.format("%1$02d", currTime
										.get(Calendar.DATE)));
				strBuff.append("_").append(
						String.format("%1$02d", currTime
								.get(Calendar.HOUR_OF_DAY))).append(
						String.format("%1$02d", currTime
								.get(Calendar.MINUTE))).append(
						String.format("%1$02d", currTime
								.get(Calendar.SECOND)));
				strBuff.append(".txt"); // extension
				path = strBuff.toString();
			} catch (Exception e) {
			}
		}

		return (path);
	}

	/**
	 * Clears active so doWork's idle loop ends, then releases the HTTP client, the slot buffers,
	 * the streams behind openChunkFd's descriptors and the log. The last two are closed under this
	 * object's monitor so they do not race writeLog or openChunkFd.
	 */
	@Override
	protected final int onCleanup() {

		this.active = false;

		try {
			if (this.httpClient.getConnectionManager() != null) {
				this.httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
		}

		this.httpClient = null;

		for (int i = 0; i < this.chunkCount; i++) {
			try {
				this.buffers[i].close();
			} catch (Exception e) {
				Log.e("zzzgetvid", "get_vid: end: e="
						+ Log.getStackTraceString(e));
			}
		}

		synchronized (this) {
			for (FileInputStream s : this.openStreams) {
				try {
					s.close();
				} catch (Exception e) {
				}
			}
			this.openStreams.clear();
			try {
				if (this.logWriter != null) {
					this.logWriter.close();
				}
			} catch (Exception e) {
			}
			this.logWriter = null;
		}
		return 0;
	}

	public final synchronized int setVideoSource(int idx, String strUrl) {
		this.videoIndex = idx;
		this.videoUrl = strUrl;

		return 0;
	}

	public final synchronized int writeLog(String message) {
		if (this.logWriter == null) {
			return -1;
		}
		try {
			this.logWriter.append(new Date().toLocaleString() + ": " + message);
			this.logWriter.newLine();
			this.logWriter.flush();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Each slot's flag is guarded by its own lock object rather than the manager's monitor.
	 * Out-of-range indexes return -1.
	 */
	public final int markSlotReady(int index, boolean ready){
		if(index < 0 || index >= ChunkDownloadManager.chunkCount){
			return -1;
		}

		synchronized(this.locks[index]){
			this.slotReady[index] = true;
		}

		return 0;
	}

	/**
	 * Out-of-range indexes read as not ready.
	 */
	public final boolean isSlotReady(int index){
		if(index < 0 || index >= ChunkDownloadManager.chunkCount){
			return false;
		}

		boolean ready = false;

		synchronized(this.locks[index]){
			ready = this.slotReady[index];
		}

		return ready;
	}

	/**
	 * Decodes bytes 4 to 7 of the slot's 8-byte header as an unsigned little-endian size: bytes 10
	 * 00 01 00 give 16 + 65536 = 65552. A failed read leaves the bytes zero and yields 0, as does
	 * an out-of-range index.
	 */
	public final synchronized long readChunkSize(int channel, int index) {

		long wsize = 0;

		if (!(index < 0 || index >= chunkCount)) {

			byte[] data = new byte[8];

			try {
				this.buffers[index].readBytes(data, 0, 0, 8);
			} catch (IOException e) {
				e.printStackTrace();
			}

			wsize = (data[4] & 0xffL) + ((data[5] & 0xffL) << 8)
					+ ((data[6] & 0xffL) << 16) + ((data[7] & 0xffL) << 24);

		}
		return wsize;
	}

	/**
	 * The stream is kept in openStreams so the returned descriptor stays open until onCleanup
	 * closes it; if opening fails the result is null.
	 */
	public final synchronized FileDescriptor openChunkFd(int index, int part) {
		File chkFile = this.chunkFile(index, part);
		FileInputStream fin = null;
		FileDescriptor fd = null;

		try {
			fin = new FileInputStream(chkFile);
			this.openStreams.add(fin);
			fd = fin.getFD();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fd;
	}

	/**
	 * The channel is shown 1-based, and index and part are joined with no separator: channel 0,
	 * index 3, part 1 gives download/chunk/ch1/c31.mp4.
	 */
	public final File chunkFile(int index, int part) {
		return new File(Environment.getExternalStorageDirectory(),
				"download/chunk/" + "ch" + String.valueOf(this.channelIndex+1) + "/c" + String.valueOf(index)
						+ String.valueOf(part) + ".mp4");
	}

	public final synchronized String chunkPath(int index, int part) {
		return Environment.getExternalStorageDirectory()+"/download/chunk"+ "/ch"+String.valueOf(this.channelIndex+1) + "/c" + String.valueOf(index)
				+ String.valueOf(part) + ".mp4";
	}

	@Override
	public final int begin() {
		this.active = true;
		this.readHead = -1;
		this.prevWrite = -1;
		this.writeHead = 0;
		this.lastFull = -1;

		return 0;
	}

	/**
	 * Stops every slot task, then releases resources through onCleanup.
	 */
	@Override
	public final int cancel() {
		this.active = false;

		for (int i = 0; i < ChunkDownloadManager.chunkCount; i++) {
			this.tasks[i].cancel();
		}

		this.onCleanup();

		return 0;
	}

	/**
	 * Returns -221 when there is no auth server or when any slot's token lacks access_token.
	 * Otherwise it sets the write start, may wait for the tasks, then idles in 1 second steps
	 * until active is cleared and returns 0.
	 */
	@Override
	protected final int doWork() {
		this.active = true;

		this.readHead = -1; // 마지막 읽기 Head
		this.prevWrite = -1;
		this.writeHead = 0; // 현재 쓰기 Head
		this.lastFull = -1; // 마지막 버퍼 Full Head

		for(int k=0; k<ChunkDownloadManager.chunkCount; k++){
			this.slotReady[k] = false;
		}

		int errcode = 0;

		try {
			Log.d("chat", "ggg");

			AuthTokenManager auth = AppState.getInstance().getAuthServer();

			if(auth != null) {

				for (int k = 0; k < this.chunkCount; k++) {
					this.tokenList[k] = auth.getToken(k);

					if (this.tokenList[k] == null || !this.tokenList[k].has("access_token")) {
						errcode = -221;
						break;
					}
				}

				if (errcode < 0) {
					return errcode;
				}

				int threadCount = 0;
				int startedCount = 0;
				boolean oldPaused = this.paused;

				// cursor 0 minus 1 wraps to chunkCount - 1, which is 9 with ten slots, so
				// writeHead, startIdx and lastAssigned all start at the last slot.
				this.cursor = 0;

				this.cursor -= 1;
				if (this.cursor < 0) {
					this.cursor = this.cursor + this.chunkCount;
				}
				this.writeHead = this.cursor;
				this.startIdx = this.cursor;
				this.lastAssigned = this.cursor;

				// Unstarted tasks are reset to not stopped and counted as started. Started tasks
				// count as threads, and also as started unless stopped. The wait ends once started
				// reaches the thread count, checking every second.
				while (this.looping) {
					startedCount = 0;
					threadCount = 0;

					for (int k = 0; k < this.chunkCount; k++) {
						if (this.tasks[k].getState() == Thread.State.NEW) {
							this.tasks[k].setStopped(false);
							startedCount = startedCount + 1;
						} else {
							if (!this.tasks[k].isStopped()) {
								startedCount = startedCount + 1;
							}

							threadCount = threadCount + 1;
						}
					}

					if (startedCount >= threadCount) {
						break;
					}

					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}

				if (this.looping) {
					this.endIdx = 0;
					this.startTime = 0;
				}

				while (this.active) {
					long now = (new Date()).getTime();

					oldPaused = this.paused;

					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}

				}

				errcode = 0;
			} else {
				errcode = -221;
			}
		} catch (Exception e) {
			Log.d("zzz", "get_vid: e=" + e);
		}

		return errcode;
	}

	/**
	 * Stores the index and URL as the last source and hands the URL and the slot's token to that
	 * slot's task. It starts the thread the first time and wakes it on later calls. A bad index or
	 * a missing server gives -201; other failures are only logged and return 0.
	 */
	public final synchronized int requestDownload(int index, String url){
		int res = 0;
		try {

			this.setVideoSource(index, url);

			VideoChunkDownloadTask dlTask = null;

			if(!(index < 0 || index >= this.chunkCount)) {

				dlTask = this.tasks[index];

			}

			if(dlTask == null){
				res = -201;
				throw new Exception("[NULL_DL_TASK]");
			}

			// Tokens here come from the per-channel server, while doWork checks the tokens from
			// getAuthServer.
			AuthTokenManager authTask =
				AppState.getInstance().getServer(this.channelIndex);

			if(authTask != null) {
				dlTask.url = url;
				dlTask.tokens = authTask.getToken(dlTask.chunkIndex);

				if (dlTask.getState() == Thread.State.NEW) {
					Log.d("chat", "ch"+channelIndex+": start_th: idx="+index);

					// setTimeout(0) applies before the first begin; later runs get their timeout
					// from the task's own doWork.
					dlTask.setTimeout(0);
					dlTask.begin();
				} else {
					Log.d("chat", "ch"+this.channelIndex+"-"+index+": req_dl...");
					dlTask.wake(); // 만약에 준비가 되면 즉시 동작시킨다.
					Log.d("chat", "ch"+this.channelIndex+"-"+index+": req_dl: OK");
				}
			} else {
				res = -201;
				throw new Exception("[NULL_AUTH_TASK]");
			}
		} catch (Exception e) {
			Log.d("chat", "get_vid: req_dl: e="+Log.getStackTraceString(e));
		}

		return res;
	}

	/**
	 * Repeats the most recent request, because requestDownload stores its index and URL through
	 * setVideoSource.
	 */
	public final synchronized int requestLastVideo(){
		Log.d("zzz", "ch"+this.channelIndex+": req_dl_last_vid: vidx="+this.videoIndex+", url="+this.videoUrl);
		return this.requestDownload(this.videoIndex, this.videoUrl);
	}
}
