// Stand-in for the EaseMob red packet SDK's RedPacketInfo: one red packet as sent, opened, listed in the records or shown as a detail row (a Parcelable that travels as its Serializable form).
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RedPacketInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String redPacketId;
    public String redPacketGreeting;
    public String redPacketAmount;
    /** rand, avg, randpri, member; empty for a one-to-one packet */
    public String groupMoneyType;
    /** -1 expired, 0 open, 1 all taken */
    public int status;
    /** 1 one-to-one chat, 2 group chat */
    public int chatType;
    /** SEND or RECEIVE */
    public String moneyMsgDirect;
    public String fromUserId;
    public String fromNickName;
    public String fromAvatarUrl;
    public String toUserId;
    public String toNickName;
    public String toAvatarUrl;
    public String toGroupId;
    public int groupMemberCount;
    public String specialNickname;
    public String specialAvatarUrl;
    public int totalCount;
    public int takenCount;
    public int bestCount;
    public String totalMoney;
    public String takenMoney;
    public String myAmount;
    public String timeLength;
    public String moneyMessage;
    public String date;
    public boolean isBest;
    public String tradeNo;
    /** the row kind of a list: 0 head, 1 item, 3 footer */
    public int itemType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return (RedPacketInfo) in.readSerializable();
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };
}
