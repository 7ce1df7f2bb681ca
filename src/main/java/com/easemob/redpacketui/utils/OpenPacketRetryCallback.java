package com.easemob.redpacketui.utils;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.easemob.redpacketsdk.RPCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.OpenPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetStateUtils;

class OpenPacketRetryCallback implements RPCallback {
    final RPOpenPacketUtil util;
    final RedPacketInfo info;
    final FragmentActivity activity;
    final RPOpenPacketUtil.RPOpenPacketCallBack callback;

    OpenPacketRetryCallback(RPOpenPacketUtil util, RedPacketInfo info, FragmentActivity activity, RPOpenPacketUtil.RPOpenPacketCallBack callback) {
        this.util = util;
        this.info = info;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(String code, String message) {
        callback.onError(code, message);
    }

    @Override
    public void onSuccess() {
        OpenPacketPresenter presenter = util.openPacket(info, activity, callback);
        if (NetStateUtils.isNetworkConnected(activity)) {
            presenter.openRedPacket(info.redPacketId, 0, 12);
            callback.showLoading();
        } else {
            callback.hideLoading();
            Toast.makeText(activity, activity.getResources().getString(R.string.no_network_connected), Toast.LENGTH_SHORT).show();
        }
    }
}
