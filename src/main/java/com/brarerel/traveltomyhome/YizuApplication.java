package com.brarerel.traveltomyhome;

import java.util.Map;

/**
 * 全局数据：制作行程时各城市图片和说明的暂存（城市图片地址 -> 说明，"head" -> 行程标题）。
 * 应用的 Application 是 application.MyApplication，这里只放各页面之间共用的静态数据。
 */
public class YizuApplication {

	/** 行程图片与说明的暂存，未用时为 null */
	public static Map<String, String> mapItems;

	private YizuApplication() {
	}
}
