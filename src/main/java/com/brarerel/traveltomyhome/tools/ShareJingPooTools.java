package com.brarerel.traveltomyhome.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 分享弹框：把景点（剪景）、购房详情或搭伴游的网页分享到微信好友、朋友圈、QQ、QQ空间
 */
@SuppressLint("InflateParams")
public class ShareJingPooTools implements OnClickListener, Callback, PlatformActionListener {
    /** 分享类型：购房详情 */
    private static final int TYPE_PURCHASE = 99;
    /** 分享类型：搭伴游 */
    private static final int TYPE_DABAN = 0;

    private GridView gV;                                // 分享平台的 GridView
    private TextView exit;                              // 取消
    private View view;                                  // 弹框的布局
    private View views;                                 // 弹框显示位置参照的控件
    private int[] draw = new int[] {
            R.drawable.weixin_log,
            R.drawable.def_wechat,
            R.drawable.qq_log,
            R.drawable.def_qq };
    private String[] name = new String[] {"微信", "朋友圈", "QQ", "QZone"};
    private String[] platforms = new String[] {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};

    private PopupWindow mpopupWindow;
    private Activity context;
    private int id;                                     // 景点/购房/搭伴编号
    private int userId;                                 // 分享人编号，没有时为 0
    private int type;                                   // 景点时为语言（1 中文，2 英文，3 繁体），99 购房，0 搭伴游
    private String img;                                 // 分享的图片地址
    private String title;                               // 分享的标题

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
        this.context = context;
        this.views = views;
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.img = img;
        this.title = title;
        view = LayoutInflater.from(context).inflate(R.layout.single_gv_anim, null);
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        ShareSDK.initSDK(context);
        gV = (GridView) view.findViewById(R.id.ppt_anim_gv);
        exit = (TextView) view.findViewById(R.id.ppt_edit);
        exit.setOnClickListener(this);
        gV.setAdapter(new Tra_Gv_adp());
    }

    /**
     * 在底部显示分享弹框
     */
    public void showPopUpWindow() {
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ppt_edit:
            mpopupWindow.dismiss();
            break;
        default:
            break;
        }
    }

    // 分享平台的数据源
    private class Tra_Gv_adp extends BaseAdapter {

        @Override
        public int getCount() {
            return draw.length;
        }

        @Override
        public Object getItem(int position) {
            return draw[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHo ho;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.simpleimgview_layout, null);
                ho = new ViewHo(convertView);
                convertView.setTag(ho);
            } else {
                ho = (ViewHo) convertView.getTag();
            }
            ho.img.setVisibility(View.GONE);
            ho.img2.setVisibility(View.VISIBLE);
            ho.img2.setImageResource(draw[position]);
            ho.tv.setText(name[position]);
            ho.img2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(platforms[position]);
                }
            });
            return convertView;
        }

        class ViewHo {
            ImageView img;
            ImageView img2;
            TextView tv;

            public ViewHo(View view) {
                img = (ImageView) view.findViewById(R.id.simple_img);
                img2 = (ImageView) view.findViewById(R.id.simgle_img_2);
                tv = (TextView) view.findViewById(R.id.simgle_tv);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 分享的网页地址
     */
    private String getShareUrl() {
        if (type == TYPE_PURCHASE) {
            return Https.URL_PURCHASESHARURL + "id=" + id + "&userId=" + userId + "&typeId=1";
        } else if (type == TYPE_DABAN) {
            return Https.URL_SHAREDABAN + "id=" + id + "&userId=" + userId;
        }
        return Https.URL_SHAREJIANJING + "id=" + id + "&userId=" + userId + "&typeId=" + type;
    }

    /**
     * 分享到某个平台
     */
    private void share(String platformName) {
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
        }
        String url = getShareUrl();
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.setPlatformActionListener(this);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText("欢迎来“旅游到我家”，开启你最有温度的旅行！");
        sp.setUrl(url);
        sp.setTitleUrl(url);
        sp.setSite("旅游到我家");
        sp.setSiteUrl(url);
        sp.setImageUrl(Https.IMAGE_ADDRESSS + img);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        UIHandler.sendEmptyMessage(1, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        UIHandler.sendEmptyMessage(-1, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        UIHandler.sendEmptyMessage(0, this);
    }

    /**
     * 处理分享回调结果
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            ToastTools.showToast(context, "分享失败！");
            break;
        case 0:
            ToastTools.showToast(context, "分享取消！");
            break;
        case 1:
            if (type != TYPE_PURCHASE && type != TYPE_DABAN && id > 0) {
                sendToFuWu();
            } else {
                ToastTools.showToast(context, "分享成功！");
            }
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * 景点分享成功后告诉服务器
     */
    private void sendToFuWu() {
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
                if (JsonTools.getStatus(arg0.result) == 200) {
                    ToastTools.showToast(context, "分享成功！");
                }
            }
        });
    }
}
