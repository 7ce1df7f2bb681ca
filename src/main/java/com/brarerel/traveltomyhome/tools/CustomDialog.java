/*
 * A dialog with an optional head image, a title, a message and up to two buttons, built through
 * Builder. The setters only store values; create() inflates the layout, fills it, hides the image
 * or any button that was not set, and wires each button to its listener or, if none was given, to
 * dismiss.
 */
package com.brarerel.traveltomyhome.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 带头像、标题、内容和确定/取消按钮的提示框，用 Builder 创建
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Stored as the tag of the dialog's root view, so code holding that view can tell which
         * action the dialog is for.
         */
        private int tag;                    // 弹框用途的标记（如 1 移出群、2 加入黑名单）
        private Drawable drawable;          // 标题旁的头像
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTag(int tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 按设置好的内容创建提示框
         */
        public CustomDialog create() {
            // Each create() call builds a new dialog from the current settings.
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            // The window feature must be requested before setContentView, which comes at the end
            // of this method.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
            layout.setTag(tag);
            ((TextView) layout.findViewById(R.id.custom_dialog_title_tv)).setText(title);
            ((TextView) layout.findViewById(R.id.custom_dialog_message_tv)).setText(message);
            ImageView head = (ImageView) layout.findViewById(R.id.custom_dialog_head_img);
            // Without a drawable the head image is hidden.
            if (drawable != null) {
                head.setImageDrawable(drawable);
            } else {
                head.setVisibility(View.GONE);
            }
            Button positive = (Button) layout.findViewById(R.id.custom_dialog_positive_btn);
            // With a listener, clicking does not dismiss the dialog; the listener must do that.
            // Without button text the button is hidden.
            if (positiveButtonText != null) {
                positive.setText(positiveButtonText);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                positive.setVisibility(View.GONE);
            }
            Button negative = (Button) layout.findViewById(R.id.custom_dialog_negative_btn);
            // Same rules as the positive button.
            if (negativeButtonText != null) {
                negative.setText(negativeButtonText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                negative.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
