package com.brarerel.traveltomyhome.activity;

import android.app.Activity;

/**
 * 普通页面的基类
 */
public class BaseAty extends Activity {
}
