// Stand-in for the EaseMob red packet SDK's WithdrawInfo: the change balance and the bank card it is withdrawn to (a Parcelable that travels as its Serializable form).
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WithdrawInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String balance;
    public String withdraw;
    /** 0 no card bound, 1 bound */
    public int isBindCard;
    /** 0 not verified, 1 verified, 2 refused, 3 under review */
    public int certificationStatus;
    public String CertificationMessage;
    public String bankCardId;
    public String payPwd;
    public String cardNo;
    public String bankNo;
    public String bankName;
    public String province;
    public String city;
    public String branchName;
    public String branchCode;
    public boolean isCompleteCard;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<WithdrawInfo> CREATOR = new Creator<WithdrawInfo>() {
        @Override
        public WithdrawInfo createFromParcel(Parcel in) {
            return (WithdrawInfo) in.readSerializable();
        }

        @Override
        public WithdrawInfo[] newArray(int size) {
            return new WithdrawInfo[size];
        }
    };
}
