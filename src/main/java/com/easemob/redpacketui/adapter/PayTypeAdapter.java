/*
 * Fills RecyclerView rows for a list of payment options, choosing each row's label, icon and look
 * from PayTypeInfo.payType and its availability flags. addPayTypes appends options, and bindItem
 * draws each one, reading label text from string resources and formatting amounts with
 * formatAmount. An unavailable option is drawn greyed, and its root view is made not clickable.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<PayTypeInfo> payTypes = new ArrayList<>();

    public PayTypeAdapter(Context context){
        super();
        this.context = context;
    }

    private void bindItem(PayTypeViewHolder holder, final int position){
        PayTypeInfo info = payTypes.get(position);
        String typeName = "";
        int resId = 0;
        // For payType 0 the label uses the my_change string with the change balance. When
        // changeAvailable is false the row gets the grey icon, the unselected text colour, no
        // arrow and no click. Its divider is hidden in both cases.
        if(info.payType == 0){
            String payType = String.format(context.getResources().getString(R.string.my_change),info.changeBalance);
            if(info.changeAvailable){
                resId = R.drawable.rp_change_icon;
                holder.typeName.setText(payType);
                holder.icon.setImageResource(resId);
            }else{
                resId = R.drawable.rp_change_icon_grey;
                holder.arrow.setVisibility(View.GONE);
                holder.typeName.setTextColor(context.getResources().getColor(R.color.text_unselected));
                holder.rootView.setClickable(false);
                holder.typeName.setText(payType);
                holder.icon.setImageResource(resId);
            }
            holder.divider.setVisibility(View.GONE);
        }else if(info.payType==1){
            String payType;
            if(info.jdAvailable){
                payType = String.format(context.getResources().getString(R.string.jd_pay), info.bankName, info.cardSuffix);
                resId = R.drawable.rp_jd_icon;
                holder.typeName.setText(payType);
                holder.icon.setImageResource(resId);
            }else{
                payType = String.format(context.getResources().getString(R.string.jd_pay), info.bankName, info.cardSuffix);
                holder.typeName.setTextColor(context.getResources().getColor(R.color.text_unselected));
                holder.typeName.setText(payType);
                resId = R.drawable.rp_jd_grey_icon;
                holder.rootView.setClickable(false);
                holder.icon.setImageResource(resId);
            }
            String format = context.getResources().getString(R.string.choose_pay_jd_limit);
            // Both limits go through formatAmount, so the line always shows two decimals.
            holder.limit.setText(String.format(format,formatAmount(info.singleLimit), formatAmount(info.singleDayLimit)));
        } else {
            // The remaining types only change the label and icon: 3 and 4 use the ali_pay and
            // wx_pay strings, and 2 uses add_bankcard and also hides the limit line. A value
            // matching none of them keeps the empty label and resource id 0.
            if(info.payType == 3){
                typeName = context.getString(R.string.ali_pay);
                resId = R.drawable.rp_alipay_icon;
            }
            if(info.payType == 4) {
               typeName = context.getString(R.string.wx_pay);
               resId = R.drawable.rp_wxpay_icon;
            }
            if(info.payType == 2) {
                typeName = context.getResources().getString(R.string.add_bankcard);
                resId = R.drawable.rp_add_card_icon;
                holder.limit.setVisibility(View.GONE);
            }
            holder.typeName.setText(typeName);
            holder.icon.setImageResource(resId);
        }

    }

    /**
     * The pattern gives at least one integer digit, no grouping and exactly two decimals; for
     * example 5000 becomes 5000.00 and 0.5 becomes 0.50. Separators follow the default locale.
     */
    public String formatAmount(double amount){
        DecimalFormat decimalFormat = new DecimalFormat("###########0.00");
        return decimalFormat.format(amount);
    }

    /**
     * Appends to the existing options rather than replacing them, then redraws every row.
     */
    public void addPayTypes(ArrayList<PayTypeInfo> payTypess){
        payTypes.addAll(payTypess);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PayTypeViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_choose_pay_list_item, parent, false);
        PayTypeViewHolder payTypeViewHolder = new PayTypeViewHolder(view);
        return payTypeViewHolder;
    }

    public static class PayTypeViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView typeName;
        public TextView limit;
        public ImageView arrow;
        public View rootView;
        public View divider;

        public PayTypeViewHolder(View view){
            super(view);
            bindViews(view);
        }

        private void bindViews(View view){
            // Keeps the row's root view so bindItem can make an unavailable option not clickable.
            this.rootView = view;
            icon = (ImageView)view.findViewById(R.id.iv_pay_icon);
            typeName = (TextView)view.findViewById(R.id.tv_pay_type);
            limit = (TextView)view.findViewById(R.id.tv_pay_type_limit);
            arrow = (ImageView)view.findViewById(R.id.iv_arrow_icon);
            divider = view.findViewById(R.id.item_divider);
        }
    }
}
