// Stand-in for the com.zhy image loader: hands each load on to Universal Image Loader.
package com.zhy.base.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	/** The loader; sets Universal Image Loader up with its defaults if nothing has yet. */
	public static ImageLoader with(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!uil.isInited()) {
			uil.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return INSTANCE;
	}

	/** Shows the image at url (http://, file://, drawable://...) in the view once loaded. */
	public void load(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}
}
