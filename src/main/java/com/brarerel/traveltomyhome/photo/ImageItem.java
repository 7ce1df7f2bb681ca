/*
 * Holds an image path and a bitmap that is decoded from that path on first use and then cached.
 */
package com.brarerel.traveltomyhome.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张图片：路径和缩略后的位图
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** 没有位图时按路径缩小解码（边长不超过1000） */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int i = 0;
			// The exponent grows until both halved sides are at most 1000. A 3000x2000 image gives
			// 1500x1000 at i=1, which is still over, and 750x500 at i=2, so inSampleSize is 4.
			while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
				i++;
			}
			options.inSampleSize = (int) Math.pow(2.0D, i);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
