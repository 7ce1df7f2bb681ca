// Red packet UI: a tap on the group packet detail's footer (itemType 3) opens my red packet records.
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.view.View;

import com.easemob.redpacketui.callback.BankItemTouchListener;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;

/**
 * Overrides only onItemClick, so the pay-type callback keeps its empty default.
 */
class DetailItemClickListener implements BankItemTouchListener.OnItemClickListener {
    final PacketDetailFragment fragment;

    DetailItemClickListener(PacketDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // getChildAdapterPosition returns -1 for a view that is not a child. The check stops that
        // index from reaching getItemViewType.
        if (position >= 0 && fragment.detailAdapter.getItemViewType(position) == 3) {
            Intent intent = new Intent(fragment.getActivity(), RPRecordActivity.class);
            // The fragment's toNickname and toAvatar become the extras RPRecordActivity passes to
            // its record adapters.
            intent.putExtra("user_name", fragment.toNickname);
            intent.putExtra("user_to_avatar", fragment.toAvatar);
            fragment.startActivity(intent);
        }
    }
}
