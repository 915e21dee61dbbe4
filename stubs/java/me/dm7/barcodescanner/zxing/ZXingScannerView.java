/*
 * Stand-in for me.dm7.barcodescanner.zxing.ZXingScannerView (the barcodescanner library's camera
 * view, which no registry serves). It opens no camera: it is a plain view that takes the preview
 * frames it is given (decodeFrame), decodes QR codes in them with the served zxing core library,
 * and hands each result on to its result handler while the preview runs.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import unnamed.QrResultListener;

public class ZXingScannerView extends FrameLayout {
    private QrResultListener resultHandler;
    private volatile boolean previewing = false;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ZXingScannerView(Context context) {
        super(context);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    public void setResultHandler(QrResultListener handler) {
        this.resultHandler = handler;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }

    public void resumeCameraPreview(QrResultListener handler) {
        this.resultHandler = handler;
        previewing = true;
    }

    /**
     * One preview frame: luminance (Y plane) of width x height. A QR code found in it goes to the
     * result handler on the main thread, and the preview pauses until resumed.
     * @return true when a code was decoded and handed on
     */
    public boolean decodeFrame(byte[] luminance, int width, int height) {
        if (!previewing || resultHandler == null) {
            return false;
        }
        final Result result;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return false;
        } finally {
            reader.reset();
        }
        Log.d("zxing", "scan: " + result.getText());
        previewing = false;
        final QrResultListener handler = resultHandler;
        mainHandler.post(new Runnable() {
            public void run() {
                handler.handleResult(result);
            }
        });
        return true;
    }
}
