/*
 * Only the data source changes: overriding buckets() makes every FolderAdapter method read
 * JianJingImageFile.contentList.
 */
package com.brarerel.traveltomyhome.photo;

import android.content.Context;

import java.util.List;

/**
 * 荐景相册文件夹列表的适配器：与FolderAdapter相同，数据取自JianJingImageFile.contentList
 */
public class JianJingFolderAdapter extends FolderAdapter {

	public JianJingFolderAdapter(Context c) {
		super(c);
	}

	@Override
	protected List<ImageBucket> buckets() {
		return JianJingImageFile.contentList;
	}
}
