package com.mellanex.yc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.Init;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The alarm's capture screen: opens the camera for a photo and hands what it took to
 * UploadService, which sends the alarm and dials the hint phone. Backing out of the camera sends
 * nothing. The alarm tiles fill UploadService.mUploadData and set from before opening it.
 */
public class TakePicActivity extends Activity {
	private static final int CODE_CAPTURE = 1;
	/** The tile that opened the screen ("110", "120", "elevator", ...). */
	public static String from;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(getClass().getSimpleName(), "alarm from " + from);
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		file = new File(Environment.getExternalStorageDirectory(), Init.getPhoneNumber(this) + timeStamp + suffix());
		Intent capture = new Intent(action());
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(capture, CODE_CAPTURE);
	}

	/** The camera action this screen asks for. */
	protected String action() {
		return MediaStore.ACTION_IMAGE_CAPTURE;
	}

	/** The captured file's extension. */
	protected String suffix() {
		return ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CODE_CAPTURE && resultCode == RESULT_OK) {
			UploadService.upload(this, file);
		}
		finish();
	}
}
