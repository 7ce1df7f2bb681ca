/*
 * Builds the xUtils DbUtils handle for the "mymessage.db" database, with SQL logging and
 * transactions turned on, and hands it out through static methods.
 */
package com.brarerel.traveltomyhome.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DbHelper {
    private static DbUtils utils;

    public static void initUtils(Context context){
        utils = DbUtils.create(context,"mymessage.db");//初始化
        utils.configDebug(true);//开启数据库Debug  将打开SQL日志
        utils.configAllowTransaction(true);//是否开启事务
    }

    public static DbUtils getUtils(Context context){
        // Each call runs initUtils again, so the static handle is rebuilt with the given context
        // every time instead of being reused.
        initUtils(context);
        return DbHelper.utils;
    }
}
