/*
 * Allocates shared byte buffers as public static fields of the Application subclass, so any code
 * in the process reaches the same instances without passing them around. Static initializers run
 * once, in the order written, when the class is first initialized. Together they reserve 24 ×
 * 300,000 + 2 × 41,943,040 + 16 = 91,086,096 bytes of direct memory.
 */
package a.m.angel.android;

import android.app.Application;

import java.nio.ByteBuffer;

public class GlobalClass extends Application
{

	/**
	 * Direct buffers sit outside the Java heap and start zero-filled, with position 0 and limit
	 * equal to capacity.
	 */
	public static ByteBuffer[] frameBuffers = new ByteBuffer[] {
		ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
		,ByteBuffer.allocateDirect(300000)
	};

	static {
		// The array is a local of the static block, so these eight one-byte heap buffers are
		// referenced only while the block runs.
		ByteBuffer[] heapBuffers = new ByteBuffer[] {
			ByteBuffer.allocate(1)
			,ByteBuffer.allocate(1)
			,ByteBuffer.allocate(1)
			,ByteBuffer.allocate(1)
			,ByteBuffer.allocate(1)
			,ByteBuffer.allocate(1)
			,ByteBuffer.allocate(1)
			,ByteBuffer.allocate(1)
		};
	}

/**
 * 40 * 1024 * 1024 = 41,943,040 bytes, well within int range; bigBuffer below reserves the same
 * amount again.
 */
public static ByteBuffer largeBuffer = ByteBuffer.allocateDirect(40 * 1024 * 1024);

/**
 * Plain monitor object for synchronized blocks; it holds no state of its own.
 */
public static Object lock = new Object();
public static ByteBuffer bigBuffer = ByteBuffer.allocateDirect(40 * 1024 * 1024);
/**
 * Eight direct buffers of one byte each; spareBuffers below has the same shape.
 */
public static ByteBuffer[] smallBuffers = new ByteBuffer[] {
		ByteBuffer.allocateDirect(1)
		,ByteBuffer.allocateDirect(1)
		,ByteBuffer.allocateDirect(1)
		,ByteBuffer.allocateDirect(1)
		,ByteBuffer.allocateDirect(1)
		,ByteBuffer.allocateDirect(1)
		,ByteBuffer.allocateDirect(1)
		,ByteBuffer.allocateDirect(1)
		
	};
public static ByteBuffer[] spareBuffers = new ByteBuffer[] {
	ByteBuffer.allocateDirect(1)
	,ByteBuffer.allocateDirect(1)
	,ByteBuffer.allocateDirect(1)
	,ByteBuffer.allocateDirect(1)
	,ByteBuffer.allocateDirect(1)
	,ByteBuffer.allocateDirect(1)
	,ByteBuffer.allocateDirect(1)
	,ByteBuffer.allocateDirect(1)
	
};

}
