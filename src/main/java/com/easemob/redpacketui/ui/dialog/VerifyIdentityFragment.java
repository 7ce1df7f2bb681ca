/*
 * Provides the identity-verification screen. Unless the passed state is 1, it shows an upload
 * form. Tapping either ID-photo slot records which side is being filled and opens a dimmed
 * photo-pick popup. Camera (request 2) or gallery (request 3) results come back in
 * onActivityResult, where the image is shown, saved again and its path stored. Submit becomes
 * enabled once both paths exist, and success locks the form and shows a hint dialog whose action
 * leaves the page. In state 1 it shows the verified layout and asks a ReviewInfoPresenter for the
 * card details, which arrive through showIDCardNo and showRealName.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.callback.IDCardInfoCallback;
import com.easemob.redpacketsdk.callback.ReviewCallback;
import com.easemob.redpacketsdk.presenter.impl.ReviewInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.ReviewPresenter;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.BitmapUtil;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.widget.PhotoPickPopupWindow;

import java.io.File;

public class VerifyIdentityFragment extends BaseFragment implements View.OnClickListener, IDCardInfoCallback,
        ReviewCallback, HintMessageDialog.OnActionListener {

    private ImageView iv_front, iv_behind;
    private Button btn;
    private TextView tv_verify_state;
    /**
     * Records which slot the next image result fills. It is set when a slot is tapped, before the
     * popup opens, and read in onActivityResult.
     */
    private boolean is_front = true;
    PhotoPickPopupWindow popupWindow;
    /**
     * Holds the file the camera was told to write to. It is static, so every instance shares it.
     */
    private static String mCameraPatch = "";
    /**
     * These are the paths of the copies saved in onActivityResult. Both must be non-empty before
     * submit is enabled.
     */
    private String front_path = "";
    private String back_path = "";
    /**
     * This static outcome of the last review submission is shared across instances. It starts true
     * and only the two review callbacks change it.
     */
    public static boolean reviewPassed = true;

    // 0-审核未通过，1-审核通过，2-拒绝，默认为0
    private int verifyState;

    private String failMessage = "";

    /**
     * These argument keys must match the ones initViews reads.
     */
    public static VerifyIdentityFragment newInstance(int verifyState, String failMessage) {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_verify_state", verifyState);
        bundle.putString("args_verify_fail_message", failMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_verify_dentity;
    }

    /**
     * The alpha applies to the whole activity window. showPopupWindow uses 0.2 to dim the screen
     * behind the popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View view) {
        // The popup is built once, with a pick callback and a dismiss listener bound to this
        // fragment, and is reused after that.
        if (popupWindow == null) {
            popupWindow = new PhotoPickPopupWindow(context, new PhotoPickCallback(this));
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }

        setWindowAlpha(0.2f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // With no arguments, verifyState stays 0 and the upload form is shown.
        if (getArguments() != null) {
            verifyState = getArguments().getInt("args_verify_state");
            failMessage = getArguments().getString("args_verify_fail_message");
        }
        // Every state except 1 gets the upload form. State 2 also puts failMessage in the status
        // line.
        if (verifyState != 1) {
            view.findViewById(R.id.layout_no_verify).setVisibility(View.VISIBLE);

            iv_front = (ImageView) view.findViewById(R.id.iv_vi_front_picture);
            iv_behind = (ImageView) view.findViewById(R.id.iv_vi_behind_picture);
            btn = (Button) view.findViewById(R.id.btn_submit_review);
            tv_verify_state = (TextView) view.findViewById(R.id.tv_vi_upload_state);
            // Submit stays disabled until updateSubmitState sees both photo paths.
            btn.setEnabled(false);
            btn.setOnClickListener(this);
            iv_front.setOnClickListener(this);
            iv_behind.setOnClickListener(this);

            if (verifyState == 2) {
                tv_verify_state.setText(failMessage);
            }
        } else {
            //已经实名认证
            view.findViewById(R.id.layout_no_verify).setVisibility(View.GONE);
            view.findViewById(R.id.layout_pass_verify).setVisibility(View.VISIBLE);

            // Card details arrive through showIDCardNo and showRealName. Errors arrive through
            // onError as a toast.
            new ReviewInfoPresenter(context, this).getIDCardInfo();
        }
    }


    public void takePhoto() {
        try {
            File folder = FileUtil.getInstance().getImagePath();
            // A null image folder means there is nowhere to write, so the user gets an SD-card
            // error toast. A missing folder is created first.
            if (folder != null) {
                if (!folder.exists())
                    folder.mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(folder, FileUtil.getInstance().createImageName());
                // The path is recorded before launching because the camera writes to EXTRA_OUTPUT.
                // onActivityResult loads the photo from this path, not from the result intent.
                mCameraPatch = file.getAbsolutePath();
                Uri imageUri = Uri.fromFile(file);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 2);
            } else {
                showToast(context.getString(R.string.error_sd_card));
            }
        } catch (ActivityNotFoundException e) {
            // If no camera app is installed, the exception is only logged and the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    public void pickPhoto() {
        Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 取得相片后返回本画面
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // The three ids are checked independently. Submit sends the saved paths, which can only be
        // set here once updateSubmitState has enabled the button.
        if (id == R.id.btn_submit_review) {
            new ReviewPresenter(context, this).review(front_path, back_path);
            showLoadingDialog();
        }
        if (id == R.id.iv_vi_front_picture) {
            is_front = true;
            showPopupWindow(iv_front);
        }
        if (id == R.id.iv_vi_behind_picture) {
            is_front = false;
            showPopupWindow(iv_behind);
        }
    }

    public void updateSubmitState() {
        // This only ever enables submit and hides the status line. Nothing here disables it again.
        if (!TextUtils.isEmpty(front_path) && !TextUtils.isEmpty(back_path)) {
            btn.setEnabled(true);
            tv_verify_state.setVisibility(View.GONE);
        }
    }

    /**
     * Dismissing the hint dialog does nothing. Leaving the page happens through exitPage.
     */
    @Override
    public void onDismissed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera file is decoded, shown in the current slot, and saved again through
        // BitmapUtil. The stored path is the saved copy, not mCameraPatch.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            //拍照后回来
            Bitmap bm = BitmapUtil.loadImage(mCameraPatch);
            if (is_front) {
                iv_front.setImageBitmap(bm);
                front_path = BitmapUtil.saveBitmapToSDcard(context, bm);
                updateSubmitState();
            } else {
                iv_behind.setImageBitmap(BitmapUtil.loadImage(mCameraPatch));
                back_path = BitmapUtil.saveBitmapToSDcard(context, bm);
                updateSubmitState();
            }

        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            //选择图片回来
            if (data != null) {
                Uri localUri = data.getData();
                // A URI with an authority, such as a content URI, is resolved through the
                // MediaStore DATA column. A URI without one is used directly as a file path.
                if (!TextUtils.isEmpty(localUri.getAuthority())) {
                    Cursor query = context.getContentResolver().query(localUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // A null cursor produces a toast and leaves the slot and its path unchanged.
                    if (query == null) {
                        showToast(context.getString(R.string.error_not_find_picture));
                    } else {
                        query.moveToFirst();
                        String path = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
                        query.close();
                        Bitmap bm = BitmapUtil.loadImage(path);
                        if (is_front) {
                            iv_front.setImageBitmap(bm);
                            front_path = BitmapUtil.saveBitmapToSDcard(context, bm);
                            updateSubmitState();
                        } else {
                            iv_behind.setImageBitmap(bm);
                            back_path = BitmapUtil.saveBitmapToSDcard(context, bm);
                            updateSubmitState();
                        }
                    }
                } else {
                    Bitmap bm = BitmapUtil.loadImage(localUri.getPath());

                    if (is_front) {
                        iv_front.setImageBitmap(bm);
                        front_path = BitmapUtil.saveBitmapToSDcard(context, bm);
                        updateSubmitState();
                    } else {
                        iv_behind.setImageBitmap(bm);
                        back_path = BitmapUtil.saveBitmapToSDcard(context, bm);
                        updateSubmitState();
                    }

                }
            }

        }
    }

    @Override
    public void onReviewError(String code, String msg) {
        // The form stays enabled after a failure, so the user can submit again.
        reviewPassed = false;
        hideLoadingDialog();
        showToast(msg);
    }

    @Override
    public void onReviewSuccess(String msg) {
        reviewPassed = true;
        hideLoadingDialog();

        // After a successful submission the form is locked so no second request can be sent, and
        // the button text shows that the review is in progress.
        btn.setEnabled(false);
        iv_front.setClickable(false);
        iv_behind.setClickable(false);

        btn.setText(R.string.msg_review_going);
        HintMessageDialog dialog = HintMessageDialog.newInstance(getString(R.string.upload_success_review_going), 102);
        dialog.setActionListener(this);
        // The dialog is only shown if the fragment is still attached when the callback arrives.
        if (getActivity() != null) {
            dialog.show(getFragmentTransaction(getActivity()), "HintMessageDialog");
        }
    }

    @Override
    public void exitPage() {
        // This dialog action leaves the screen through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onError(String code, String message) {
        showToast(message);
    }

    @Override
    public void showIDCardNo(String idCardNo) {
        // The verified-layout field is looked up on every call, so it is only valid while the view
        // exists.
        TextView view = (TextView) getView().findViewById(R.id.tv_vi_id_card);
        view.setText(idCardNo);
    }

    @Override
    public void showRealName(String realName) {
        TextView view = (TextView) getView().findViewById(R.id.tv_vi_real_name);
        view.setText(realName);
    }

}
