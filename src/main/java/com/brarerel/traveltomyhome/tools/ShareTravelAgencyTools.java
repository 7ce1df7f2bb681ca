package com.brarerel.traveltomyhome.tools;

import android.app.Activity;
import android.view.View;

import com.brarerel.traveltomyhome.http.Https;

/**
 * 旅行社线路分享弹框：把应用的下载页分享到微信好友、朋友圈、QQ、QQ空间
 */
public class ShareTravelAgencyTools extends ShareTreePooTools {

    /**
     * 构造方法
     * @param context 上下文参数
     * @param views 弹框显示位置参照的控件
     * @param img 线路图片地址
     * @param travelAgencyId 旅行社线路编号（分享内容不用）
     * @param title 线路标题
     * @param type 详情页样式：1 一张图，2 两张图（分享内容不用）
     * @param lan 语言：1 中文，2 英文，3 繁体（分享内容不用）
     */
    public ShareTravelAgencyTools(Activity context, View views, String img, int travelAgencyId, String title, int type, int lan) {
        super(context, views, APP_URL, title, "欢迎来“旅游到我家”，开启你最有温度的旅行！", Https.IMAGE_ADDRESSS + img);
    }
}
