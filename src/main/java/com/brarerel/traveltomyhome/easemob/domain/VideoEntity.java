package com.brarerel.traveltomyhome.easemob.domain;

public class VideoEntity {

	/**
	 * Plain data holder: public fields set directly, with no checks.
	 */
	public int ID;
	public String title;// 视频标题
	public int duration;// 时长
	public int size;// 文件大小
	public String filePath;// 视频文件路径

}
