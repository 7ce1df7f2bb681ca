/*
 * Turns a JSON array of city records into a list of BankInfo entries passed to onSuccess. A null
 * or empty array, or a JSONException, goes to onError instead.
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

public class BankCityHelper extends JsonArrayCallback<ArrayList<BankInfo>> {
    public BankCityHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONArray response) {
        // A null array and an empty array both report "response is null!".
        if(response!=null&&response.length()>0){
            RPLogger.d("BankCity",response.toString());
            ArrayList<BankInfo> cities = new ArrayList<>();
            try {
                int length = response.length();
                if(length>0){
                    for(int i = 0;i<length;i++){
                        BankInfo cityInfo = new BankInfo();
                        JSONObject city = response.getJSONObject(i);
                        // getString throws when cname or cno is missing, which drops the whole
                        // list into the catch. An empty value only leaves that field unset.
                        if(!TextUtils.isEmpty(city.getString("cname"))){
                            // Appends 市 to the name, so 广州 becomes 广州市.
                            cityInfo.city = city.getString("cname")+"市";
                        }
                        if(!TextUtils.isEmpty(city.getString("cno"))){
                            cityInfo.cityNo = city.getString("cno");
                        }
                        // The entry is added even when both fields stayed unset.
                        cities.add(cityInfo);
                    }
                    onSuccess(cities);
                }else{
                    onError("error","city list length is zero");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onError("exception error","json parse error");
            }
        }else{
            onError("Response error msg: ","response is null!");
        }
    }
}
