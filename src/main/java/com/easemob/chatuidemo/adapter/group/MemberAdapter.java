/*
 * Lays out member avatars for a group: one cell per user id plus a trailing add cell. Every bind
 * inflates a new view and sizes both avatar images from the screen width. For member cells it
 * posts the user id to a user lookup and, when the JSON status is 200, loads the returned head
 * image into that cell asynchronously. The context must be an Activity so the display metrics can
 * be read.
 */
package com.easemob.chatuidemo.adapter.group;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.view.FBUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberAdapter extends ArrayAdapter<String> {

    private Context mContext;

    /**
     * Layout resource inflated for every cell, taken from the constructor's resource id.
     */
    private int res = 0;
    private List<String> objects;
    /**
     * Shared by all pending requests; each success callback overwrites it before reading it.
     */
    private UserInfo user;

    public MemberAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        res = textViewResourceId;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The extra slot is the add cell, so an empty member list still shows one cell.
        return super.getCount() + 1;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every bind inflates a new view and, for member cells, sends a
        // new request.
        final ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(res, null);
        holder.imageView = (ImageView) view.findViewById(R.id.iv_avatar);
        holder.iv_avatarTo = (ImageView) view.findViewById(R.id.iv_avatarTo);
        holder.groupTabLayout = (RelativeLayout) view.findViewById(R.id.groupTabLayout);
        view.setTag(holder);
        // Only the first cell shows the group tab.
        holder.groupTabLayout.setVisibility(View.GONE);
        if (position == 0) {
            holder.groupTabLayout.setVisibility(View.VISIBLE);
        }

        //获取屏幕宽
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        // 设置自适应
        int xPx = FBUtil.dip2px(mContext, 20.0F); //20dp
        int width = metric.widthPixels; // 屏幕宽度（像素）
        // Fits four images per row after six 20dp gaps, e.g. a 1080 px screen with xPx of 60 gives
        // (1080 - 360) / 4 = 180 px.
        holder.imageView.getLayoutParams().width = (width - 6 * xPx) / 4;
        holder.imageView.getLayoutParams().height = (width - 6 * xPx) / 4;
        holder.iv_avatarTo.getLayoutParams().width = (width - 6 * xPx) / 4;
        holder.iv_avatarTo.getLayoutParams().height = (width - 6 * xPx) / 4;


        // 最后一项显示为添加按钮
        if (getCount() == (position + 1)) {
            holder.iv_avatarTo.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.iv_avatarTo.setVisibility(View.GONE);
            final String userId = getItem(position);
            view.setVisibility(View.VISIBLE);
            // 查询成员头像
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", userId);  //被请求的人（就是user）
            HttpUtils http = new HttpUtils();
            // The callback runs later and writes to the holder captured for this cell's view.
            http.send(HttpRequest.HttpMethod.POST, Https.URL_USER_SELECT_USER, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    String status = JsonTools.getRelustStatus(result);
                    if (status != "") {
                        // For any other status the image keeps whatever the layout gives it.
                        if (status.equals("200")) {// 成功
                            user = JsonTools.getOtherUserInfo(result);

                            // An empty or missing head path falls back to the launcher icon.
                            if (user.getHead() != null && !user.getHead().equals("")) {
                                ImageLoader.getInstance().displayImage("http://media.example/" + user.getHead(), holder.imageView);
                            } else {
                                holder.imageView.setImageResource(R.drawable.ic_launcher);
                            }
                        }
                    }
                }
                // On failure the cell keeps its inflated image.
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }

        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
        ImageView iv_avatarTo;  // +
        RelativeLayout groupTabLayout; // 组员
    }

}
