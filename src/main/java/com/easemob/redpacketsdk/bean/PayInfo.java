// Stand-in for the EaseMob red packet SDK's PayInfo: what the user can pay a packet or a charge with: change, quotas, bank cards, and the way chosen (a Parcelable that travels as its Serializable form).
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PayInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public double balance;
    public boolean hasPwd;
    public double total;
    public double remain;
    public String message;
    public double jdTotal;
    public double jdRemain;
    public String jdMessage;
    public double singleTotal;
    public double singleRemain;
    public String singleMessage;
    public boolean isJdPaySupported;
    public boolean isAliPaySupported;
    public boolean isWxPaySupported;
    public boolean isChangeSupported;
    public boolean isChangeAvailable;
    public boolean isBindCard;
    public ArrayList<PayTypeInfo> bankInfoList = new ArrayList<PayTypeInfo>();
    /** as PayTypeInfo.payType */
    public int payType;
    public String bankCardId;
    public String bankName;
    public String cardNo;
    public String cardSuffix;
    public String phoneNo;
    public String realName;
    public String IDNo;
    public String billRef;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return (PayInfo) in.readSerializable();
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
