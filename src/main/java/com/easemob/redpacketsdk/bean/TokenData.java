// Stand-in for the EaseMob red packet SDK's TokenData: who asks the red packet server for a token, and the token it got (a Parcelable that travels as its Serializable form).
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TokenData implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String appUserId;
    public String imToken;
    public String authToken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<TokenData> CREATOR = new Creator<TokenData>() {
        @Override
        public TokenData createFromParcel(Parcel in) {
            return (TokenData) in.readSerializable();
        }

        @Override
        public TokenData[] newArray(int size) {
            return new TokenData[size];
        }
    };
}
