package unnamed;

import com.google.zxing.Result;

/**
 * Receives the QR code that the scanner view (ZXingScannerView) decoded.
 */
public interface QrResultListener {
    void handleResult(Result rawResult);
}
