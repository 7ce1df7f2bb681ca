/*
 * A share popup for a single bitmap, built on ShareTreePooTools with no URL, title, text or image
 * address. share dismisses the popup; with no platform name it saves the bitmap to the system
 * gallery, and otherwise it writes the bitmap to a JPEG in the external cache and hands that path
 * to the named ShareSDK platform with fixed title and text. The platform's result is reported to
 * this object, which is registered as its listener.
 */
package com.brarerel.traveltomyhome.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片分享弹框：把一张图片分享到微信好友、朋友圈、QQ、QQ空间，或保存到手机相册
 */
public class ShareImgPopUpTools extends ShareTreePooTools {
    private Bitmap bitmap;                              // 要分享的图片

    /**
     * 构造方法
     * @param context 上下文参数
     * @param views 弹框显示位置参照的控件
     * @param bitmap 要分享的图片
     */
    public ShareImgPopUpTools(Activity context, View views, Bitmap bitmap) {
        super(context, views, null, null, null, null, true);
        this.bitmap = bitmap;
    }

    /**
     * 把图片存成文件，返回文件路径，失败时返回 null
     */
    private String savePicture() {
        // The file name is fixed, so each share overwrites the previous file.
        File file = new File(context.getExternalCacheDir(), "share_img.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 80; a write error returns null and share shows a failure toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 分享图片到某个平台；平台名为 null 时保存到手机相册
     */
    @Override
    protected void share(String platformName) {
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
        }
        if (platformName == null) {
            shareToXiangCE();
            return;
        }
        // The image is written to disk only for platform shares, because ShareParams takes a file
        // path.
        String path = savePicture();
        if (path == null) {
            ToastTools.showToast(context, "分享失败");
            return;
        }
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.setPlatformActionListener(this);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("旅游到我家APP");
        sp.setText("欢迎来“旅游到我家”，开启你最有温度的旅行！");
        sp.setTitleUrl(APP_URL);
        sp.setSite("旅游到我家");
        sp.setSiteUrl(APP_URL);
        sp.setImagePath(path);
        sp.setShareType(2);
        platform.share(sp);
    }

    /**
     * 保存到手机相册
     */
    private void shareToXiangCE() {
        // insertImage returns the new item's URI as a string, or null when saving fails.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "旅游到我家", "旅游到我家");
        if (uri != null) {
            ToastTools.showToast(context, "已保存到手机相册");
        } else {
            ToastTools.showToast(context, "保存失败");
        }
    }
}
