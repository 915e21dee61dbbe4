package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Common helpers: texts by key from the string resources, toasts and progress dialogs, string
 * checks, file and stream helpers, dates and time zones, the network type, GL shaders, and the
 * key/value props files kept under ConnectionConfig.baseDir (read, write, then flush to disk).
 */
public class MessageUtil {

	/** Loaded props files by full path; shared by every instance so a flush by one is seen by all. */
	private static final HashMap<String, Properties> propsCache = new HashMap<String, Properties>();

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static Object checkNotNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException("null reference");
		}
		return obj;
	}

	// ---- texts and toasts ----

	private static Context getContext() {
		AppState state = AppState.getInstance();
		Context ctx = state.getUiContext();
		if (ctx == null) {
			ctx = state.appContext;
		}
		return ctx;
	}

	/**
	 * The text of the string resource named key, or key itself when there is no such resource
	 * (callers also pass texts already built).
	 */
	public static String getText(Context ctx, String key) {
		if (ctx == null || key == null) {
			return key;
		}
		int id = ctx.getResources().getIdentifier(key, "string", ctx.getPackageName());
		if (id == 0) {
			return key;
		}
		return ctx.getString(id);
	}

	/** Shows the text of key (or the text itself) as a toast, on the main thread; a null text shows nothing. */
	public static int showMessage(final String key, final int duration) {
		final Context ctx = getContext();
		if (key == null) {
			Log.d("zzz_msgutil", "show: no text");
			return -1;
		}
		if (ctx == null) {
			Log.e("zzz_msgutil", "show: no context, msg=" + key);
			return -1;
		}
		Runnable task = new Runnable() {
			public void run() {
				Toast.makeText(ctx, getText(ctx, key), duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		}
		else {
			new Handler(Looper.getMainLooper()).post(task);
		}
		return 0;
	}

	public static int showText(String text, int duration) {
		return showMessage(text, duration);
	}

	public static int showText(String text) {
		return showMessage(text, Toast.LENGTH_SHORT);
	}

	public static void logDebug(String msg) {
		Log.d("zzz_msgutil", msg);
	}

	public static void logInfo(String msg) {
		Log.i("zzz_msgutil", msg);
	}

	public static void logWarning(String msg) {
		Log.w("zzz_msgutil", msg);
	}

	// ---- progress dialogs ----

	/**
	 * Shows message in dialog, or in a new progress dialog when dialog is null; returns the dialog
	 * shown. cancelable lets the back key close it.
	 */
	public static ProgressDialog showProgress(Context ctx, ProgressDialog dialog, String message, boolean cancelable) {
		if (dialog == null) {
			dialog = new ProgressDialog(ctx);
		}
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		return dialog;
	}

	public static int dismissProgress(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		catch (Exception e) {
			Log.e("zzz_msgutil", "dismiss: e=" + Log.getStackTraceString(e));
			return -1;
		}
		return 0;
	}

	// ---- views ----

	/** Sets the layout width and height of view; -1 keeps MATCH_PARENT semantics. */
	public static void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	// ---- accounts ----

	/** The account chooser (Google accounts when allowableAccountTypes says "com.google"). */
	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
			String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
			String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
		return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts, allowableAccountTypes,
				alwaysPromptForAccount, descriptionOverrideText, addAccountAuthTokenType,
				addAccountRequiredFeatures, addAccountOptions);
	}

	// ---- network ----

	/**
	 * @return 1 Wi-Fi (or Ethernet), 2 mobile, 0 no connection
	 */
	public static int getNetworkType(Context ctx) {
		int type = 0;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
					type = 1;
				}
				else {
					type = 2;
				}
			}
		}
		catch (Exception e) {
			Log.e("zzz_msgutil", "net_type: e=" + Log.getStackTraceString(e));
		}
		return type;
	}

	/** Dotted form of a 4-byte IPv4 address. */
	public static String addressToString(byte[] addr) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < addr.length; i++) {
			if (i > 0) {
				sb.append('.');
			}
			sb.append(addr[i] & 0xFF);
		}
		return sb.toString();
	}

	// ---- strings ----

	/** Hex MD5 of s (the user uid is made from the MAC address this way). */
	public static String hash(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i] & 0xFF));
			}
			return sb.toString();
		}
		catch (Exception e) {
			Log.e("zzz_msgutil", "hash: e=" + Log.getStackTraceString(e));
			return "";
		}
	}

	/** The text after the first key in body up to the end of that line, or null without key. */
	public static String extractValue(String body, String key) {
		if (body == null || key == null) {
			return null;
		}
		int start = body.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		int end = body.indexOf('\n', start);
		if (end < 0) {
			end = body.length();
		}
		return body.substring(start, end).trim();
	}

	/** Today's date and other dates as yyyyMMdd. */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * Converts "yyyyMMdd-HHmmss" from time zone from (e.g. "GMT+8") to time zone to, same shape.
	 * A text that does not parse is returned unchanged.
	 */
	public static String convertTimeZone(String time, String from, String to) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd-HHmmss");
			in.setTimeZone(TimeZone.getTimeZone(from));
			Date date = in.parse(time);
			SimpleDateFormat out = new SimpleDateFormat("yyyyMMdd-HHmmss");
			out.setTimeZone(TimeZone.getTimeZone(to));
			return out.format(date);
		}
		catch (Exception e) {
			Log.e("zzz_msgutil", "conv_tz: " + time + ", e=" + Log.getStackTraceString(e));
			return time;
		}
	}

	/** Recordings in MPEG-TS are converted to MP4 before playback. */
	public static boolean needsMp4Conversion(String filename) {
		return filename != null && filename.toLowerCase().endsWith(".ts");
	}

	// ---- streams and files ----

	/**
	 * Reads exactly len bytes into data unless the stream ends or fails first; returns the count
	 * read.
	 */
	public static int readFully(InputStream in, int len, byte[] data) {
		int total = 0;
		try {
			while (total < len) {
				int n = in.read(data, total, len - total);
				if (n < 0) {
					break;
				}
				total += n;
			}
		}
		catch (IOException e) {
			Log.e("zzz_msgutil", "read_fully: " + total + "/" + len + ", e=" + Log.getStackTraceString(e));
		}
		return total;
	}

	public static int writeFile(byte[] data, int len, String path) {
		FileOutputStream out = null;
		int result = 0;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data, 0, len);
		}
		catch (Exception e) {
			Log.e("zzz_msgutil", "write_file: " + path + ", e=" + Log.getStackTraceString(e));
			result = -1;
		}
		finally {
			try {
				if (out != null) out.close();
			}
			catch (Exception e) {
			}
		}
		return result;
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static void copyFile(File src, File dest) throws IOException {
		FileInputStream in = new FileInputStream(src);
		try {
			FileOutputStream out = new FileOutputStream(dest);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
			finally {
				out.close();
			}
		}
		finally {
			in.close();
		}
	}

	/** Total size of the files under dir. */
	public static long getDirSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files == null) {
			return dir.isFile() ? dir.length() : 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getDirSize(f) : f.length();
		}
		return size;
	}

	/** Fills list (cleared first) with the count oldest files of dir, oldest first. */
	public static void collectOldestFiles(String dir, int count, List list) {
		list.clear();
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				long d = a.lastModified() - b.lastModified();
				return d < 0 ? -1 : (d > 0 ? 1 : 0);
			}
		});
		for (int i = 0; i < files.length && list.size() < count; i++) {
			if (files[i].isFile()) {
				list.add(files[i]);
			}
		}
	}

	/** Deletes everything under dir; dir itself stays. */
	public static void clearDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				clearDirectory(f);
			}
			f.delete();
		}
	}

	/** The text of the raw resource id (e.g. a shader source). */
	public static String readRawResource(Context ctx, int id) {
		InputStream in = null;
		try {
			in = ctx.getResources().openRawResource(id);
			byte[] buf = new byte[8192];
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
		catch (Exception e) {
			Log.e("zzz_msgutil", "read_raw: id=" + id + ", e=" + Log.getStackTraceString(e));
			return null;
		}
		finally {
			try {
				if (in != null) in.close();
			}
			catch (Exception e) {
			}
		}
	}

	// ---- GL shaders ----

	/** Compiles source as a shader of type (vertex 35633, fragment 35632); 0 on failure. */
	public static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] status = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
			if (status[0] == 0) {
				Log.e("zzz_msgutil", "shader: " + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	/** Links the two shaders with attributes bound in the listed order; 0 on failure. */
	public static int linkProgram(int vertexShader, int fragmentShader, String[] attributes) {
		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, fragmentShader);
			if (attributes != null) {
				for (int i = 0; i < attributes.length; i++) {
					GLES20.glBindAttribLocation(program, i, attributes[i]);
				}
			}
			GLES20.glLinkProgram(program);
			int[] status = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
			if (status[0] == 0) {
				Log.e("zzz_msgutil", "program: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}

	// ---- props files under ConnectionConfig.baseDir ----

	private static String propsPath(String file) {
		return ConnectionConfig.baseDir + "/" + file;
	}

	private static Properties loadProps(String file) {
		String path = propsPath(file);
		synchronized (propsCache) {
			Properties props = propsCache.get(path);
			if (props == null) {
				props = new Properties();
				File f = new File(path);
				if (f.exists()) {
					FileInputStream in = null;
					try {
						in = new FileInputStream(f);
						props.load(in);
					}
					catch (Exception e) {
						Log.e("zzz_msgutil", "load_props: " + path + ", e=" + Log.getStackTraceString(e));
					}
					finally {
						try {
							if (in != null) in.close();
						}
						catch (Exception e) {
						}
					}
				}
				propsCache.put(path, props);
			}
			return props;
		}
	}

	/** The value of key in file, or null when absent. */
	public String readString(String file, String key) {
		return loadProps(file).getProperty(key);
	}

	/** The value of key in file, or "" when absent. */
	public String read(String file, String key) {
		return loadProps(file).getProperty(key, "");
	}

	public String readPref(String file, String key) {
		return read(file, key);
	}

	public String readValue(String file, String key) {
		return read(file, key);
	}

	public String getValue(String file, String key) {
		return read(file, key);
	}

	public String readProp(String file, String key) {
		return read(file, key);
	}

	/** The value of key in file as an int, 0 when absent or not a number. */
	public int readInt(String file, String key) {
		try {
			return Integer.parseInt(read(file, key).trim());
		}
		catch (Exception e) {
			return 0;
		}
	}

	public int readConfigInt(String file, String key) {
		return readInt(file, key);
	}

	/** Sets key in file; flush writes it to disk. A null value removes the key. */
	public int writeString(String file, String key, String value) {
		Properties props = loadProps(file);
		synchronized (propsCache) {
			if (value == null) {
				props.remove(key);
			}
			else {
				props.setProperty(key, value);
			}
		}
		return 0;
	}

	public int write(String file, String key, String value) {
		return writeString(file, key, value);
	}

	public int writeValue(String file, String key, String value) {
		return writeString(file, key, value);
	}

	public int putValue(String file, String key, String value) {
		return writeString(file, key, value);
	}

	public int saveSetting(String file, String key, String value) {
		return writeString(file, key, value);
	}

	public int writeInt(String file, String key, int value) {
		return writeString(file, key, String.valueOf(value));
	}

	public int writeConfigInt(String file, String key, int value) {
		return writeInt(file, key, value);
	}

	/** Writes file's values to disk. */
	public int flush(String file) {
		Properties props = loadProps(file);
		String path = propsPath(file);
		FileOutputStream out = null;
		int result = 0;
		synchronized (propsCache) {
			try {
				File f = new File(path);
				if (f.getParentFile() != null) {
					f.getParentFile().mkdirs();
				}
				out = new FileOutputStream(f);
				props.store(out, null);
			}
			catch (Exception e) {
				Log.e("zzz_msgutil", "flush_props: " + path + ", e=" + Log.getStackTraceString(e));
				result = -1;
			}
			finally {
				try {
					if (out != null) out.close();
				}
				catch (Exception e) {
				}
			}
		}
		return result;
	}

	public int commit(String file) {
		return flush(file);
	}

	public int applySetting(String file) {
		return flush(file);
	}

	public int saveConfig(String file) {
		return flush(file);
	}
}
