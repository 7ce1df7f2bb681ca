package com.brarerel.traveltomyhome.photo;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选图的临时数据：各分组选中的图片、已上传图片的地址
 */
public class Bimp {
	/** 已加载进网格的图片数 */
	public static int max = 0;
	/** 最近一次打开相册的分组 */
	public static int latest_index = 0;
	/** 本次在相册里新选的图片，取消时从分组里去掉 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	/** 各分组选中的图片，key为分组 */
	public static Map<Integer, ArrayList<ImageItem>> tempSelectBitmaps = new HashMap<Integer, ArrayList<ImageItem>>();
	/** 各分组已上传图片的地址，key为分组 */
	public static Map<Integer, ArrayList<String>> imglist = new HashMap<Integer, ArrayList<String>>();
	/** 编辑页保存草稿的SharedPreferences，发布后清空 */
	public static List<SharedPreferences> splist = new ArrayList<SharedPreferences>();
}
