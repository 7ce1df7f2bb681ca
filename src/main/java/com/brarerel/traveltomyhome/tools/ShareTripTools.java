package com.brarerel.traveltomyhome.tools;

import android.app.Activity;
import android.view.View;

import com.brarerel.traveltomyhome.http.Https;

/**
 * 旅行图分享弹框：把应用的下载页分享到微信好友、朋友圈、QQ、QQ空间
 */
public class ShareTripTools extends ShareTreePooTools {

    /**
     * 构造方法
     * @param context 上下文参数
     * @param views 弹框显示位置参照的控件
     * @param image 封面图片地址
     * @param tId 旅行图编号（分享内容不用）
     * @param userId 作者编号（分享内容不用）
     * @param userName 作者名字
     * @param title 旅行图标题
     */
    public ShareTripTools(Activity context, View views, String image, int tId, int userId, String userName, String title) {
        super(context, views, APP_URL, title, userName + "的旅行图，欢迎来“旅游到我家”一起看看！",
                Https.IMAGE_ADDRESSS + image);
    }
}
