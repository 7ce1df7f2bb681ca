/*
 * Renders bank cards as RecyclerView rows, and a tap on a card flips whether its quota and delete
 * area is shown. That state lives in each BankInfo's itemType (0 hides the area, any other value
 * shows it), so bindItem reads it and toggleExpanded writes it. selectPosition remembers the last
 * tapped card so it can fold that card back before toggling a new one. Delete taps go through
 * ItemClickListener, which reads the package-private cards and listener fields.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.widget.RPRoundCard;

import java.util.ArrayList;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    ArrayList<BankInfo> cards = new ArrayList<>();
    OnCardClickListener listener;
    /**
     * Index of the last tapped card; -1 means no card has been tapped yet.
     */
    private int selectedPosition = -1;

    public CardListAdapter(Context context){
        super();
        this.context = context;
    }

    private void bindItem(CardViewHolder viewHolder, final int position){

        // The click handler captures the bound position, so it is set again on every bind to
        // follow view recycling.
        viewHolder.roundCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectPosition(position);
            }
        });

        viewHolder.bankName.setText(cards.get(position).bankName);
        if(position == 0){
            viewHolder.withdrawTag.setVisibility(View.VISIBLE);
        } else{
            viewHolder.withdrawTag.setVisibility(View.GONE);
        }
        String colour = cards.get(position).color;
        viewHolder.roundCard.setBGColor(colour);
        // Only the stored suffix is shown, after a fixed masked prefix; for example suffix 1234
        // gives **** **** **** 1234.
        viewHolder.cardNumber.setText("**** **** **** " + cards.get(position).cardSuffix);

        // When the area is shown, the single-item and single-day quotas are formatted with the
        // money unit string, and the delete button reports this card through ItemClickListener.
        if(cards.get(position).itemType == 0){
            viewHolder.removeLayout.setVisibility(View.GONE);
        } else {
            viewHolder.removeLayout.setVisibility(View.VISIBLE);
            viewHolder.singleQuota.setText(String.format(context.getString(R.string.money_detail_money_unit),cards.get(position).quotaSingleItem));
            viewHolder.dayQuota.setText(String.format(context.getString(R.string.money_detail_money_unit),cards.get(position).quotaSingleDay));
            viewHolder.deleteButton.setOnClickListener(new ItemClickListener(this, position));
        }


    }

    /**
     * Example: card 2 was tapped and has itemType 1; tapping card 4 toggles card 2 back to 0 and
     * then toggles card 4. The first tap, or tapping the same card again, only toggles that card.
     * The size check covers a stored index past the end after the list shrank.
     */
    public void selectPosition(int position){
        if(selectedPosition != -1 && selectedPosition != position){
            if(selectedPosition < cards.size() && cards.get(selectedPosition).itemType == 1){
                toggleExpanded(selectedPosition);
            }
            toggleExpanded(position);
        } else {
            toggleExpanded(position);
        }
        selectedPosition = position;
    }

    public void setOnCardClickListener(OnCardClickListener listener){
        this.listener = listener;
    }

    /**
     * Empties the list and copies the new cards in; the BankInfo objects themselves stay shared
     * with the caller, so toggleExpanded changes them in place.
     */
    public void setCards(ArrayList<BankInfo> cards){
        if(this.cards.size() != 0){
            this.cards.removeAll(this.cards);
        }
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    /**
     * Flips itemType between 0 and 1, with any non-zero value becoming 0, and redraws only that
     * row.
     */
    public void toggleExpanded(int position){
        if(cards.get(position).itemType == 0){
            cards.get(position).itemType = 1;
        }
        else{
            cards.get(position).itemType = 0;
        }
        notifyItemChanged(position);
    }

    /**
     * A full refresh rebinds the visible rows, so their click handlers pick up the shifted
     * positions.
     */
    public void removeCard(int position){
        cards.remove(position);
        notifyDataSetChanged();
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder{

        private TextView bankName;
        private TextView withdrawTag;
        private TextView cardNumber;
        private RPRoundCard roundCard;
        private TextView dayQuota;
        private TextView singleQuota;
        private Button deleteButton;
        private LinearLayout removeLayout;

        public CardViewHolder(View view){
            super(view);
            bindViews(view);
        }
        private void bindViews(View view){
            bankName = (TextView)view.findViewById(R.id.tv_bank_name);
            withdrawTag = (TextView)view.findViewById(R.id.tv_withdraw_bankcard);
            cardNumber = (TextView)view.findViewById(R.id.tv_bankcard_no);
            roundCard = (RPRoundCard)view.findViewById(R.id.roundCard);
            dayQuota = (TextView)view.findViewById(R.id.tv_single_day_quota);
            singleQuota = (TextView)view.findViewById(R.id.tv_single_quota);
            deleteButton = (Button)view.findViewById(R.id.btn_delete_card);
            removeLayout = (LinearLayout)view.findViewById(R.id.layout_remove_card);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CardViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_card_list_item, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    public interface OnCardClickListener{
        public void onCardClick(BankInfo card, int position);
    }
}
