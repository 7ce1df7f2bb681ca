// Red packet UI: base of the red packet dialogs: a dialog without title, the screen size, a loading box, toasts and helpers.
package com.easemob.redpacketui.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Subclasses either return a layout id, which onCreateView inflates and initViewsAndEvents then
 * receives, or keep the default 0 and use the dialog that onCreateDialog builds without a title
 * bar.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public Context context;
    /**
     * These are pixel sizes read from the activity's display metrics in onAttach. They stay 0
     * until the fragment is attached.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * The box is created on the first showLoading and then reused, so repeated calls show the same
     * box.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The cast picks the Context overload rather than this method again, so context is set
        // whichever overload is used.
        onAttach((Context) activity);
    }

    /** support-v4 r7 的 Fragment 只有 onAttach(Activity)：由它转来 */
    public void onAttach(Context context) {
        this.context = context;
    }

    /** 弹框自带布局时给出，由 onCreateView 填充后交 initViewsAndEvents */
    protected int getLayoutId() {
        return 0;
    }

    protected void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
    }

    protected View getTargetLayout() {
        return null;
    }

    protected View getTargetView() {
        return getTargetLayout();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is added. The base class adds the
        // view only after this returns, so the dialog opens without a title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null view, onViewCreated is never called, and neither is initViewsAndEvents.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents(view, savedInstanceState);
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("请稍候…");
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Nothing is shown before attach or when msg is null or empty.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** 金额保留两位小数 */
    public String formatMoney(double money) {
        // Locale.US keeps a dot as the decimal mark on any device. For example, 12.5 gives "12.50"
        // and 3 gives "3.00".
        return String.format(Locale.US, "%.2f", money);
    }

    public void hideSoftInput(View view) {
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** r7 没有：关掉即可 */
    public void dismissAllowingStateLoss() {
        dismiss();
    }
}
