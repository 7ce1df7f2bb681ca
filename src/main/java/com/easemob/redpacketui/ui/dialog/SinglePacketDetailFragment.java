/*
 * Shows the details of one red packet in a fragment. `newInstance` stores a `RedPacketInfo` as a
 * Parcelable argument, and `initViews` reads it back to fill the layout. A sender ("SEND") view
 * shows a status line and the recipient's row. A receiver ("RECEIVE") view shows the amount and
 * keeps the recipient's name and avatar in fields. `onClick` then hands those fields to
 * `RPRecordActivity` when the records text is tapped.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.DateUtils;

public class SinglePacketDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts as an empty `RedPacketInfo` and is replaced in `initViews` only when arguments exist,
     * so the direction checks below run against this default if none were set.
     */
    private RedPacketInfo detailInfo = new RedPacketInfo();
    /**
     * Set only in the RECEIVE branch of `initViews`; otherwise these stay null and are passed to
     * the record screen as null extras.
     */
    private String r_name;
    private String r_avatar;

    /**
     * The "money_detail" key must match the one `initViews` reads with `getParcelable`, or the
     * default empty info is used instead.
     */
    public static SinglePacketDetailFragment newInstance(RedPacketInfo detailInfo) {
        SinglePacketDetailFragment fragment = new SinglePacketDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_detail", detailInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getTargetLayout() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_packet_detail;
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Arguments are absent when the fragment is created without `newInstance`.
        if (getArguments() != null) {
            this.detailInfo = getArguments().getParcelable("money_detail");
        }

        ImageView mBgView = (ImageView) view.findViewById(R.id.iv_detail_bg);
        ImageView mAvatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView mGroupRandomIcon = (ImageView) view.findViewById(R.id.iv_group_random);
        TextView mSender = (TextView) view.findViewById(R.id.tv_money_sender);
        TextView mGreeting = (TextView) view.findViewById(R.id.tv_greeting);
        TextView mAmount = (TextView) view.findViewById(R.id.tv_money_amount);
        TextView mUseTv = (TextView) view.findViewById(R.id.tv_money_use);
        TextView records = (TextView) view.findViewById(R.id.tv_check_records);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_money_status);
        View status = view.findViewById(R.id.status_layout);
        View optLayout = view.findViewById(R.id.layout_item);
        ImageView opt_iv = (ImageView) view.findViewById(R.id.iv_item_avatar_icon);
        TextView opt_user = (TextView) view.findViewById(R.id.tv_money_to_user);
        TextView opt_time = (TextView) view.findViewById(R.id.tv_time);
        TextView opt_amount = (TextView) view.findViewById(R.id.tv_item_money_amount);

        records.setOnClickListener(this);

        // The custom background is requested only when a stored URL is non-empty; if that load
        // fails, Glide shows `rp_open_packet_bg` in its place.
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getBgUrl())) {
            Glide.with(context).load(RPPreferenceManager.getInstance().getBgUrl())
                    .error(R.drawable.rp_open_packet_bg)
                    .into(mBgView);
        }

        // Exact, case-sensitive match; a direction other than "SEND" or "RECEIVE" leaves every
        // view as the layout defines it.
        if (detailInfo.moneyMsgDirect.equals("SEND")) {
            mSender.setText(String.format(getResources().getString(R.string.money_detail_nickname), detailInfo.fromNickName));
            mGreeting.setText(detailInfo.redPacketGreeting);
            // Status 0 uses the not-taken text and hides the recipient row, status 1 uses the
            // taken text and shows it, and any other value, e.g. 2 or -1, uses the expired text
            // with the row hidden.
            if (detailInfo.status == 0) {
                tv_status.setText(String.format(getResources().getString(R.string.money_status_no_taken), detailInfo.redPacketAmount));
                optLayout.setVisibility(View.GONE);
            } else if (detailInfo.status == 1) {
                tv_status.setText(String.format(getResources().getString(R.string.money_status_taken), detailInfo.redPacketAmount));
                optLayout.setVisibility(View.VISIBLE);
            } else {
                tv_status.setText(String.format(getResources().getString(R.string.money_status_expired), detailInfo.redPacketAmount));
                optLayout.setVisibility(View.GONE);
            }

            // Each avatar is loaded only for a non-empty URL, otherwise the layout's image stays.
            // `rp_avatar` is shown while loading and on error, and `AvatarTransformation` is
            // applied to the loaded image.
            if (!TextUtils.isEmpty(detailInfo.fromAvatarUrl)) {
                Glide.with(context).load(detailInfo.fromAvatarUrl).error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new AvatarTransformation(context))
                        .into(mAvatarView);
            }

            if (!TextUtils.isEmpty(detailInfo.toAvatarUrl)) {
                Glide.with(context).load(detailInfo.toAvatarUrl).error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new AvatarTransformation(context))
                        .into(opt_iv);
            }

            // These recipient fields are filled whatever the status, even when the row holding
            // them is hidden.
            opt_user.setText(detailInfo.toNickName);
            opt_time.setText(DateUtils.formatRedpacketTime(detailInfo.date));
            opt_amount.setText(String.format(getString(R.string.money_detail_money_unit), detailInfo.redPacketAmount));

            // The sender view replaces the big amount with the status block and hides the records
            // link, so `onClick` cannot fire from this layout.
            mAmount.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            mUseTv.setVisibility(View.GONE);
            records.setVisibility(View.GONE);

        } else if (detailInfo.moneyMsgDirect.equals("RECEIVE")) {
            status.setVisibility(View.GONE);
            optLayout.setVisibility(View.GONE);
            mUseTv.setVisibility(View.VISIBLE);

            mSender.setText(String.format(getResources().getString(R.string.money_detail_nickname), detailInfo.fromNickName));
            mGreeting.setText(detailInfo.redPacketGreeting);
            // A group type of "avg" shows `myAmount`; any other value, including null or empty,
            // shows the packet's total. For example, type "rand" with total 10.00 shows 10.00.
            if (!TextUtils.isEmpty(detailInfo.groupMoneyType) && detailInfo.groupMoneyType.equals("avg")) {
                mAmount.setText(String.format(getString(R.string.money_detail_money_unit), detailInfo.myAmount));
            } else {
                mAmount.setText(String.format(getString(R.string.money_detail_money_unit), detailInfo.redPacketAmount));
            }

            // Only "member" reveals the exclusive icon; for other types the icon keeps its layout
            // visibility.
            if (!TextUtils.isEmpty(detailInfo.groupMoneyType) && detailInfo.groupMoneyType.equals("member")) {
                mGroupRandomIcon.setVisibility(View.VISIBLE);
                mGroupRandomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
            }
            // These are kept for `onClick`, which runs later when the records text is tapped.
            r_name = detailInfo.toNickName;
            r_avatar = detailInfo.toAvatarUrl;

            if (!TextUtils.isEmpty(detailInfo.fromAvatarUrl)) {
                Glide.with(context).load(detailInfo.fromAvatarUrl).error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new AvatarTransformation(context))
                        .into(mAvatarView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The records text is the only view given this listener, and the id check limits the
        // action to it.
        if (v.getId() == R.id.tv_check_records) {
            Intent i = new Intent(getActivity(), RPRecordActivity.class);
            // The recipient's nickname and avatar URL travel as string extras under "user_name"
            // and "user_to_avatar".
            i.putExtra("user_name", r_name);
            i.putExtra("user_to_avatar", r_avatar);
            startActivity(i);
        }
    }

}
