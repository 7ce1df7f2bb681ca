/*
 * Shows a group's public profile and lets the current user join it or open its chat. The
 * "groupinfo" extra is an EMGroupInfo whose group name holds a JSON object with the name, head
 * image, introduction, time and country shown on screen. Its group id is then used on a worker
 * thread to fetch the full EMGroup from the server, and showGroupDetail configures the button from
 * that group. A tap opens ChatActivity for members; otherwise it checks a limit on joined groups
 * and calls addToGroup.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupInfo;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSimpleDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button back;
    private Button btn_add_to_group;
    private TextView createPlaceTv;
    private TextView createDateTv;
    private TextView tv_introduction;
    private TextView editstrTv;
    private TextView groupImg;
    private ProgressBar loading;
    public String groupnametitile;  //群组名字
    public String headUrl,createPlace,desc,createTiem;  //群头像
    private RoundImageView uploadimg;
    private Toast mToast;

    /**
     * Still null until the server fetch in onCreate succeeds; showGroupDetail, addToGroup and
     * onClick all dereference it.
     */
    private EMGroup group;
    EMGroupInfo groupInfo;

    /**
     * id for this group
     */
    private String groupid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_simle_details);

        try {
            groupInfo = (EMGroupInfo) getIntent().getSerializableExtra("groupinfo");
            initViews();
            if (groupInfo!=null){
                String groupJson =  groupInfo.getGroupName();
                // The id is read before JSON parsing, so the server fetch still gets it when a
                // JSON key is missing.
                groupid = groupInfo.getGroupId();
                // The group name is parsed as JSON; a missing key throws, and the catch below
                // skips filling the remaining views.
                JSONObject job = new JSONObject(groupJson);
                groupnametitile = job.getString("groupName");
                headUrl = job.getString("GroupHead");
                desc = job.getString("groupIntroduction");
                String newtime = job.getString("GroupTime");
                // Keeps the text up to and including the first "日". If there is no "日", indexOf
                // gives -1, so substring(0, 0) yields an empty string.
                createTiem = newtime.substring(0,newtime.indexOf("日")+1);
                createPlace = job.getString("GroupCountry");
                ImageLoader.getInstance().displayImage(headUrl, uploadimg);

                createPlaceTv.setText(createPlace);
                tv_introduction.setText(desc);
                createDateTv.setText(createTiem);
                groupImg.setText(groupnametitile);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Nothing assigns group earlier in onCreate, so the server fetch in the else branch runs.
        if (group != null) {
            showGroupDetail();
        } else {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // A blocking server call, so it runs off the UI thread, and the views are
                        // updated through runOnUiThread.
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupid);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showGroupDetail();
                                // The progress bar is hidden only on success; on failure it stays
                                // visible next to the error toast.
                                loading.setVisibility(View.GONE);
                            }
                        });
                    } catch (final HyphenateException e) {
                        e.printStackTrace();
                        final String st1 = getResources().getString(R.string.Failed_to_get_group_chat_information);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(GroupSimpleDetailActivity.this, st1 + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btn_add_to_group = (Button) findViewById(R.id.btn_add_to_group);
        btn_add_to_group.setOnClickListener(this);
        createPlaceTv = (TextView) findViewById(R.id.createPlaceTv);
        createDateTv = (TextView) findViewById(R.id.createDateTv);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        editstrTv = (TextView) findViewById(R.id.editstrTv);
        editstrTv.setText("群组资料");
        groupImg = (TextView) findViewById(R.id.groupImg);
        groupImg.setVisibility(View.VISIBLE);

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);

        uploadimg = (RoundImageView) findViewById(R.id.uploadimg);
        uploadimg.setOnClickListener(this);

        loading = (ProgressBar) findViewById(R.id.loading);
    }

    
    
    /**
     * 加群申请
     */
    public void addToGroup() {
        // The strings are read up front as finals for the worker and UI runnables; st2 is the
        // message sent with a join application.
        final String st1 = getResources().getString(R.string.Is_sending_a_request);
        final String st2 = getResources().getString(R.string.Request_to_join);
        final String st3 = getResources().getString(R.string.send_the_request_is);
        final String st4 = getResources().getString(R.string.Join_the_group_chat);
        final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
        // A touch outside cannot close the dialog; both the success and failure paths dismiss it
        // on the UI thread.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    //如果是membersOnly的群，需要申请加入，不然就直接加入
                    if (group.isMembersOnly()) {
                        // Members-only groups get an application that carries st2, while open
                        // groups are joined directly; the toast below tells which case happened.
                        EMClient.getInstance().groupManager().applyJoinToGroup(groupid, st2);
                    } else {
                        EMClient.getInstance().groupManager().joinGroup(groupid);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            if (group.isMembersOnly())
                                Toast.makeText(GroupSimpleDetailActivity.this, st3, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(GroupSimpleDetailActivity.this, st4, Toast.LENGTH_SHORT).show();
                            // Disabled after a successful request so the same application or join
                            // is not sent again.
                            btn_add_to_group.setEnabled(false);
                        }
                    });

                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(GroupSimpleDetailActivity.this,  st5 + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 更新群组详情
     */
    private void showGroupDetail() {
        // Both branches enable the button, but members also get the "点击聊天" label, which matches
        // the chat path in onClick.
        if (!group.getMembers().contains(EMClient.getInstance().getCurrentUser())) {
            btn_add_to_group.setEnabled(true);
        }
        if (group.getMembers().contains(EMClient.getInstance().getCurrentUser())) {
            btn_add_to_group.setEnabled(true);
            btn_add_to_group.setText("点击聊天");
        }
        // Hides the join button once the affiliation count reaches 33. For example, 33 hides it
        // and 32 keeps it.
        if (group.getAffiliationsCount()>=33) {
            btn_add_to_group.setVisibility(View.GONE);
            ToastTools.showToast(GroupSimpleDetailActivity.this,"该群组成员人数已达到上限，您无法加入。");
        }
    }

    /**
     * Finishes directly, while the back button's click goes through onBackPressed.
     */
    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_add_to_group:
                // Membership is checked again at tap time against the group fetched in onCreate.
                if (group.getMembers().contains(EMClient.getInstance().getCurrentUser())) {  //已在群组中直接进群组聊天
                    intent = new Intent(GroupSimpleDetailActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                    intent.putExtra("userId", group.getGroupId());
                    startActivity(intent);
                } else {   //未在群组中申请加入
                    // Counts the locally known groups whose owner is not the current user; groups
                    // the user owns are not counted toward the limit.
                    List<EMGroup> othergroup = new ArrayList<EMGroup>();
                    List<EMGroup> grouplistFilter = EMClient.getInstance().groupManager().getAllGroups();
                    for (int i = 0; i < grouplistFilter.size(); i++) {
                        if (!grouplistFilter.get(i).getOwner().equals(EMClient.getInstance().getCurrentUser())){
                            othergroup.add(grouplistFilter.get(i));
                        }
                    }
                    // Three or more such groups block joining with a toast. For example, with two,
                    // addToGroup runs.
                    if (othergroup.size()>=3){
                        ToastTools.showToast(GroupSimpleDetailActivity.this,"您加入的群组已经达到上限");
                    }else {
                        addToGroup();
                    }
                }
                break;
            default:
                break;
        }
    }
}
