// Red packet UI: base of the red packet screens' fragments: shows getLayoutId() over a loading spinner and a retry page, with toasts and helpers.
package com.easemob.redpacketui.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.redpacketui.ui.dialog.PayTipsDialog;

import java.util.Locale;

/**
 * Each subclass layout is wrapped in a FrameLayout, so a centred spinner and a full-size error
 * page can be stacked over it. showLoading and hideLoading toggle the spinner. showLoadingDialog
 * instead blocks the whole screen with a modal box.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach and null before that. showToast checks it.
     */
    public Context context;
    private ProgressBar loadingView;
    private TextView errorView;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    protected abstract int getLayoutId();

    /** 加载失败时让位给重试页的内容（null：整页） */
    protected View getTargetLayout() {
        return null;
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This FrameLayout is what getView() later returns, which is why showErrorLayout can cast
        // it to ViewGroup and add the error page on top.
        FrameLayout root = new FrameLayout(context);
        // Passing root as the parent attaches the layout at once, beneath the spinner that is
        // added next.
        inflater.inflate(getLayoutId(), root);
        loadingView = new ProgressBar(context);
        // The spinner stays hidden until showLoading. Both toggles do nothing before onCreateView
        // has created it.
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** 提交中：挡住页面的转圈框 */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("请稍候…");
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** 加载失败：盖上“点击重试”，点了收起并调 retry */
    public void showErrorLayout(boolean show, String msg, final View.OnClickListener retry) {
        ViewGroup root = (ViewGroup) getView();
        if (root == null) {
            return;
        }
        // A new error page is made when none exists or when the old one belongs to an earlier,
        // recreated view. Otherwise the same page is reused, so repeated failures do not stack
        // pages.
        if (errorView == null || errorView.getParent() != root) {
            errorView = new TextView(context);
            errorView.setGravity(Gravity.CENTER);
            errorView.setBackgroundColor(0xFFF6F6F6);
            root.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        final View target = getTargetLayout();
        // A null or empty msg falls back to the default "tap to retry" text.
        errorView.setText(TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg);
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        // With no target, the error page covers the content on its own because it matches the
        // parent and is added last. INVISIBLE keeps the target's space in the layout.
        if (target != null) {
            target.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is hidden before retry runs. retry must not be null, or the tap throws.
                showErrorLayout(false, null, retry);
                retry.onClick(v);
            }
        });
    }

    public void showToast(String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showTipMsg(String msg) {
        showToast(msg);
    }

    /** 只有“知道了”的提示框 */
    public void showTipDialog(String msg) {
        if (getActivity() != null) {
            // Nothing is shown once the fragment has no activity. The dialog goes through this
            // fragment's own manager.
            PayTipsDialog.newMessageInstance(7, msg).show(getFragmentManager(), "tipDialog");
        }
    }

    public FragmentManager getSupportFragmentManager(FragmentActivity activity) {
        return activity.getSupportFragmentManager();
    }

    public FragmentTransaction getFragmentTransaction(FragmentActivity activity) {
        return activity.getSupportFragmentManager().beginTransaction();
    }

    /** 金额保留两位小数 */
    public String formatAmount(double amount) {
        // This formats the same way as BaseDialogFragment.formatMoney, so 7 gives "7.00".
        return String.format(Locale.US, "%.2f", amount);
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        // The keyboard is closed through whichever view has focus in the activity. Nothing happens
        // when the fragment is detached or when no view has focus.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
