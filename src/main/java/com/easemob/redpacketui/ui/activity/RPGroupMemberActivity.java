// Red packet UI: picks who may take a group packet: everyone, or one member (专属红包); hands back group_member and group_members.
package com.easemob.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.GroupMemberAdapter;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.utils.RPGroupMemberUtil;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;

/**
 * Lists a group's members with an "everyone" entry first. A tap returns that entry as group_member
 * together with the whole list as group_members, so a caller that passes the list back skips
 * loading it again.
 */
public class RPGroupMemberActivity extends FragmentActivity implements GroupMemberAdapter.OnMemberClickListener {
    private GroupMemberAdapter adapter;

    /** group_id：哪个群；group_members：上次取到的成员（有则不再取） */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_group_member);
        ((RPTitleBar) findViewById(R.id.title_bar)).setTitle("谁可以领");
        // When group_members is present it is shown exactly as given, so it must already start
        // with the everyone entry.
        ArrayList<RPUserBean> members = getIntent().getParcelableArrayListExtra("group_members");
        if (members == null) {
            // 第一项是“所有人”
            RPUserBean everyone = new RPUserBean();
            everyone.userNickname = getString(R.string.tv_all_person);
            // The everyone entry has only a nickname and the sort letter "$"; no user fields are
            // set.
            everyone.sortLetters = "$";
            members = new ArrayList<RPUserBean>();
            members.add(everyone);
            members.addAll(RPGroupMemberUtil.getInstance().getGroupMemberListener()
                    .getGroupMember(getIntent().getStringExtra("group_id")));
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.contact_member);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberAdapter(this);
        adapter.setOnMemberClickListener(this);
        list.setAdapter(adapter);
        adapter.setMembers(members);
    }

    @Override
    public void onMemberClick(RPUserBean member, int position) {
        Intent data = new Intent();
        // The cast selects the putExtra(Parcelable) overload. It throws ClassCastException if
        // RPUserBean is not Parcelable.
        data.putExtra("group_member", (Parcelable) member);
        data.putParcelableArrayListExtra("group_members", adapter.getMembers());
        // Only a tap sets RESULT_OK. Leaving with back keeps the default RESULT_CANCELED with no
        // data.
        setResult(RESULT_OK, data);
        finish();
    }
}
