package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the banner library's 1.x image loader: fills one page's ImageView from a path.
 */
public abstract class ImageLoader {
	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
