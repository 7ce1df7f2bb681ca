/*
 * Renders a list of order beans as rows for a ListView. Each row shows the guide avatar and a
 * cover image loaded through ImageLoader, the title, a summary line, and a status label mapped
 * from the order result. Tapping the header area opens the order-detail screen with the bean
 * serialized into the Intent. Tapping the guide area opens a profile screen, flagged by whether
 * the profile belongs to the user stored in preferences. setData swaps the backing list and
 * addData appends to it, and both refresh the view.
 */
package com.brarerel.traveltomyhome.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.activity.Order_XiangqingAty;
import com.brarerel.traveltomyhome.beans.OrderBean;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Daoyou_order_Adapter extends BaseAdapter {

    private Context context;

    /**
     * Backing rows. It may be null, in which case getCount reports 0, but addData and getView
     * assume it is non-null.
     */
    private List<OrderBean> list;

    private ProgressDialog prograssdialog;

    /**
     * Refreshed from preferences on every getView. The profile click listener reads this field at
     * tap time, so it sees the value from the most recent bind.
     */
    private int userId;

    public Daoyou_order_Adapter(Context context, List<OrderBean> list) {
        super();
        this.context = context;
        this.list = list;


    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public OrderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row instead of reusing convertView. The holder is attached as
        // a tag but is not read back.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.youke_order_list_item, null);
        ViewHolder holder = new ViewHolder();
        holder.head = (ImageView) convertView.findViewById(R.id.head);

        holder.title_img = (ImageView) convertView.findViewById(R.id.title_img);
        holder.daoyou_name = (TextView) convertView
                .findViewById(R.id.daoyou_name);
        holder.head_title = (TextView) convertView
                .findViewById(R.id.head_title);
        holder.order_jianjie = (TextView) convertView
                .findViewById(R.id.order_jianjie);
        holder.order_price = (TextView) convertView
                .findViewById(R.id.order_price);

        holder.delete_order = (TextView) convertView
                .findViewById(R.id.delete_order);
        holder.do_order = (TextView) convertView
                .findViewById(R.id.do_order);

        holder.head_rl = (RelativeLayout) convertView
                .findViewById(R.id.head_rl);
        holder.order_tixing = (TextView) convertView
                .findViewById(R.id.order_tixing);

        holder.daoyou_info_rl = (RelativeLayout) convertView
                .findViewById(R.id.daoyou_info_rl);
        convertView.setTag(holder);

        userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
        final OrderBean bean = list.get(position);
        ImageLoader.getInstance().displayImage("http://media-host.example/" +bean.getHead(), holder.head);

        if (TextUtils.isEmpty(bean.getImage())) {
            holder.title_img.setBackgroundResource(R.drawable.youji_details_bg);
        } else {
            ImageLoader.getInstance().displayImage("http://media-host.example/" +bean.getImage(), holder.title_img);
        }

        holder.daoyou_name.setText(bean.getName());
        holder.head_title.setText(bean.getTitle());
        // Keeps only the first ten characters of each time string. A value shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        String starttime = bean.getBeginTime().substring(0, 10);
        String overtime = bean.getEndTime().substring(0, 10);
        holder.order_jianjie.setText("订单总价:" + bean.getAmount()/100 + "元，开始日期:"
                + starttime + "，结束日期:" + overtime + "，导游名称:"
                + bean.getName() + "，订单编号:" + bean.getMorderid());
        // Exact string matches against five known results. Any other result leaves order_tixing
        // with whatever text the layout gives it, and a null result throws NullPointerException.
        if (bean.getResult().equals("等待付款")) {
            holder.order_tixing.setText("等待支付");
        }

        if (bean.getResult().equals("支付完成")) {
            holder.order_tixing.setText("支付成功");
        }

        if (bean.getResult().equals("交易完成")) {
            holder.order_tixing.setText("交易成功");
        }

        if (bean.getResult().equals("评价完成")) {
            holder.order_tixing.setText("评价成功");
        }

        if (bean.getResult().equals("退款完成")) {
            holder.order_tixing.setText("退款完成");
        }
        // The listeners capture the final bean of this position, so each row opens its own order
        // even though rows are rebuilt.
        holder.head_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Order_XiangqingAty.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("orderinfo", bean);
                intent.putExtras(bundle);
                // Both extras are fixed at 1 here and are read by Order_XiangqingAty.
                intent.putExtra("flag", 1);
                intent.putExtra("myflag", 1);
                context.startActivity(intent);
            }
        });

        holder.daoyou_info_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewPeopleInfoAty.class);
                // Compares as strings. With userId 42 and a bean user id of "42", the profile
                // opens with who=1 and id "42". Any other id passes the bean's own id with who=0.
                if (bean.getUserId().equals(String.valueOf(userId))) {
                    intent.putExtra("id", String.valueOf(userId));
                    intent.putExtra("who", 1);
                } else {
                    intent.putExtra("id", bean.getUserId());
                    intent.putExtra("who", 0);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views. Only head through daoyou_info_rl are bound in getView; order_price,
     * delete_order and do_order are looked up but never set.
     */
    public static class ViewHolder {
        ImageView head;
        ImageView title_img;

        TextView daoyou_name;
        TextView head_title;
        TextView order_jianjie;
        TextView order_price;
        TextView delete_order;
        TextView do_order;
        TextView order_tixing;//提醒语
        RelativeLayout head_rl;
        RelativeLayout daoyou_info_rl;

    }

    /**
     * Replaces the reference with the caller's list rather than copying it, so later changes to
     * that list show up after the next refresh.
     */
    public void setData(List<OrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which therefore must be non-null and mutable, such as one
     * previously handed to setData.
     */
    public void addData(List<OrderBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

}
