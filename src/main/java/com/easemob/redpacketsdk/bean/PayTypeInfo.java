// Stand-in for the EaseMob red packet SDK's PayTypeInfo: one way to pay offered in the choose-pay list (a Parcelable that travels as its Serializable form).
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PayTypeInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 change, 1 bound bank card, 2 new bank card, 3 AliPay, 4 WeChat Pay */
    public int payType;
    public String bankCardId;
    public String bankName;
    public String cardSuffix;
    public String phoneNo;
    public double singleLimit;
    public double singleDayLimit;
    public boolean jdAvailable;
    public boolean changeAvailable;
    public String changeBalance;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<PayTypeInfo> CREATOR = new Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel in) {
            return (PayTypeInfo) in.readSerializable();
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };
}
