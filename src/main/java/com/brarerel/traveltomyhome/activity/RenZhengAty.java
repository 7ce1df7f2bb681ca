/*
 * Runs a real-name verification screen where the user enters a real name and attaches up to four
 * document photos: ID card, passport, tour guide card and driver's licence. Each photo comes from
 * the album or the camera. Tapping a photo slot sets isWho to 1–4 and opens a bottom popup, whose
 * buttons start a camera or gallery activity with a request code for that slot. onActivityResult
 * stores a local file path in the slot's string field, shows the image and uploads the file, and a
 * successful upload overwrites that field with the server's image address. Submit posts the name
 * with whatever each of the four fields holds at that moment: null, a local path or a server
 * address.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.BitmapUtils;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证界面
 *
 */
public class RenZhengAty extends BaseAty implements View.OnClickListener{

    /**
     * Album request codes 1–4 equal the slot numbers used by onClick, and the camera codes 5–8
     * below are the slot number plus 4. onActivityResult tells the eight cases apart by these
     * numbers, so they must stay distinct.
     */
    private static final int ALBUM_SHENFEN_REQUESTCODE = 1;//相册中选一张身份证照片
    private static final int ALBUM_HUZHAO_REQUESTCODE = 2;//相册中选一张护照照片
    private static final int ALBUM_TOURGUIDE_REQUESTCODE = 3;//相册中选一张导游证照片
    private static final int ALBUM_DRIVER_REQUESTCODE = 4;//相册中选一张驾驶证照片
    private static final int CAMERA_SHENFEN_REQUESTCODE = 5;//拍摄身份证照片
    private static final int CAMERA_HUZHAO_REQUESTCODE = 6; // 拍摄护照照片
    private static final int CAMERA_TOURGUIDE_REQUESTCODE = 7; // 拍摄导游证照片
    private static final int CAMERA_DRIVER_REQUESTCODE = 8; // 拍摄驾驶证照片

    private TextView title;
    private Button back;
    private EditText name;
    private TextView submit;
    private ImageView shen_img;
    private ImageView hu_img;
    private ImageView tourGuideImg;
    private ImageView driverLicenceImg;
    /**
     * Each of these four slot strings first holds a local file path after a pick or shot, then the
     * server image address once uploadAuthImg succeeds; submit sends them as they are.
     */
    private String authImgStr;
    private String huzhaoImgStr;
    private String tourGuideImgStr;
    private String driverLicenceImgStr;
    /**
     * Slot number 1–4 of the photo being replaced, set in onClick. onActivityResult reads it after
     * the external activity returns to choose which path to upload, so it carries state across
     * that round trip.
     */
    private int isWho;//判断是谁

    private PopupWindow pop;
    private LinearLayout ll_popup;
    /**
     * Read from shared preferences under "reg_userid"; sent both in the image upload URL and in
     * the submit form.
     */
    private int userId;

    /**
     * 显示dialog的方框
     */
    public static ProgressDialog dialog;

    private Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_ren_zheng_aty);
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        res = getResources();

        // Because the field is static, each new instance of this screen replaces the dialog
        // created by the previous one; it is shown and dismissed only around image uploads.
        dialog = new ProgressDialog(RenZhengAty.this);

        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.shimingren));
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        name = (EditText) findViewById(R.id.ren_zheng_name);
        submit = (TextView) findViewById(R.id.ren_zheng_submit);
        shen_img = (ImageView) findViewById(R.id.ren_zheng_shen_img);
        hu_img = (ImageView) findViewById(R.id.passport_positive_photo_img);
        tourGuideImg = (ImageView) findViewById(R.id.tourguide_positive_photo_img);
        driverLicenceImg = (ImageView) findViewById(R.id.driverlicense_positive_photo_img);

        shen_img.setOnClickListener(this);
        hu_img.setOnClickListener(this);
        tourGuideImg.setOnClickListener(this);
        driverLicenceImg.setOnClickListener(this);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");


    }

    /**
     * 提示对话框,通过拍照，本地上传选择照片
     */
    private void initAddHead(final int authType) {
        // A new PopupWindow is built on every tap, so pop and ll_popup always refer to the popup
        // for the most recently tapped slot; the caller is the one that shows it.
        pop = new PopupWindow(RenZhengAty.this);
        View conView = LayoutInflater.from(this).inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(conView);
        RelativeLayout parent = (RelativeLayout) conView.findViewById(R.id.parent);
        Button bt1 = (Button) conView
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) conView
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) conView
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the layout with id parent dismisses the popup without starting the camera or
        // album.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // authType is captured by this listener, so the camera request is tied to the slot
                // that opened this popup; the popup closes after the request starts.
                photo(authType);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPic(authType);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    /**
     * 启动相机去拍摄照片
     * 根据authType的值判断是谁在请求拍照
     */
    public void photo(int authType) {
        // The camera is not started when external storage is not mounted, because getBitmapPath
        // later writes the shot to external storage; a toast is shown instead.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // No output URI is passed, so the camera app returns only a small thumbnail bitmap in
            // the "data" extra, which takePhotoCacheImg reads.
            Intent	getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
            // authType 1–4 maps to request codes 5–8; any other value starts nothing.
            switch (authType) {
                case 1:
                    startActivityForResult(getImageByCamera,CAMERA_SHENFEN_REQUESTCODE);
                    break;
                case 2:
                    startActivityForResult(getImageByCamera,CAMERA_HUZHAO_REQUESTCODE);
                    break;
                case 3:
                    startActivityForResult(getImageByCamera,CAMERA_TOURGUIDE_REQUESTCODE);
                    break;
                case 4:
                    startActivityForResult(getImageByCamera, CAMERA_DRIVER_REQUESTCODE);
            }
        } else {
            ToastTools.showToast(this,res.getString(R.string.sd_card_does_not_exist));
        }
    }

    /**
     * 从本地相册选择一张照片
     * 根据authType的值判断是谁在请求上传本地文件
     */
    public void getPic(int authType) {
        // ACTION_PICK on the external images collection lets the user choose one picture, which
        // comes back as data on the result Intent.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // authType maps directly to album request codes 1–4; other values start nothing.
        switch (authType) {
            case 1:
                startActivityForResult(intent, ALBUM_SHENFEN_REQUESTCODE);
                break;
            case 2:
                startActivityForResult(intent, ALBUM_HUZHAO_REQUESTCODE);
                break;
            case 3:
                startActivityForResult(intent, ALBUM_TOURGUIDE_REQUESTCODE);
                break;
            case 4:
                startActivityForResult(intent, ALBUM_DRIVER_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a data Intent are ignored entirely, including the upload step;
        // resultCode itself is not examined.
        if (data != null) {
            Uri uri = null;
            switch (requestCode) {
                case ALBUM_SHENFEN_REQUESTCODE:
                    // The returned Uri is turned into a file path, which is kept in the slot field
                    // and also used to load a scaled preview.
                    uri = Util.geturi(RenZhengAty.this, data);
                    authImgStr = BitmapUtils.getPicPathByUri(uri, this);
                    shen_img.setImageBitmap(BitmapUtils.getScaleBitmapByPath(authImgStr, this));
                    break;

                case ALBUM_HUZHAO_REQUESTCODE:
                    uri = Util.geturi(RenZhengAty.this, data);
                    huzhaoImgStr=BitmapUtils.getPicPathByUri(uri, this);
                    hu_img.setImageBitmap(BitmapUtils.getScaleBitmapByPath(huzhaoImgStr, this));
                    break;
                case ALBUM_TOURGUIDE_REQUESTCODE :
                    uri = Util.geturi(RenZhengAty.this, data);
                    tourGuideImgStr=BitmapUtils.getPicPathByUri(uri, this);
                    tourGuideImg.setImageBitmap(BitmapUtils.getScaleBitmapByPath(tourGuideImgStr, this));
                    break;
                case ALBUM_DRIVER_REQUESTCODE :
                    uri = Util.geturi(RenZhengAty.this, data);
                    driverLicenceImgStr=BitmapUtils.getPicPathByUri(uri, this);
                    driverLicenceImg.setImageBitmap(BitmapUtils.getScaleBitmapByPath(driverLicenceImgStr, this));
                    break;

                case CAMERA_SHENFEN_REQUESTCODE:
                    // Camera results carry a thumbnail bitmap rather than a path;
                    // takePhotoCacheImg saves it as a JPEG and sets the slot field to that file's
                    // path.
                    takePhotoCacheImg(CAMERA_SHENFEN_REQUESTCODE,data);
                    break;
                case CAMERA_HUZHAO_REQUESTCODE:
                    takePhotoCacheImg(CAMERA_HUZHAO_REQUESTCODE,data);
                    break;
                case CAMERA_TOURGUIDE_REQUESTCODE:
                    takePhotoCacheImg(CAMERA_TOURGUIDE_REQUESTCODE,data);
                    break;
                case CAMERA_DRIVER_REQUESTCODE:
                    takePhotoCacheImg(CAMERA_DRIVER_REQUESTCODE,data);
                    break;
            }
            // The upload picks its slot from isWho, not from requestCode. For example, a tap on
            // the passport slot sets isWho to 2, so paths[1], huzhaoImgStr, is the one uploaded.
            uploadAuthImg(isWho);
        }


    }

    /**
     * 把选好的证件照片传到服务器，提交时带上服务器上的图片地址
     */
    private void uploadAuthImg(final int who) {
        // Array order matches the slot numbers, so index who - 1 picks the slot: who 3 gives index
        // 2, tourGuideImgStr.
        String[] paths = {authImgStr, huzhaoImgStr, tourGuideImgStr, driverLicenceImgStr};
        // 没选到新照片时，这里可能还是上次传好的服务器地址：只传手机上的照片
        if (paths[who - 1] == null || !new File(paths[who - 1]).exists()) {
            return;
        }
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        dialog.show();
        // typeId=3 is fixed in the upload URL for every slot. Slots differ only in which file is
        // sent and which field receives the returned address.
        HttpTools.uploadTripImgs(this, Https.URL_UPLOAD_IMGAGE + "userId=" + userId + "&typeId=3", paths[who - 1], 1, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the slot field keeps its local path, so submit would send that path
                // unless a later result uploads it again.
                dialog.dismiss();
                ToastTools.showToast(RenZhengAty.this, res.getString(R.string.failed_to_load_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                // The extracted address replaces the local path. Since the address is not an
                // existing local file, a later call for the same slot returns early until a new
                // photo is chosen.
                String address = JsonTools.getImgUrl(responseInfo.result);
                switch (who) {
                    case 1:
                        authImgStr = address;
                        break;
                    case 2:
                        huzhaoImgStr = address;
                        break;
                    case 3:
                        tourGuideImgStr = address;
                        break;
                    case 4:
                        driverLicenceImgStr = address;
                        break;
                }
            }
        });
    }

    /**
     * Last camera thumbnail for each slot, kept after being displayed and saved to a file.
     */
    private Bitmap shenfenIdBitmap;// 身份证bt
    private Bitmap huzhaoBitmap;//护照bt
    private Bitmap tourGuideBitmap;//导游证bt
    private Bitmap driverBitmap;//驾驶证bt

    /**
     * 相片转存为本地文件
     */
    private void takePhotoCacheImg(int authType,Intent data) {
        // Without extras there is no thumbnail, so the slot's path stays unchanged and only a
        // toast is shown.
        Bundle extras = data.getExtras();
        if (extras != null) {
            switch (authType) {
                case CAMERA_SHENFEN_REQUESTCODE:
                    shenfenIdBitmap = (Bitmap) extras.get("data");
                    shen_img.setImageBitmap(shenfenIdBitmap);
                    // Saving happens synchronously here, so the slot field already holds the new
                    // file path when onActivityResult calls uploadAuthImg right after.
                    getBitmapPath(shenfenIdBitmap,CAMERA_SHENFEN_REQUESTCODE);
                    break;
                case CAMERA_HUZHAO_REQUESTCODE:
                    huzhaoBitmap = (Bitmap) extras.get("data");
                    hu_img.setImageBitmap(huzhaoBitmap);
                    getBitmapPath(huzhaoBitmap,CAMERA_HUZHAO_REQUESTCODE);
                    break;
                case CAMERA_TOURGUIDE_REQUESTCODE:
                    tourGuideBitmap = (Bitmap) extras.get("data");
                    tourGuideImg.setImageBitmap(tourGuideBitmap);
                    getBitmapPath(tourGuideBitmap,CAMERA_TOURGUIDE_REQUESTCODE);
                    break;
                case CAMERA_DRIVER_REQUESTCODE:
                    driverBitmap = (Bitmap) extras.get("data");
                    driverLicenceImg.setImageBitmap(driverBitmap);
                    getBitmapPath(driverBitmap,CAMERA_DRIVER_REQUESTCODE);
                    break;
            }

        }else{
            ToastTools.showToast(this,res.getString(R.string.sd_card_does_not_exist));
        }
    }

    /**
     * Writes the bitmap as a JPEG under auth_photos in external storage and, once the file opens,
     * stores its path in the field matching the camera request code. A null bitmap or a
     * FileNotFoundException leaves that field as it was.
     */
    private void getBitmapPath(Bitmap photoBitmap, int authType) {
        if (photoBitmap!=null) {
            try {
                String saveDir = Environment.getExternalStorageDirectory() + "/auth_photos";
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level, which is enough because the
                    // parent is the external storage root itself.
                    dir.mkdir();
                }

                // The pattern yields 13 digits: 4 for year, 2 for month, 2 for day, 2 for seconds
                // and 3 for milliseconds, with no hours or minutes. Names therefore read as auth,
                // then 13 digits, then .jpg.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddssSSS");
                String filename = "auth"+sdf.format(new Date())+".jpg";

                File file = new File(saveDir,filename);
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the maximum JPEG quality. The file is written before its path is
                // recorded, so the exists check in uploadAuthImg finds it.
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                switch (authType) {
                    case CAMERA_SHENFEN_REQUESTCODE:
                        authImgStr = file.getPath();
                        break;
                    case CAMERA_HUZHAO_REQUESTCODE:
                        huzhaoImgStr = file.getPath();
                        break;
                    case CAMERA_TOURGUIDE_REQUESTCODE:
                        tourGuideImgStr = file.getPath();
                        break;
                    case CAMERA_DRIVER_REQUESTCODE:
                        driverLicenceImgStr = file.getPath();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ren_zheng_shen_img:
                // Each photo slot records its number in isWho before opening the popup, since
                // onActivityResult later relies on it to choose the upload.
                isWho =1;
                initAddHead(isWho);//初始化PopupWindow，通过拍照，相册选择上传照片
                // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window; v
                // only supplies the window to attach to.
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id. passport_positive_photo_img:
                isWho =2;
                initAddHead(isWho);//初始化PopupWindow，通过拍照，相册选择上传照片
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tourguide_positive_photo_img:
                isWho =3;
                initAddHead(isWho);//初始化PopupWindow，通过拍照，相册选择上传照片
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.driverlicense_positive_photo_img:
                isWho =4;
                initAddHead(isWho);//初始化PopupWindow，通过拍照，相册选择上传照片
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.ren_zheng_submit:
                String realName = name.getText().toString();
                // Only the name is checked here; the four photo fields are sent without any check.
                if (TextUtils.isEmpty(realName)) {
                    ToastTools.showToast(this,res.getString(R.string.writrealname));
                    return;
                }
                // The form is posted as body parameters. Each address is whatever its slot field
                // holds now: an uploaded server address, a local path, or null.
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("userId", userId + "");
                params.addBodyParameter("realname", realName);//真实姓名
                params.addBodyParameter("cardImgAddress", authImgStr);//身份证照片的地址
                params.addBodyParameter("passportImgAddress",huzhaoImgStr);//护照照片的地址
                params.addBodyParameter("tourCardImgAddress",tourGuideImgStr);//导游证照片地址
                params.addBodyParameter("driverImgAddress",driverLicenceImgStr);//驾驶证照片地址
                httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_AUTHENTIVATION_URL, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed submit is only logged; the user sees no message.
                        Log.i("info", "error" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        try {
                            // The reply is parsed as JSON and its msg string is shown to the user
                            // as sent. A reply without msg throws JSONException, which is only
                            // printed.
                            JSONObject jsonObject = new JSONObject(result.result);
                            String msg = jsonObject.getString("msg");
                            ToastTools.showToast(RenZhengAty.this,msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


}
