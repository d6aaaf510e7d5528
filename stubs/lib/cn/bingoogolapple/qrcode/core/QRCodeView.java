// Stand-in for BGAQRCode 1.2.x (not served by Maven Central; there is no camera here): only the members this app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * A scanner view without a camera: it draws a dark preview and, when shown, the scan frame. A
 * picture handed to decodeQRCode(Bitmap) is decoded with ZXing core, as the camera's frames would be.
 */
public abstract class QRCodeView extends View {

    private final Paint framePaint = new Paint();
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean scanRectShown;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
        invalidate();
    }

    /** Closes the camera and stops spotting; hides the scan frame. */
    public void stopCamera() {
        spotting = false;
        scanRectShown = false;
        cameraOpen = false;
        invalidate();
    }

    /** Opens the camera if needed and waits for one code. */
    public void startSpot() {
        startCamera();
        spotting = true;
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * Hands in a decoded code, as the camera would. While spotting, it ends the spot and calls the
     * delegate's onScanQRCodeSuccess; otherwise it is ignored.
     */
    public void handleResult(String result) {
        if (!spotting) {
            return;
        }
        spotting = false;
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** Decodes a QR or bar code in the picture with ZXing and hands its text to handleResult; false when none is found. */
    public boolean decodeQRCode(Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        try {
            handleResult(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(cameraOpen ? Color.rgb(0x20, 0x20, 0x20) : Color.BLACK);
        if (scanRectShown) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
