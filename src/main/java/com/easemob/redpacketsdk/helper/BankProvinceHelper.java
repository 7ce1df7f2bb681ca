/*
 * Turns a JSON array of province records into a list of BankInfo entries passed to onSuccess. Each
 * entry gets a suffixed name and a number. A null or empty array, or a JSONException, goes to
 * onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.RPLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonArrayCallback;

public class BankProvinceHelper extends JsonArrayCallback<ArrayList<BankInfo>>{
    public BankProvinceHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONArray response) {
        if(response!=null&&response.length()>0){
            RPLogger.d("BankProvince",response.toString());
            ArrayList<BankInfo> provinces = new ArrayList<>();
            try {
                int length = response.length();
                if(length>0){
                    for(int i = 0;i<length;i++){
                        BankInfo provinceInfo = new BankInfo();
                        JSONObject province = response.getJSONObject(i);

                        // getString throws when pname or pno is missing, which sends the whole
                        // parse to the catch. An empty value only leaves the field unset.
                        if(!TextUtils.isEmpty(province.getString("pname"))){
                            String pname = province.getString("pname");
                            // The four names listed take 市 and all others take 省, so 北京 becomes
                            // 北京市 and 广东 becomes 广东省. The comparison is exact, so a name that
                            // already ends in a suffix gets a second one.
                            if(pname.equals("北京")||pname.equals("天津")||pname.equals("上海")||pname.equals("重庆")){
                                provinceInfo.province = pname+"市";
                            }else{
                                provinceInfo.province = pname+"省";
                            }

                        }
                        if(!TextUtils.isEmpty(province.getString("pno"))){
                            provinceInfo.provinceNo = province.getString("pno");
                        }
                        // The entry is kept even when both fields stayed unset.
                        provinces.add(provinceInfo);
                    }
                    onSuccess(provinces);
                }else{
                    onError("error","province list length is zero");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError("exception error","json parse error ");
            }
        }else{
            onError("Response error msg: ","response is null!");
        }
    }
}
