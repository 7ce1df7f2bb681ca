/*
 * Shows a bottom popup with a grid of share targets and sends a webpage link with title, text and
 * image to the tapped one through ShareSDK. The constructor stores the share data, inflates the
 * popup layout and wires the grid adapter, and showPopUpWindow then displays it. Tapping a grid
 * icon calls share with the platform name at the same index, which dismisses the popup and hands
 * the parameters to ShareSDK. The SDK reports back through onComplete, onError or onCancel, and
 * each posts a code to UIHandler with this object as the Callback, so handleMessage shows the
 * result. Subclasses can pass the album flag and override onShared.
 */
package com.brarerel.traveltomyhome.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler.Callback;
import android.os.Message;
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
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 活动网页分享弹框：把网页里要求分享的链接分享到微信好友、朋友圈、QQ、QQ空间
 */
@SuppressLint("InflateParams")
public class ShareTreePooTools implements OnClickListener, Callback, PlatformActionListener {
    /** 应用的下载页 */
    static final String APP_URL = "http://zhushou.360.cn/detail/index/soft_id/3008072";

    private GridView gV;                                // 分享平台的 GridView
    private TextView exit;                              // 取消
    private View view;                                  // 弹框的布局
    private View views;                                 // 弹框显示位置参照的控件
    /**
     * draw, name and platforms are parallel arrays read at the same index by the grid adapter, so
     * an entry added to one must go into all three at the same position.
     */
    private int[] draw = new int[] {
            R.drawable.weixin_log,
            R.drawable.def_wechat,
            R.drawable.qq_log,
            R.drawable.def_qq,
            R.drawable.def_album };
    private String[] name = new String[] {"微信", "朋友圈", "QQ", "QZone", "手机相册"};
    /**
     * The last entry is the album item, which has no ShareSDK platform, so its platform name is
     * null.
     */
    private String[] platforms = new String[] {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, null};
    private int count;                                  // 显示的平台数：不带“手机相册”时为 4

    protected PopupWindow mpopupWindow;
    protected Activity context;
    private String url;                                 // 分享的链接
    private String title;                               // 标题
    private String content;                             // 内容
    private String imgUrl;                              // 图片地址

    /**
     * 构造方法
     * @param context 上下文参数
     * @param views 弹框显示位置参照的控件
     * @param url 分享的链接
     * @param title 标题
     * @param content 内容
     * @param imgUrl 图片地址
     */
    public ShareTreePooTools(Activity context, View views, String url, String title, String content, String imgUrl) {
        this(context, views, url, title, content, imgUrl, false);
    }

    /**
     * @param album 是否带“手机相册”一项，点它时 share 收到的平台名为 null
     */
    protected ShareTreePooTools(Activity context, View views, String url, String title, String content, String imgUrl,
                                boolean album) {
        // With five entries, count is 5 when album is true and 4 otherwise; the adapter reports
        // count as its size, so in the second case the last (album) item is simply not shown.
        this.count = album ? draw.length : draw.length - 1;
        this.context = context;
        this.views = views;
        this.url = url;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        // Inflated once with no parent; the same view is set as the popup content on every show.
        view = LayoutInflater.from(context).inflate(R.layout.single_gv_anim, null);
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        // ShareSDK is initialised here so that share can later call ShareSDK.getPlatform.
        ShareSDK.initSDK(context);
        gV = (GridView) view.findViewById(R.id.ppt_anim_gv);
        exit = (TextView) view.findViewById(R.id.ppt_edit);
        exit.setOnClickListener(this);
        // The adapter reads draw, name, platforms and count, which the constructor sets before
        // calling init.
        gV.setAdapter(new Tra_Gv_adp());
    }

    /**
     * 在底部显示分享弹框
     */
    public void showPopUpWindow() {
        // The popup is built only on the first call and reused afterwards.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // An empty background drawable, together with focusable and outside-touchable, lets a
            // tap outside the popup or the back key dismiss it.
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        // Anchored to the bottom of the window that holds views, full width and as tall as its
        // content.
        mpopupWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ppt_edit:
            // The cancel button lives in the popup layout, so it can only be tapped after
            // showPopUpWindow has created mpopupWindow.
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
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the icon resource id, not a platform name.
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
            // The item layout has two image views; only img2 is used here, and img is hidden.
            ho.img.setVisibility(View.GONE);
            ho.img2.setVisibility(View.VISIBLE);
            ho.img2.setImageResource(draw[position]);
            ho.tv.setText(name[position]);
            // A new listener is set on every bind because a recycled convertView may now stand for
            // a different position.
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
     * 分享到某个平台
     */
    protected void share(String platformName) {
        // share is protected and can be called without the popup ever being shown, hence the null
        // check.
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
        }
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.setPlatformActionListener(this);
        // The link goes into url, titleUrl and siteUrl because different platforms read different
        // fields; SHARE_WEBPAGE sends it as a link card with title, text and image.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(url);
        sp.setTitleUrl(url);
        sp.setSite("旅游到我家");
        sp.setSiteUrl(url);
        sp.setImageUrl(imgUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The SDK callbacks become message codes: 1 for success, -1 for error and 0 for cancel.
        // UIHandler hands them to handleMessage on this object.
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
        // The codes are the ones posted by onComplete, onError and onCancel; any other code is
        // ignored.
        switch (msg.what) {
        case -1:
            ToastTools.showToast(context, "分享失败！");
            break;
        case 0:
            ToastTools.showToast(context, "分享取消！");
            break;
        case 1:
            onShared();
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * 分享成功
     */
    protected void onShared() {
        // Subclasses override this to act on success in place of, or besides, this toast.
        ToastTools.showToast(context, "分享成功！");
    }
}
