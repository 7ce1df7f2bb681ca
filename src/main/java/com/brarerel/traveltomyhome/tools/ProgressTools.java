/*
 * Shows one shared progress dialog at a time: showing first dismisses any earlier dialog, and
 * dismissing clears the static reference.
 */
package com.brarerel.traveltomyhome.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressTools {
	
	static ProgressDialog pDialog;
	
	private static byte[] lock = { 1 };
	
	public static void showProgressDialog(Context context,String msg){
		// The lock keeps the dismiss-and-replace steps from interleaving across threads.
		synchronized (lock) {
			if(pDialog!=null){
				pDialog.dismiss();
			}
			pDialog = new ProgressDialog(context);
			pDialog.setMessage(msg);
			pDialog.show();
		}
	}
	
	public static void disMissProgressDialog(Context context){
		synchronized (lock) {
			if(pDialog!=null){
				pDialog.dismiss();
			}
			pDialog = null;
		}
	}
}
