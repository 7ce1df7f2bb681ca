// Red packet UI: loads the next page of a group packet's receivers when the detail list is scrolled to its end.
package com.easemob.redpacketui.ui.dialog;

import android.support.v7.widget.RecyclerView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.PacketDetailPresenter;

class DetailScrollListener extends RecyclerView.OnScrollListener {
    final PacketDetailFragment fragment;
    final PacketDetailPresenter presenter;

    DetailScrollListener(PacketDetailFragment fragment, PacketDetailPresenter presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        PacketDetailFragment f = fragment;
        if (dy <= 0 || f.loadingMore || f.currentPage >= f.totalPages || view.canScrollVertically(1)) {
            return;
        }
        f.loadingMore = true;
        // itemType 2: 列表底部的“加载中”
        RedPacketInfo footer = new RedPacketInfo();
        footer.itemType = 2;
        f.detailAdapter.addItem(footer);
        presenter.getPacketDetail(f.redPacketInfo.redPacketId, f.currentPage * f.pageLength, f.pageLength);
        f.currentPage++;
    }
}
