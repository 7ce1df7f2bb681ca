/*
 * Manages one loading dialog built in the constructor with LoadingDialogStyle: showWaitDialog
 * loads dialog_loading_layout, sets its message and shows it, and cacelWaitDialog dismisses it, so
 * one instance can be shown and hidden repeatedly.
 */
package com.brarerel.traveltomyhome.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class ProgressDialogUtil {
	private Context context;
	
	public ProgressDialogUtil(Context context) {
		super();
		this.context = context;
		// The field has no initializer, so it is always null here and a new dialog is always
		// created.
		if (waitDialog == null) {
			waitDialog = new Dialog(context, R.style.LoadingDialogStyle);
		}
	}	
	private Dialog waitDialog;
		/**
		 * 关闭加载等待对话框
		 * */
		public void cacelWaitDialog() {
			if(waitDialog!= null && waitDialog.isShowing()){
				waitDialog.dismiss();
			}
			
		}
		// 显示带指定提示文字的加载等待对话框
		public void showWaitDialog(String message) {
			// The content view is reset on each call, so the message view is looked up again
			// afterwards.
			waitDialog.setContentView(R.layout.dialog_loading_layout);
			waitDialog.setCanceledOnTouchOutside(false);
	        TextView msg = (TextView) waitDialog.findViewById(R.id.dialog_loading_layout_message_textview);
	        msg.setText(message);
	        // If the dialog is already showing, only the text changes.
	        if (context != null && !waitDialog.isShowing()) {
	        	waitDialog.show();
			}

		}
		
		/**
		 * 显示默认提示文字的加载等待对话框
		 * */
		public void showWaitDialog() {
			showWaitDialog("数据加载中");
		}	
	
}
