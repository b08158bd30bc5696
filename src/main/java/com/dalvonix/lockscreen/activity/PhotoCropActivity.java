package com.dalvonix.lockscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torrilin.imagefilter.Blur;
import com.torrilin.tools.FileUtils;
import com.dalvonix.lockscreen.LockScreenApp;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.utils.ToastUtils;
import com.dalvonix.lockscreen.view.CropMaskView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen: picks a picture from the gallery ("type" 0) or the camera (1), lets the user pan,
 * rotate and blur it under CropMaskView's box, and returns the part under the box, scaled to
 * "w" x "h", as the file path "bitmap". Cancel, back and a failed pick return RESULT_CANCELED.
 */
public class PhotoCropActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	private float w;
	private float h;
	private int type;
	private File capture;
	private Bitmap source;
	private Bitmap shown;
	private float boxW;
	private float boxH;
	private CropMaskView mask;
	private ImageView image;
	private SeekBar blurBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_layout);

		w = getIntent().getFloatExtra("w", 0);
		h = getIntent().getFloatExtra("h", 0);
		type = getIntent().getIntExtra("type", 0);

		mask = (CropMaskView) findViewById(R.id.crop_mask);
		mask.setSize((int) w, (int) h);
		image = (ImageView) findViewById(R.id.crop_image_view);
		blurBar = (SeekBar) findViewById(R.id.crop_blur_bar);
		blurBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.crop_action_cancel).setOnClickListener(this);
		findViewById(R.id.crop_action_blur).setOnClickListener(this);
		findViewById(R.id.crop_action_rotate).setOnClickListener(this);
		findViewById(R.id.crop_action_ok).setOnClickListener(this);

		Intent intent;
		if (type == 1) {
			capture = new File(LockScreenApp.tmpDir, "capture_" + System.currentTimeMillis() + ".jpg");
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capture));
		} else {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		}
		startActivityForResult(intent, 0);
	}

	/** finish() alone returns RESULT_CANCELED. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				InputStream in = getContentResolver().openInputStream(type == 1 ? Uri.fromFile(capture) : data.getData());
				source = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
			}
		}
		if (source == null) {
			if (resultCode == RESULT_OK) {
				ToastUtils.showToast(this, type == 1 ? R.string.fail_capture_image : R.string.fail_load_image);
			}
			finish();
			return;
		}
		// The mask has its size only after the first layout.
		mask.post(new Runnable() {
			public void run() {
				show();
			}
		});
	}

	/**
	 * Shows the source scaled to cover the mask's box, then blurred. The image is padded by the
	 * box's offset in the mask, so the scroll offsets are where the box lies on the shown bitmap.
	 */
	private void show() {
		// The box as CropMaskView draws it: 3/4 of the width, with the ratio w:h, centred.
		int W = mask.getWidth();
		int H = mask.getHeight();
		boxW = W * 0.75f;
		boxH = boxW;
		if (w > h) {
			boxH = boxW * h / w;
		} else {
			boxW = boxH * w / h;
		}
		// The bitmap itself is scaled: HorizontalScrollView measures its child at the child's own
		// width.
		float scale = Math.max(boxW / source.getWidth(), boxH / source.getHeight());
		shown = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
				Math.round(source.getHeight() * scale), true);
		if (blurBar.getProgress() > 0) {
			shown = Blur.fastblur(this, shown, blurBar.getProgress());
		}
		int padX = (int) ((W - boxW) / 2);
		int padY = (int) ((H - boxH) / 2);

		image.setImageBitmap(shown);
		image.setPadding(padX, padY, padX, padY);
		image.setLayoutParams(new FrameLayout.LayoutParams(shown.getWidth() + 2 * padX, shown.getHeight() + 2 * padY));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_action_rotate) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			show();
		} else if (v.getId() == R.id.crop_action_blur) {
			blurBar.setVisibility(blurBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v.getId() == R.id.crop_action_ok) {
			int x = findViewById(R.id.hscroll_view).getScrollX();
			int y = findViewById(R.id.vscroll_view).getScrollY();
			Bitmap part = Bitmap.createBitmap(shown, x, y, Math.min((int) boxW, shown.getWidth() - x),
					Math.min((int) boxH, shown.getHeight() - y));
			String path = LockScreenApp.tmpDir + File.separator + "crop_" + System.currentTimeMillis() + ".jpg";
			FileUtils.saveBitmap2SD(Bitmap.createScaledBitmap(part, (int) w, (int) h, true), path);
			setResult(RESULT_OK, new Intent().putExtra("bitmap", path));
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		show();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
