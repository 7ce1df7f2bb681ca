/*
 * Activity that lets the user manage a set of up to seven background album photos, shown in a grid
 * whose first cell is an add tile. The intent's slash-separated ids and semicolon-separated image
 * paths fill two parallel lists, imgId and list, which every add and delete keeps index-aligned.
 * New photos arrive by two routes: a camera shot that is cropped, saved and uploaded here, or
 * picks from the ImageFile screen, which come back through a broadcast plus shared-preference
 * values. Saving joins the ids with "/" and posts them, then finishes with result code 21;
 * onDestroy resets the shared picker state and unregisters the receiver.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.PersonNewFrg;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageFile;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyBgTuPianAty extends BaseAty implements View.OnClickListener {

    private Button back;
    private TextView baoCun;
    private GridView gv;
    private String img; // 照片的地址
    /**
     * Set only after a successful camera result, pointing at the DCIM file the camera wrote, and
     * handed to the crop step.
     */
    private File mPhotoFile; // 拍照后创建临时照片
    /**
     * Relative image paths shown in the grid; entry i appears at grid position i + 1, and it must
     * stay the same length and order as imgId because saving reads imgId.get(i) for each i below
     * list.size().
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Server ids of the images, in the same order as list.
     */
    private List<String> imgId = new ArrayList<String>();
    private View view;
    /**
     * deletPop is built on first use and reused with fresh content each time; bgPop is rebuilt
     * every time the add tile is tapped.
     */
    private PopupWindow deletPop, bgPop;
    private TextView img_count;
    private GvAdp gvAdp;
    /**
     * Raw slash-separated id string from the intent, parsed into imgId once in onCreate.
     */
    private String imgIdStr;
    private int userId;

    // 接收图片结果代码
    private static final int BG_XIANGJI_CODE = 1;
    private static final int BG_ZHAO_CODE = 0;
    /**
     * Request code for the crop step that follows a camera shot; code 1 is the camera itself.
     */
    private static final int BG_BIANJI_CODE = 2;

    /**
     * Replaced by a random six-character name on each photo() call; the camera output in DCIM and
     * the upload copy in the app's files dir both use this name, so a result must be handled
     * before the next photo() call changes it.
     */
    private String IMAGE_FILE_NAME = "head.jpg";
    /**
     * Loading dialog shown during an upload; updateImage replaces it with a "saving" dialog.
     */
    private Dialog dialog;
    private Resources res;
    private Receiver rec;
    private String flag;

    /**
     * Clears picker bucket 7, blanks the "bg" and "bgimg" preferences so a later screen does not
     * re-read stale picks, and unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(Bimp.tempSelectBitmaps.get(7)!=null){
            Bimp.tempSelectBitmaps.get(7).clear();
        }

        // Sets the shared picker limit back to 3, since this screen keeps overwriting it with its
        // own free-slot count.
        PublicWay.num = 3;
        SharedPreferenceTools.saveStringSP(MyBgTuPianAty.this, "bg", "");
        SharedPreferenceTools.saveStringSP(MyBgTuPianAty.this, "bgimg", "");
        if (rec != null) {
            unregisterReceiver(rec);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_bg_tupian);
        res = getResources();
        rec = new Receiver();
        IntentFilter bi = new IntentFilter();
        bi.addAction("com.uploadImg.success");
        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(rec, bi);
        }
        dialog2 = new ProgressDialog(MyBgTuPianAty.this);
        // 用户已经有的相册id
        imgIdStr = getIntent().getStringExtra("imgid");
        img = getIntent().getStringExtra("img");
        flag = getIntent().getStringExtra("flag");
        // Example: "12/15/" splits into ["12", "15"], because String.split drops trailing empty
        // strings.
        if (!TextUtils.isEmpty(imgIdStr)) {
            String[] split = imgIdStr.split("/");
            for (int i = 0; i < split.length; i++) {
                imgId.add(split[i]);
            }
        }
        // Example: "a.jpg;b.jpg" yields two entries; a value equal to the no-picture text, or one
        // character long, leaves list empty.
        if (!img.equals("没有图片") && img.length() != 1 && !TextUtils.isEmpty(img)) {
            String[] strs = img.split(";");
            for (int i = 0; i < strs.length; i++) {
                list.add(strs[i]);
            }
        }
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        TextView titView = (TextView) findViewById(R.id.title);
        titView.setText(res.getString(R.string.ablumguan));
        baoCun = (TextView) findViewById(R.id.yulan);
        baoCun.setText(res.getString(R.string.save));
        baoCun.setVisibility(View.VISIBLE);
        baoCun.setOnClickListener(this);

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        img_count = (TextView) findViewById(R.id.my_bg_tupian_tv);
        // Shows how many images are currently in list, e.g. "(3) ".
        img_count.setText("(" + list.size() + ") ");
        gv = (GridView) findViewById(R.id.my_bg_tupian_gv);
        // Makes sure picker bucket 7 exists, so the later clear() calls and the ImageFile screen
        // find a list under that key.
        if(Bimp.tempSelectBitmaps.get(7)==null){
            Bimp.tempSelectBitmaps.put(7,new ArrayList<>());
        }
        dialog = AlertDialogTools.createLoadingDialog(this, res.getString(R.string.picuploading));
        // Free slots offered to the picker, e.g. 3 existing images leave 4.
        PublicWay.num=(7-list.size());
        initGv(gv, 7);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is always the add tile, because the adapter puts it before the
                // images; any other position maps to list[position - 1].
                if (position == 0) {// 点击加号
                    // Seven is the cap on images; at the cap the add tile only shows a toast.
                    if (list.size() >= 7) {
                        ToastTools.showToast(MyBgTuPianAty.this, res.getString(R.string.mostsenven));
                    } else {
                        initAddHead();
                        bgPop.showAtLocation(gv, Gravity.CENTER, 0, 0);
                    }
                } else {
                    showPopUpWindow(position);
                    deletPop.showAtLocation(gv, Gravity.BOTTOM, 0, 0);
                }

            }
        });
    }

    /**
     * Adapter over list with one extra leading cell for the add tile, so getCount is list.size() +
     * 1; for example, 3 images give 4 cells.
     */
    class GvAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add tile has no backing path, so 0 is returned for it.
            if (position == 0) {
                return 0;
            } else {
                return list.get(position - 1);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyBgTuPianAty.this).inflate(R.layout.item_published_grida, null);// 转化布局
            }
            // The holder is cached in the view's tag, so recycled cells skip the findViewById
            // lookups.
            ViewHolder h = (ViewHolder) convertView.getTag();
            if (h == null) {
                h = new ViewHolder(convertView);// 初始化ViewHolder
                convertView.setTag(h);
            }
            int mScreenWidth = SystemTools.screenWidth(MyBgTuPianAty.this);// 获取屏幕宽度
            int mDisplayLeft= SystemTools.dipTopx(MyBgTuPianAty.this, 20);         // dp
            int mDisplayWith = (mScreenWidth - mDisplayLeft) / 3;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(mDisplayWith, (int) (mDisplayWith * 0.7));
            // The add tile hides the delete badge; image cells show it.
            if (position == 0) {// position=0 显示加号图片
                h.image.setImageResource(R.drawable.add_tupian);
                h.delet_img.setVisibility(View.GONE);
            } else {
                h.delet_img.setVisibility(View.VISIBLE);
                String url = list.get(position - 1);
                // Stored paths are relative, so the host base URL is prefixed before loading.
                ImageLoader.getInstance().displayImage("http://photo-host.example/" + url, h.image);
            }

            // Listeners are reattached on every bind because they capture this bind's position.
            h.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (list.size() >= 7) {
                            ToastTools.showToast(MyBgTuPianAty.this, res.getString(R.string.mostsenven));
                        } else {
                            initAddHead();
                            bgPop.showAtLocation(gv, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        showPopUpWindow(position);
                        deletPop.showAtLocation(gv, Gravity.BOTTOM, 0, 0);
                    }
                }
            });

            h.delet_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists to keep ids and paths aligned, then
                    // refreshes the count and the grid.
                    imgId.remove(position - 1);
                    list.remove(position - 1);

                    img_count.setText("(" + list.size() + ") ");
                    gvAdp.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delet_img;

            public ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.item_grida_image);
                delet_img = (ImageView) view.findViewById(R.id.jianjing_fengmian_delete_img);
            }

        }

    }

    /**
     * The transparent selector hides the default press highlight; the adapter is kept in gvAdp so
     * the other handlers can call notifyDataSetChanged.
     */
    private void initGv(final GridView gv, int tempNumber) {
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvAdp = new GvAdp();
        gv.setAdapter(gvAdp);


    }

    /**
     * Builds a one-action sheet (delete plus cancel) for the tapped cell; the caller must show
     * deletPop after this returns.
     */
    public void showPopUpWindow(final int position) {
        view = LayoutInflater.from(this).inflate(R.layout.actionsheet, null);
        TextView txt_popone = (TextView) view.findViewById(R.id.txt_popone);
        TextView txt_poptwo = (TextView) view.findViewById(R.id.txt_poptwo);
        TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_popone.setText(res.getString(R.string.delete));
        txt_poptwo.setVisibility(View.GONE);
        cancel.setText(res.getString(R.string.cancel));
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out));
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
        if (deletPop == null) {
            deletPop = new PopupWindow(this);
            deletPop.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
            deletPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that the focusable popup closes on outside touches
            // and on back.
            deletPop.setBackgroundDrawable(new BitmapDrawable());
            deletPop.setFocusable(true);
            deletPop.setOutsideTouchable(true);
        }
        // The content is replaced on every call, so the delete handler always belongs to the
        // latest tapped position.
        deletPop.setContentView(view);
        txt_popone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletPop.dismiss();
                // position - 1 because of the leading add tile; both lists lose the same index.
                imgId.remove(position - 1);
                list.remove(position - 1);

                img_count.setText("(" + list.size() + ") ");
                gvAdp.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletPop.dismiss();
            }
        });
    }

    private LinearLayout ll_popup;

    /**
     * Creates a new bottom sheet offering camera, gallery and cancel; tapping the surrounding
     * parent area dismisses it as well.
     */
    private void initAddHead() {
        bgPop = new PopupWindow(this);
        View conView = LayoutInflater.from(this).inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
        bgPop.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        bgPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        bgPop.setBackgroundDrawable(new BitmapDrawable());
        bgPop.setFocusable(true);
        bgPop.setOutsideTouchable(true);
        bgPop.setContentView(conView);
        RelativeLayout parent = (RelativeLayout) conView.findViewById(R.id.parent);
        Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bgPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera route: photo(), then onActivityResult with code 1, then crop, then
                // upload.
                photo();
                bgPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery route: PublicWay.num limits the picks to the free slots, and bucket
                // and index 7 tag this screen's selection. Results come back as a
                // "com.uploadImg.success" broadcast with index 7, handled by Receiver.
                PublicWay.num=(7-list.size());
                Intent intent = new Intent(MyBgTuPianAty.this, ImageFile.class);
                Bimp.latest_index = 7;
                intent.putExtra("photo_intent", 7);
                intent.putExtra("dia",7);
                startActivity(intent);
                PublicWay.num=(7-list.size());
                bgPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 拍照
     */
    public void photo() {
        // Example: a name such as "ab12cd.jpg"; the same name is used again when the result
        // arrives.
        IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only when external storage is mounted is the camera told to write the full image to
        // DCIM/<name>; otherwise no output file is requested.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, BG_XIANGJI_CODE);
    }

    // 设置照片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns early. Otherwise the file path is rebuilt from
        // IMAGE_FILE_NAME and passed to the cropper.
        if (requestCode == BG_XIANGJI_CODE) {// 如果拍照完成则返回
            if (resultCode != RESULT_OK) {
                return;
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                mPhotoFile = new File(path, IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(mPhotoFile));
            } else {
                Toast.makeText(getApplicationContext(), res.getString(R.string.nocuntu), Toast.LENGTH_SHORT).show();
            }

        } else {
            // The crop result is used only if it carries a "data" bitmap, which startPhotoZoom
            // requests; getImageToView reads it again from the same intent.
            if (requestCode == BG_BIANJI_CODE) {// 如果编辑照片完成则返回
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data"); // 取出集合中的数据 并存放到容器中
                        if (photo != null) {
                            getImageToView(data);
                        }
                    }
                }
            } else if (requestCode == BG_ZHAO_CODE) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data"); // 取出集合中的数据 并存放到容器中
                        if (photo != null) {
                            getImageToView(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * 进入编辑照片界面
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1 : 0.7 aspect and a 180 × 144 output, returned
        // inline as a bitmap ("return-data"), with result code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 0.7);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 144);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, BG_BIANJI_CODE);
    }

    /**
     * Shows the loading dialog, writes the cropped bitmap to the app's files dir, and posts it as
     * multipart field "file" with userId and typeId=3 in the query. Status "200" appends the
     * returned id and path to both lists; any other status toasts the server message. Both
     * callbacks dismiss the dialog.
     */
    private void getImageToView(Intent data) {
        dialog.show();
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");// 取出集合中的数据 并存放到容器中
            File f = saveBitmap(photo);
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", new File(f.getPath()));
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://photo-host.example/upload?userId=" + userId + "&typeId=3",//上传
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.i("II", "img--" + msg);
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("II", "img--" + responseInfo.result);
                            dialog.dismiss();
                            String result = responseInfo.result;
                            String status = JsonTools.getRelustStatus(result);
                            if (status != "" && status.equals("200")) {
                                int id = JsonTools.getImgId(result);
                                String imageAd = JsonTools.getImgUrl(result);
                                imgId.add(id + "");
                                // Appends in the same slash-terminated form that onCreate parses.
                                imgIdStr = imgIdStr + id + "/";

                                list.add(imageAd);
                                gvAdp.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MyBgTuPianAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                    });
        }
    }

    /**
     * The save handler is detached while the request runs to block repeat taps, and reattached in
     * both callbacks. Status "200" returns result code 21 to the caller and finishes; otherwise a
     * failure toast appears and the screen stays open.
     */
    private void updateImage(String id) {
        baoCun.setOnClickListener(null);
        dialog = AlertDialogTools.createLoadingDialog(this, res.getString(R.string.saving));
        dialog.show();
        RequestParams params = new RequestParams();
        // The ids travel as one slash-joined string in the "image" field.
        params.addBodyParameter("image", id);
        params.addBodyParameter("userId", "" + userId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_GETU,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        baoCun.setOnClickListener(MyBgTuPianAty.this);
                        Toast.makeText(MyBgTuPianAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        baoCun.setOnClickListener(MyBgTuPianAty.this);
                        String result = responseInfo.result;
                        String status = JsonTools.getRelustStatus(result);
                        if (status != "" && status.equals("200")) {
                            ToastTools.showToast(MyBgTuPianAty.this, res.getString(R.string.savesuccess));
                            Intent intent = new Intent(MyBgTuPianAty.this, PersonNewFrg.class); // 当前界面 下一个界面
                            setResult(21, intent);
                            finish();
                        } else {
                            ToastTools.showToast(MyBgTuPianAty.this, res.getString(R.string.savefail));
                        }
                    }
                });
    }

    /**
     * 保存方法
     */
    private File saveBitmap(Bitmap photo) {
        // Writes a JPEG at quality 90 into the app's private files dir under the current
        // IMAGE_FILE_NAME, first deleting any file of that name. An I/O error is only printed, and
        // the File is still returned.
        String path = getFilesDir().getAbsolutePath();
        File f = new File(path, IMAGE_FILE_NAME);
        if (f.exists()) {
            f.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(f);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Save joins the ids in grid order, e.g. imgId ["12", "15"] gives "12/15/", the same
            // trailing-slash form read from the intent. The loop bound is list.size(), which
            // relies on the two lists being the same length.
            case R.id.yulan:
                String bao = "";
                for (int i = 0; i < list.size(); i++) {
                    bao = bao + imgId.get(i) + "/";
                }
                Log.i("II", "--" + bao);
                updateImage(bao);
                break;

            default:
                break;
        }

    }

    public static ProgressDialog dialog2;

    /**
     * Handles the picker broadcast: index 99 closes this screen, and index 7 merges picks saved in
     * preferences ("bgimg" for paths, "bg" for ids).
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.uploadImg.success")) {
                // A missing extra defaults to 0, which matches neither branch, so the broadcast is
                // ignored.
                int index = intent.getIntExtra("index", 0);
                Log.i("II", "index--" + index);
                if (index == 99) {
                    finish();
                } else {
                    if (index == 7) {
                        String s = SharedPreferenceTools.getStringSP(MyBgTuPianAty.this, "bgimg");
                        String[] split = s.split(";");
                        // Each list is topped up independently to seven entries; for example, with
                        // 5 images and "a;b;c" only a and b are added.
                        for (int i = 0; i < split.length; i++) {
                            if (list.size() < 7) {
                                list.add(split[i]);
                            }
                        }
                        String s2 = SharedPreferenceTools.getStringSP(MyBgTuPianAty.this, "bg");
                        String[] split2 = s2.split(";");
                        for (int i = 0; i < split2.length; i++) {
                            if (imgId.size() < 7) {
                                imgId.add(split2[i]);
                            }
                        }
                        img_count.setText("(" + list.size() + ")");
                        if(Bimp.tempSelectBitmaps.get(7)!=null){
                            Bimp.tempSelectBitmaps.get(7).clear();
                        }
                        // Blanking both preferences and clearing bucket 7 stops a later broadcast
                        // from adding the same picks twice.
                        SharedPreferenceTools.saveStringSP(MyBgTuPianAty.this, "bg", "");
                        SharedPreferenceTools.saveStringSP(MyBgTuPianAty.this, "bgimg", "");
                        // Recomputes the free slots for the next picker launch, e.g. 7 images
                        // leave 0.
                        PublicWay.num=(7-list.size());
                        gvAdp.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
