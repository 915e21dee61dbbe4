package unnamed;

import android.util.Log;

public class CommonTask extends Thread {
	public String threadName = "CommonTask";
	private volatile int state = 0;
	public long timeout = 0;
	private volatile boolean running = true;

	public CommonTask(long timeout) {
		this.timeout = timeout < 0 ? 0 : timeout;
		this.setName(this.threadName + "-" + this);
	}

	protected int onCleanup() {
		return 0;
	}

	/*
	Timeout interval of the 'wait' method causing the current thread to
	wait until another change state method is called.
	@param timeout	the maximum time to wait. 0 means untimed wait.
					< 0 is not a valid value.
	@return negative for error.
	*/
	public final int setTimeout(long timeout) {
		if (timeout < 0)
			return -1;
		synchronized(this) {
			this.timeout = timeout;
		}
		return 0;
	}

	/**
	The body of each iteration of the work loop.
	*/
	protected int doWork() {
		return 0;
	}

	public final int setWorking(boolean running) {
		synchronized(this) {
			synchronized(this) {
				this.running = running;
			}
		}
		return 0;
	}

	public synchronized int begin() {
		this.state = 1;
		this.start();
		return 0;
	}

	public int cancel() {
		synchronized(this) {
			this.state = 2;
			if (this.isAlive())
				this.notify();
		}
		return 0;
	}

	public int onStart() {
		return 0;
	}

	/**
	The object is available only if the state is NOT DEAD (2).
	*/
	protected boolean isActive() {
		return (this.getState3() != 2);
	}

	protected void finalize() throws java.lang.Throwable {
		try {
			synchronized(this) {
				this.cancel();
			}
		} finally {
			super.finalize();
		}
	}

	/**
	Wake this thread up from time-out and signal.
	*/
	public final synchronized int wake() {
		this.notify();
		return 0;
	}

	public void run() {
		try {
			this.onStart();
			while(true) {
				try {
					this.doWork();
				} catch (Exception e) {
					Log.e("zzz", this.threadName + ".run(): " + this + "" + Log.getStackTraceString(e));
				} finally {
					synchronized(this) {
						if (this.state == 2) break;
						else if (this.running) this.wait(this.timeout);
						if (this.state == 2) break;
						else this.state = 0;
					}
				}
			}
		} catch (Exception e) {
			Log.e("zzz", this.threadName + ".run(): " + this + "" + Log.getStackTraceString(e));
		} finally {
			this.onCleanup();
		}
	}

	public final synchronized int getState3() {
		return this.state;
	}

	@Override
	public synchronized void start() {
		if (this.state == 1) {
			super.start();
			this.state = 0;
		}
	}
}
