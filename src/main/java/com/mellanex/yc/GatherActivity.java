package com.mellanex.yc;

import android.provider.MediaStore;

/**
 * The alarm's capture screen when the data type is video: TakePicActivity with the camera's
 * video recorder (from is the same field).
 */
public class GatherActivity extends TakePicActivity {

	@Override
	protected String action() {
		return MediaStore.ACTION_VIDEO_CAPTURE;
	}

	@Override
	protected String suffix() {
		return ".mp4";
	}
}
