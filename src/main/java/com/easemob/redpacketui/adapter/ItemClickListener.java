/*
 * Delete-button handler for one CardListAdapter row: it keeps the position it was bound with and
 * passes that card and position to the adapter's listener, if set.
 */
package com.easemob.redpacketui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener{

    final int position;
    final CardListAdapter adapter;

    ItemClickListener(CardListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onCardClick(adapter.cards.get(position),position);
        }
    }
}
