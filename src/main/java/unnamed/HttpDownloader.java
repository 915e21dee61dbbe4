package unnamed;

import android.os.Handler;

import java.io.File;

/**
 * 단순한 HTTP 다운로드 클래스. 콜래거드 핸들러로 수신메시지로 결과 통보
 *
 */
public final class HttpDownloader {
	
	public String url = null;
	/**
	 * Stays -1 until set directly; the constructor ignores its argument.
	 */
	public int messageWhat = -1;
	public Handler handler = null;
	String user = null;
	String password = null;
	
	/**
	 * 생성자
	 */
	public HttpDownloader(int messageWhat) {
	}
	
	/**
	 * 다운로드 시작 메서드
	 * @param file
	 */
	public final void download(File file, boolean contentTypeHeaderOnly) {
		// Always appends to the file, whatever contentTypeHeaderOnly is.
		new Thread(new DownloadRunnable(this, file, true)).start();
	}

	public final void setCredentials(String user, String password){
		this.user = user;
		this.password = password;
	}
}
