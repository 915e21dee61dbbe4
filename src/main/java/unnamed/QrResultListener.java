package unnamed;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Receives the QR code that the scanner view (ZXingScannerView) decoded.
 */
public interface QrResultListener extends ZXingScannerView.ResultHandler {
}
