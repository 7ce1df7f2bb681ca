// Stand-in for the EaseMob red packet SDK's BankInfo: a bank card, or a province, city or branch of a bank to pick (a Parcelable that travels as its Serializable form).
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BankInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String bankCardId;
    public String bankName;
    public String cardNo;
    public String cardSuffix;
    public int cardNoLength;
    public String color;
    public String quotaSingleItem;
    public String quotaSingleDay;
    public String phoneNo;
    public String realName;
    public String IDNo;
    public String billRef;
    public String payPassword;
    public String province;
    public String provinceNo;
    public String city;
    public String cityNo;
    public String branchName;
    public String branchCode;
    /** in the card list: 0 folded, 1 unfolded (quotas and the remove button shown) */
    public int itemType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return (BankInfo) in.readSerializable();
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
