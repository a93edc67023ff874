/*
 * Shows a camera preview and tries to decode a QR code in each preview frame with ZXing; the first
 * decoded text ends the screen with RESULT_OK and a "result" extra. The camera is opened in
 * onResume and released in onPause. surfaceCreated attaches the preview display once the surface
 * exists. The static title is copied into the title view in onCreate.
 */
package zxing.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.pelvivex.lssongsyfood.BaseActivity;
import app.pelvivex.lssongsyfood.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * The QR scanner: the camera preview, each frame decoded with ZXing; the first code's text is
 * returned as "result".
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	//扫码界面标题
	public static String title = "";

	/**
	 * One reader decodes every frame, and decode runs inside onPreviewFrame.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.txtTitle)).setText(title);
		((SurfaceView) findViewById(R.id.surfaceView)).getHolder().addCallback(this);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() with no argument opens the first back-facing camera; a
			// RuntimeException from opening or setup lands in the catch and shows a toast.
			camera = Camera.open();
			camera.setPreviewCallback(this);
			// The preview display is set once the surface exists, which the Camera API allows
			// after startPreview.
			camera.startPreview();
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared first so that no frame reaches onPreviewFrame while the
			// camera is being stopped and released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Nulling the field lets surfaceCreated and a later onPause skip a camera that was
			// already released.
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The camera is null here when opening it failed in onResume.
			if (camera != null) camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is taken as the luminance region, so only the first width*height bytes,
		// the Y plane, are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// The callback is detached so that frames already queued before finish cannot decode
			// and finish again.
			camera.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} catch (ReaderException e) {
			// no code in this frame: wait for the next one
		}
	}
}
