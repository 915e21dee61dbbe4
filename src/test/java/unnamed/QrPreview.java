package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.robolectric.shadows.ShadowCamera;

/** A camera preview frame that shows a QR code, handed to the scanner view as its camera hands it one. */
public final class QrPreview {
	/** The device has a back camera whose picture stands upright on the screen; Robolectric's device has none. */
	public static void addBackCamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
	}

	/**
	 * Waits for the camera that the scanner view opens (Robolectric's shadow camera) and for the view's
	 * layout, then gives the view one NV21 frame of the camera's preview size whose Y plane holds text's
	 * QR code inside the view finder, and runs what the view posts to the main thread.
	 */
	public static void show(ZXingScannerView scanner, String text) throws Exception {
		Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
		wrapper.setAccessible(true);
		StartFixture.await(() -> {
			try {
				return wrapper.get(scanner) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Camera camera = ((CameraWrapper) wrapper.get(scanner)).mCamera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		Rect finder = scanner.getFramingRectInPreview(size.width, size.height);
		int side = Math.min(finder.width(), finder.height());
		int left = finder.centerX() - side / 2, top = finder.centerY() - side / 2;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++) {
				boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		scanner.onPreviewFrame(frame, camera);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
