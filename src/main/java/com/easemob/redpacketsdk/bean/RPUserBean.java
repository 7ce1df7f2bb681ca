// Stand-in for the EaseMob red packet SDK's RPUserBean: a group member a packet can be sent to (a Parcelable that travels as its Serializable form).
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RPUserBean implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String userNickname;
    public String userAvatar;
    /** the first letter the member list is grouped by */
    public String sortLetters;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<RPUserBean> CREATOR = new Creator<RPUserBean>() {
        @Override
        public RPUserBean createFromParcel(Parcel in) {
            return (RPUserBean) in.readSerializable();
        }

        @Override
        public RPUserBean[] newArray(int size) {
            return new RPUserBean[size];
        }
    };
}
