/*
 * Builds title-less dialogs styled with R.style.dialog from inflated layouts: a confirm prompt
 * that opens the login and register screen, two loading dialogs, a dialog for a caller-chosen
 * layout, and a plain ProgressDialog. showDengLu and dialogChooseTime show their dialogs
 * themselves. The loading and progress factories return dialogs that are not yet shown, so the
 * caller must call show() and later dismiss them.
 */
package com.brarerel.traveltomyhome.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;

public class AlertDialogTools {

    /**
     * The context must be an Activity, because the confirm handler casts it to Activity to finish
     * it; any other Context throws ClassCastException on that click.
     */
    public static void showDengLu(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View sView = inflater.inflate(R.layout.isorno_collect, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sView);
        // The back key cannot close this dialog, so the user must press one of the two buttons.
        dialog.setCancelable(false);

        Button btnSureCollect = (Button) sView
                .findViewById(R.id.btnSureCollect);
        Button btnExitCollect = (Button) sView
                .findViewById(R.id.btnExitCollect);
        btnSureCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Login_And_Register_Aty.class);
                context.startActivity(intent);
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a finishing activity.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        btnExitCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static Dialog createLoadingDialog(final Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View v = inflater.inflate(R.layout.progress_ll, null);
        ImageView spaceshipImage = (ImageView) v
                .findViewById(R.id.all_progress_img);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.anim_progress);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        TextView tView = (TextView) v.findViewById(R.id.all_progress_tv);
        tView.setText(msg);

        final Dialog dialog = new Dialog(context, R.style.dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // The back key cancels this dialog, but a tap outside it does not.
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createLoadingDialogTwo(final Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View v = inflater.inflate(R.layout.progress_ll, null);

        final ImageView spaceshipImage = (ImageView) v
                .findViewById(R.id.all_progress_img);

        // Unlike createLoadingDialog, this version hides the image and starts no animation, and
        // the dialog cannot be cancelled at all, so only the caller's dismiss() closes it.
        spaceshipImage.setVisibility(View.GONE);

        TextView tView = (TextView) v.findViewById(R.id.all_progress_tv);
        tView.setText(msg);

        final Dialog dialog = new Dialog(context, R.style.dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog dialogChooseTime(final Context context, int layoutId) {

        LayoutInflater inflater = LayoutInflater.from(context);

        final View sView = inflater.inflate(layoutId, null);
        SystemTools.ShowKeyboard(sView);

        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sView);
        dialog.setCancelable(false);
        // The dialog is returned already shown, so the caller can look up views in the layout and
        // dismiss it.
        dialog.show();
        return dialog;
    }

    /**
     * 显示进度条
     *
     * @param context
     * @param msg     进度条内容
     * @return
     */
    public static ProgressDialog createProDialog(Context context, String msg) {
        // No cancel settings are made here, so the ProgressDialog defaults apply.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        return progressDialog;
    }

}
