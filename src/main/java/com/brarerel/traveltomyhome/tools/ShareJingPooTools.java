/*
 * A share popup for a scenic spot, a house purchase detail or a companion-travel page. The
 * constructor builds the page URL from type: 99 for purchase, 0 for companion travel, and any
 * other value for a scenic spot, where the value is sent as typeId. It passes that URL, the title,
 * fixed text and the full image address to ShareTreePooTools. After a scenic share with a positive
 * id, onShared reports the share to the server in place of the parent's handling.
 */
package com.brarerel.traveltomyhome.tools;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brarerel.traveltomyhome.http.Https;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 分享弹框：把景点（剪景）、购房详情或搭伴游的网页分享到微信好友、朋友圈、QQ、QQ空间
 */
public class ShareJingPooTools extends ShareTreePooTools {
    /** 分享类型：购房详情 */
    private static final int TYPE_PURCHASE = 99;
    /** 分享类型：搭伴游 */
    private static final int TYPE_DABAN = 0;

    private int id;                                     // 景点/购房/搭伴编号
    /**
     * Also decides in onShared whether the server is told about the share.
     */
    private int type;                                   // 景点时为语言（1 中文，2 英文，3 繁体），99 购房，0 搭伴游

    /**
     * 构造方法
     * @param context 上下文参数
     * @param views 弹框显示位置参照的控件
     * @param id 景点/购房/搭伴编号
     * @param userId 分享人编号
     * @param type 景点时为语言（1 中文，2 英文，3 繁体），99 购房，0 搭伴游
     * @param img 图片地址
     * @param title 标题
     */
    public ShareJingPooTools(Activity context, View views, int id, int userId, int type, String img, String title) {
        // The image address is Https.IMAGE_ADDRESSS followed by the relative path img.
        super(context, views, getShareUrl(id, userId, type), title, "欢迎来“旅游到我家”，开启你最有温度的旅行！",
                Https.IMAGE_ADDRESSS + img);
        this.id = id;
        this.type = type;
    }

    /**
     * 分享的网页地址
     */
    private static String getShareUrl(int id, int userId, int type) {
        if (type == TYPE_PURCHASE) {
            return Https.URL_PURCHASESHARURL + "id=" + id + "&userId=" + userId + "&typeId=1";
        } else if (type == TYPE_DABAN) {
            return Https.URL_SHAREDABAN + "id=" + id + "&userId=" + userId;
        }
        // For example, type 2, id 15 and userId 7 give URL_SHAREJIANJING +
        // "id=15&userId=7&typeId=2".
        return Https.URL_SHAREJIANJING + "id=" + id + "&userId=" + userId + "&typeId=" + type;
    }

    /**
     * 景点分享成功后先告诉服务器
     */
    @Override
    protected void onShared() {
        // Only scenic shares with a real id are reported; purchase and companion-travel shares use
        // the parent's onShared.
        if (type != TYPE_PURCHASE && type != TYPE_DABAN && id > 0) {
            sendToFuWu();
        } else {
            super.onShared();
        }
    }

    /**
     * 景点分享成功后告诉服务器
     */
    private void sendToFuWu() {
        // The reporting user is read from preferences, not from the userId given to the
        // constructor.
        int uid = SharedPreferenceTools.getIntSP(context, "reg_userid");
        HttpUtils hUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");           //类型1.景点2.游记3.问题
        params.addBodyParameter("scenicId", "" + id);   //景点编号
        params.addBodyParameter("userId", "" + uid);    //用户id
        hUtils.send(HttpMethod.POST, Https.URL_SHAREJING, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.i("II", "sharejing--" + arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // A toast appears only when the response status is 200; failures are only logged.
                if (JsonTools.getStatus(arg0.result) == 200) {
                    ToastTools.showToast(context, "分享成功！");
                }
            }
        });
    }
}
