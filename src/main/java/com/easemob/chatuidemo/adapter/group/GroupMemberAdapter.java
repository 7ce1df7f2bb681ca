/*
 * Shows a group's members by user id and, for each row, fetches that member's profile over HTTP to
 * fill in the name, sex icon and avatar. Rows are recycled through a ViewHolder. The member id
 * stored as the name view's tag lets a late response for a reused row be dropped. The adapter
 * needs its Context to be a GroupMemberList: it reads that activity's group, resources and static
 * progress dialog, and passes removal and blacklisting to its deleteMembersFromGroup and
 * addUserToBlackList methods. A tap opens the member's info page, the remove icon asks to remove
 * the member, and the owner can blacklist a member with a long press.
 */
package com.easemob.chatuidemo.adapter.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.util.NetUtils;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.GroupMemberList;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.CustomDialog;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Each String item is a member's user id, used both as the list entry and as the userId sent to
 * the profile lookup.
 */
public class GroupMemberAdapter extends ArrayAdapter<String> {

    private Context mContext;
    /**
     * This is the same list handed to the superclass; getView reads its entries through getItem
     * instead.
     */
    private List<String> objects;

    /**
     * Public flag set to false in the constructor; getView never reads it.
     */
    public boolean isInDeleteMode;

    /**
     * Layout resource id inflated for every new row.
     */
    private int res = 0;
    /**
     * Profile parsed from the most recent successful lookup, shared by all rows; each response
     * overwrites it before its values are copied into its own row.
     */
    private UserInfo info;

    /**
     * The resource goes to ArrayAdapter and is also kept in res for inflation; the context is
     * later cast to GroupMemberList in every listener, so it must be that activity.
     */
    public GroupMemberAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.objects = objects;
        res = resource;
        isInDeleteMode = false;
        mContext = context;
    }


    /**
     * Caches a row's child views so a reused convertView skips findViewById; it is stored as the
     * row view's tag.
     */
    class ViewHolder {
        RoundImageView head;// 头像
        TextView name;// 用户真实名字
        ImageView sex;// 性别
        TextView signature;// 个性签名
        Button btn;// 关注图片

        ImageView sulimg; // 踢人
        RelativeLayout toblack; // 加入黑名单
        TextView groupName;// 组员
    }

    /**
     * Builds or reuses the row, starts one profile request for it, then installs new listeners
     * that capture this call's username and holder, replacing the ones left from the row's
     * previous binding.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(res, null);
            holder = new ViewHolder();
            holder.head = (RoundImageView) convertView
                    .findViewById(R.id.friend_roundImg);
            holder.name = (TextView) convertView
                    .findViewById(R.id.friend_name);
            holder.sex = (ImageView) convertView
                    .findViewById(R.id.friend_sex_img);
            holder.signature = (TextView) convertView
                    .findViewById(R.id.friend_Signature);
            holder.btn = (Button) convertView
                    .findViewById(R.id.btn_attention);

            holder.sulimg = (ImageView) convertView
                    .findViewById(R.id.sulimg);
            holder.toblack = (RelativeLayout) convertView
                    .findViewById(R.id.toblack);
            holder.groupName = (TextView) convertView
                    .findViewById(R.id.groupName);
            // The holder travels with the view, so a later call with this convertView takes the
            // else branch and reuses it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header is reset on every bind because a reused row may still show it; only position
        // 0 shows the groupName header.
        holder.groupName.setVisibility(View.GONE);
        if (position == 0) {
            holder.groupName.setVisibility(View.VISIBLE);
        }

        final String username = getItem(position);
        // The tag records which member the row shows now and is compared when the response
        // arrives.
        holder.name.setTag(username);
        // 查询成员信息
        RequestParams params = new RequestParams();
        // A request is sent on every bind, so scrolling back to a row fetches that profile again.
        params.addBodyParameter("userId", username);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_USER_SELECT_USER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // 成功了

                if (!username.equals(holder.name.getTag())) {
                    // The row was reused for another member before this reply came back, so the
                    // reply is dropped. For example, a row bound to A and then rebound to B holds
                    // tag B, and A's reply returns here.
                    return;
                }
                info = JsonTools.getOtherUserInfo(result);

                holder.name.setText(info.getName());
                // A sex value of 0 selects the women icon; any other value selects the man icon.
                if (info.getSex() == 0) {
                    holder.sex.setImageResource(R.drawable.fwomen);
                } else {
                    holder.sex.setImageResource(R.drawable.fman);

                }

                // The remove icon appears only when the current chat user owns the group, and
                // never on position 0.
                if (((GroupMemberList) mContext).group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {// 群主可踢出除第一位以外的成员
                    if (position != 0) {
                        holder.sulimg.setVisibility(View.VISIBLE);
                    }
                }
                // The avatar URL is the returned head path appended to a fixed base address.
                ImageLoader.getInstance().displayImage("http://media.example/" + info.getHead(), holder.head);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });


        // A tap checks, in order, network availability, whether the row is the current user, and
        // then runs a lookup before opening the info page.
        holder.toblack.setOnClickListener(new View.OnClickListener() {// 非黑名单点击跳转个人信息
                   @Override
                   public void onClick(View v) {
                       String myusername = null;
                       // Without a network connection only a toast is shown and no request is
                       // sent.
                       if (!NetUtils.hasNetwork(((GroupMemberList) mContext).getApplicationContext())) {// 网络查询无法连接
                           Toast.makeText(((GroupMemberList) mContext).getApplicationContext(),
                                   ((GroupMemberList) mContext).getString(R.string.network_unavailable),
                                   Toast.LENGTH_LONG).show();
                       } else if (EMChatManager.getInstance()
                               .getCurrentUser()
                               .equals(username)) {// 自己不能跟自己聊天
                           Toast.makeText(mContext,
                                   ((GroupMemberList) mContext).getResources().getString(R.string.Cant_chat_with_yourself), Toast.LENGTH_LONG)
                                   .show();
                       } else {// !自己跟指定好友
                           // 网络可用且指定人物不是自己,新建进度框
                           GroupMemberList.progressDialog = ProgressDialog.show(mContext, mContext.getResources().getString(R.string.qungetfriendinfo),
                                   mContext.getResources().getString(R.string.nvliloading));
                           // The dialog is a static field of GroupMemberList so this later
                           // callback can dismiss it; touching outside also closes it.
                           GroupMemberList.progressDialog.setCanceledOnTouchOutside(true);
                           // 取出用户信息查询好友
                           int userid = SharedPreferenceTools.getIntSP(mContext, "reg_userid");
                           myusername = String.valueOf(userid);

                           // 查询成员信息
                           RequestParams params = new RequestParams();
                           params.addBodyParameter("userId", username);
                           params.addBodyParameter("myuserId", myusername); // 自己的ID
                           HttpUtils http = new HttpUtils();
                           http.send(HttpRequest.HttpMethod.POST, Https.URL_USER_SELECT_USER, params, new RequestCallBack<String>() {
                               @Override
                               public void onSuccess(ResponseInfo<String> responseInfo) {
                                   String result = responseInfo.result;
                                   String status = JsonTools.getRelustStatus(result);
                                   if (status != "") {
                                       // Only a "200" status opens the page and dismisses the
                                       // dialog; any other status or a failed request leaves the
                                       // dialog for the user to close.
                                       if (status.equals("200")) {// 成功直接跳转
                                           Intent intent = new Intent(mContext, NewPeopleInfoAty.class);
                                           // The info page receives the member's user id under the
                                           // "id" extra.
                                           intent.putExtra("id", username);// 个人信息页面需要该成员的username
                                           mContext.startActivity(intent);// 跳转后关闭进度框
                                           GroupMemberList.progressDialog.dismiss();
                                       }
                                   }
                               }

                               @Override
                               public void onFailure(HttpException e, String s) {

                               }
                           });
                       }
                   }
               }
        );

        // The remove icon is visible only to the group owner, but this handler still rejects the
        // owner's own row and requires a network connection before asking.
        holder.sulimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing yourself is refused with an AlertDialog activity that carries the
                // message in its "msg" extra.
                if (EMChatManager.getInstance().getCurrentUser().equals(username)) {

                    mContext.startActivity(new Intent((GroupMemberList) mContext, AlertDialog.class)
                            .putExtra("msg", ((GroupMemberList) mContext).getResources().getString(R.string.not_delete_myself)));
                } else {
                    if (!NetUtils.hasNetwork(mContext
                            .getApplicationContext())) {
                        Toast.makeText(mContext
                                        .getApplicationContext(),
                                ((GroupMemberList) mContext).getResources().getString(R.string.network_unavailable),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 弹框
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        // The message is prefix, then the name currently shown in the row, then
                        // suffix, so it uses whatever the profile lookup has filled in so far.
                        builder.setMessage(((GroupMemberList) mContext).res.getString(R.string.qunyouque) + holder.name.getText().toString()
                                + ((GroupMemberList) mContext).res.getString(R.string.qunyichufromqun));
                        builder.setTitle(((GroupMemberList) mContext).res.getString(R.string.qunyifromqun));
                        // Tag 1 marks this removal dialog; the blacklist dialog below uses 2.
                        builder.setTag(1);
                        // Reuses the avatar already loaded into the row rather than fetching it
                        // again.
                        builder.setDrawable(holder.head.getDrawable()); // 设置图片
                        builder.setPositiveButton(((GroupMemberList) mContext).res.getString(R.string.ok),
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        ((GroupMemberList) mContext).deleteMembersFromGroup(username);
                                        // The activity performs the removal before the dialog
                                        // closes.
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(
                                ((GroupMemberList) mContext).res.getString(R.string.cancel),
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                }

            }
        });

        // A long press asks to blacklist the member; only the group owner gets the dialog.
        holder.toblack.setOnLongClickListener(new View.OnLongClickListener() { // 加入黑名单

            @Override
            public boolean onLongClick(View v) {

                if (EMChatManager.getInstance().getCurrentUser()
                        .equals(username)) {// 不能对自己操作
                    // Returning true consumes the press on your own row, so nothing else happens.
                    return true;
                } else if (!((GroupMemberList) mContext).group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
                    // For non-owners false is returned, leaving the press unhandled so the normal
                    // tap can follow.
                    return false;
                }

                // 弹框
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        mContext);
                builder.setMessage(((GroupMemberList) mContext).res
                        .getString(R.string.qunyouque)
                        + holder.name.getText()
                        .toString()
                        + ((GroupMemberList) mContext).res
                        .getString(R.string.qunisaddblack));
                builder.setTitle(((GroupMemberList) mContext).res
                        .getString(R.string.qunaddblack));
                // Tag 2 marks this as the blacklist dialog.
                builder.setTag(2);
                builder.setDrawable(holder.head.getDrawable()); // 设置图片
                builder.setPositiveButton(
                        ((GroupMemberList) mContext).res
                                .getString(R.string.ok),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                ((GroupMemberList) mContext).addUserToBlackList(username);
                                // The activity adds the member to the blacklist before the dialog
                                // closes.
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(
                        ((GroupMemberList) mContext).res
                                .getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();

                            }
                        });
                builder.create().show();

                // The press is consumed once the dialog is shown.
                return true;
            }
        });

        // Returns the bound row at once; its name, sex and avatar fill in when the lookup answers.
        return convertView;
    }
}
