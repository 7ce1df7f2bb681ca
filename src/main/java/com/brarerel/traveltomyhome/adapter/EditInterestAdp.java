/*
 * Shows one toggle button per label in imgStr and keeps the labels the user has switched on in
 * choicelist, capped at nine. getView rebinds each recycled button to its label and restores its
 * state from choicelist, and callers read the selection through getChoicelist, which hands out the
 * live list rather than a copy.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class EditInterestAdp extends BaseAdapter {
    private Context context;
    private String[] imgStr;
    /**
     * Holds labels by value, so duplicate strings in imgStr share one checked state and remove
     * drops only the first match.
     */
    private List<String> choicelist = new ArrayList<>();

    public EditInterestAdp(Context context, String[] imgStr) {
        this.context = context;
        this.imgStr = imgStr;
    }

    @Override
    public int getCount() {
        return imgStr != null ? imgStr.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return imgStr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<String> getChoicelist(){
        return choicelist;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InteViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.chakan_ren_aty,null);
            holder= new InteViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (InteViewHolder) convertView.getTag();
        }
        // The old listener is detached before setChecked so restoring the state of a recycled
        // button does not add or remove labels.
        holder.tv.setOnCheckedChangeListener(null);
        holder.tv.setTextOff(imgStr[position]);
        holder.tv.setTextOn(imgStr[position]);
        holder.tv.setChecked(choicelist.contains(imgStr[position]));
        holder.tv.setText(imgStr[position]);
        holder.tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    // A tenth check is refused: the toast shows and the button is reset, which
                    // re-enters this listener with isChecked false, and the remove finds nothing
                    // to drop.
                    if(choicelist.size()<9)
                        choicelist.add(imgStr[position]);
                    else {
                        ToastTools.showToast(context,"最多选9个标签哦");
                        holder.tv.setChecked(false);
                    }

                }else {
                    choicelist.remove(imgStr[position]);
                }
            }
        });
        return convertView;
    }

    class InteViewHolder{
        ToggleButton tv;

        public InteViewHolder(View view) {
            tv= (ToggleButton) view.findViewById(R.id.edit_info_inter_adp_tv);
        }
    }
}
