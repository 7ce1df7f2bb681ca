// Stand-in for the EaseMob red packet SDK's PageInfo: the page of a list answer (a Parcelable that travels as its Serializable form).
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PageInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public int offset;
    public int length;
    public int total;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return (PageInfo) in.readSerializable();
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
