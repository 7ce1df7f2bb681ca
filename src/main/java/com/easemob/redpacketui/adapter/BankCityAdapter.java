/*
 * Shows a list of BankInfo records as single text rows in a RecyclerView, one row per record, with
 * the mode fixed at construction choosing which field each row shows. setBanks replaces the
 * contents and addBanks appends, and both then refresh every row. The list is created once and
 * never swapped, so getBanks hands out the live backing list, and edits made through it are not
 * announced to the view.
 */
package com.easemob.redpacketui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BankCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BankInfo> banks;
    private int mode;

    public BankCityAdapter(int mode){
        super();
        this.mode = mode;
        banks = new ArrayList<>();
    }

    /**
     * Mode 276 shows the province, 286 the city and 296 the branch name; any other mode leaves the
     * row text empty.
     */
    private void bindItem(BankCityViewHolder holder, int position){
        BankInfo bankInfo = banks.get(position);
        String name = "";
        if(mode == 276){
            name = bankInfo.province;
        } else if(mode == 286){
            name = bankInfo.city;
        } else if (mode == 296){
            name = bankInfo.branchName;
        }
        holder.cityName.setText(name);
    }

    public int getBankCount(){
        return banks.size();
    }


    /**
     * Appends after the existing records rather than replacing them, so calling it twice with the
     * same list shows each record twice.
     */
    public void addBanks(ArrayList<BankInfo> back){
        banks.addAll(back);
        notifyDataSetChanged();
    }

    public ArrayList<BankInfo> getBanks(){
        return banks;
    }

    /**
     * Copies the given elements into the existing list rather than keeping the caller's list, so
     * later changes to that list are not seen.
     */
    public void setBanks(ArrayList<BankInfo> back){
        this.banks.clear();
        this.banks.addAll(back);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       bindItem((BankCityViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_bank_city_list_item, parent, false);
        BankCityViewHolder holder = new BankCityViewHolder(view);
        return holder;
    }

    public static class BankCityViewHolder extends RecyclerView.ViewHolder{
        public TextView cityName;

        public BankCityViewHolder(View view){
            super(view);
            bindViews(view);
        }

        private void bindViews(View view){
            cityName = (TextView) view.findViewById(R.id.tv_item_name);
        }
    }
}
