// Red packet UI: my red packet records: the packets I received, or (right text) the ones I sent; user_name and user_to_avatar head the list.
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.ReceivedRecordCallback;
import com.easemob.redpacketsdk.helper.SendRecordCallback;
import com.easemob.redpacketsdk.helper.base.RPRequest;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.ReceivedRecordAdapter;
import com.easemob.redpacketui.adapter.SendRecordAdapter;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shows either received or sent red packet records in one list. The title bar's right text flips
 * showSent and calls showRecords again, which builds a new adapter and requests the first page of
 * the other list.
 */
public class RPRecordActivity extends FragmentActivity {
    private RPTitleBar titleBar;
    private RecyclerView list;
    /**
     * Starts false, so received records show first. It is not saved, so the activity shows
     * received records again after recreation.
     */
    private boolean showSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_record);
        titleBar = (RPTitleBar) findViewById(R.id.title_bar);
        list = (RecyclerView) findViewById(R.id.record_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        showRecords();
    }

    /** 收到的 / 发出的，右上角切换 */
    private void showRecords() {
        String name = getIntent().getStringExtra("user_name");
        String avatar = getIntent().getStringExtra("user_to_avatar");
        titleBar.setTitle(showSent ? "发出的红包" : "收到的红包");
        // The listener is replaced on every call, and the label always names the list that is not
        // showing.
        titleBar.setRightText(showSent ? "收到的" : "发出的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSent = !showSent;
                showRecords();
            }
        });
        if (showSent) {
            // A new adapter per switch drops the old list's items. A late reply to an earlier
            // request fills its own adapter, which is no longer attached.
            final SendRecordAdapter adapter = new SendRecordAdapter(this, name, avatar);
            list.setAdapter(adapter);
            // Asks for 12 records from offset 0. Only this first page is loaded here.
            RPRequest.get("record/sent").param("offset", "0").param("length", "12").send(new SendRecordCallback(this) {
                @Override
                public void onSuccess(Map<String, Object> page) {
                    // The reply map holds a header item under "head" and the records under "list".
                    // The header is put before the records.
                    adapter.prependItem((RedPacketInfo) page.get("head"));
                    adapter.addItems(itemsOf(page));
                }

                @Override
                public void onError(String code, String message) {
                    // On error a toast shows the message and the new adapter stays as it is.
                    showError(message);
                }
            });
        } else {
            final ReceivedRecordAdapter adapter = new ReceivedRecordAdapter(this, name, avatar);
            list.setAdapter(adapter);
            RPRequest.get("record/received").param("offset", "0").param("length", "12").send(new ReceivedRecordCallback(this) {
                @Override
                public void onSuccess(Map<String, Object> page) {
                    adapter.prependItem((RedPacketInfo) page.get("head"));
                    adapter.addItems(itemsOf(page));
                }

                @Override
                public void onError(String code, String message) {
                    showError(message);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<RedPacketInfo> itemsOf(Map<String, Object> page) {
        // The cast is unchecked, so an element of another type would only fail when it is read,
        // not here.
        return (ArrayList<RedPacketInfo>) page.get("list");
    }

    private void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
