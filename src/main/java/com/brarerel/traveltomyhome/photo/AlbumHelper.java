/*
 * Lazy singleton that queries the media store for external images, newest modified first, and
 * groups them into one ImageBucket per bucket id. init must run before the first
 * getImagesBucketList, because the query uses the ContentResolver it stores. Results are cached
 * until a refresh is asked for.
 */
package com.brarerel.traveltomyhome.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读出手机里的图片，按相册（bucket）分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	// 相册id -> 相册
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/** 查询全部图片，新的在前 */
	private void buildImagesBucketList() {
		// The map is cleared so that a refresh rebuilds the buckets instead of adding to them.
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			int bucketIdColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int bucketNameColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cur.moveToNext()) {
				String bucketId = cur.getString(bucketIdColumn);
				// The first row of a bucket creates it and takes its display name; later rows only
				// add to it. Rows in the order A, B, A give bucket A with count 2 and bucket B
				// with count 1.
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(bucketNameColumn);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.setImagePath(cur.getString(dataColumn));
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		// The flag is set even when the cursor is null, so an empty result is also cached until
		// refresh.
		hasBuildImagesBucketList = true;
	}

	/** refresh为true时重新查询，否则用上次的结果 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list is returned each time, so callers may reorder or trim it without touching the
		// map. The ImageBucket objects themselves are shared.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
