/*
 * Lists insurance options, each with a checkbox, and reports every toggle to a CheckChoice
 * callback with the product code and cost. Checked states live in checkedStates keyed by list
 * position, so recycled rows show the right box; getCheckCode must be given the callback before
 * any box is toggled, because the listener calls it without a null check.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.util.SparseBooleanArray;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.InsuranceBean;

import java.util.List;

public class FLightHomeXiangAdp extends BaseAdapter {
    private Context context;
    private List<InsuranceBean> beanList;
    private CheckChoice choice;
    /**
     * Positions absent from the array read as false, so every row starts unchecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public FLightHomeXiangAdp(Context context, List<InsuranceBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    /**
     * Only stores the callback; calling it again replaces the earlier one.
     */
    public void getCheckCode(CheckChoice choice){
        this.choice = choice;
    }

    @Override
    public int getCount() {
        return beanList != null ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XianHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.flight_ticket_price_item_layout,null);
            holder= new XianHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (XianHolder) convertView.getTag();
        }
        final InsuranceBean bean = beanList.get(position);
        final int pos = position;
        holder.name.setText(bean.getInsuranceCategory());
        holder.content.setText(bean.getBeCareful());
        // For a cost of 30 this shows "￥30元/份".
        holder.price.setText("￥"+bean.getInsuranceCost()+"元/份");
        // Detaching the listener first keeps setChecked from sending a check or delete to the
        // callback while a recycled row is being restored.
        holder.choice.setOnCheckedChangeListener(null);
        holder.choice.setChecked(checkedStates.get(pos, false));
        holder.choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // State is stored by position before the callback runs, so it survives scrolling
                // whatever the callback does.
                checkedStates.put(pos, isChecked);
                if(isChecked){
                    choice.checkCode(bean.getProductCode(),bean.getInsuranceCost());
                }else {
                    choice.deleteCode(bean.getProductCode(),bean.getInsuranceCost());
                }
            }
        });
        return convertView;
    }

    class XianHolder{
        private TextView name;
        private TextView content;
        private TextView price;
        private CheckBox choice;

        public XianHolder(View view) {
            name= (TextView) view.findViewById(R.id.flight_ticket_price_item_type);
            content= (TextView) view.findViewById(R.id.flight_ticket_price_item_content);
            price= (TextView) view.findViewById(R.id.flight_ticket_price_item_price);
            choice= (CheckBox) view.findViewById(R.id.flight_ticket_price_item_checkbox);
        }
    }

    /**
     * Both methods get the same code and cost pair, so checking and then unchecking one row sends
     * matching values to each.
     */
    public interface CheckChoice{
        void checkCode(int code , int cost);
        void deleteCode(int code , int cost);
    }
}
