/*
 * Provides network helpers for the app: a connectivity check, multipart image uploads, a blocking
 * image download, a distance string built from stored coordinates, and down-sampled bitmap
 * loading. Every upload method decodes each local path through getSmallBitmap, compresses it with
 * BitmapInputTools.comp, and adds the bytes as a JPEG part before an asynchronous POST through
 * xUtils HttpUtils. The callbacks in uploadImg and uploadImgNew broadcast the raw JSON under
 * action com.uploadImg.success. On status 200 they join the returned ids and save them to
 * SharedPreferences under a key chosen by indexNum. The static id fields are shared by all calls,
 * so each successful response overwrites what the last one left.
 */
package com.brarerel.traveltomyhome.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the id fields below act as process-wide state that every caller
 * shares.
 */
public class HttpTools {

    /**
     * Holds the joined ids from the latest successful upload whose indexNum reuses it: case 1,
     * case 6, and in the dialog overloads cases 7 to 15. It is reset to an empty string before
     * each join.
     */
    private static String playImageID;
    /**
     * Set only by indexNum 2, as '/'-joined ids, and mirrored to the SharedPreferences key
     * whoImageId.
     */
    private static String whoImageId;
    /**
     * Set only by indexNum 3, as '/'-joined ids, and mirrored to the SharedPreferences key
     * stayImageID.
     */
    private static String stayImageID;
    /**
     * Set only by indexNum 4, as '/'-joined ids, and mirrored to the SharedPreferences key
     * eatImageID.
     */
    private static String eatImageID;
    /**
     * Set only by indexNum 5, as '/'-joined ids, and mirrored to the SharedPreferences key
     * takeImageID.
     */
    private static String takeImageID;
    /**
     * Written only by uploadTegetherImg, as ';'-joined ids, and sent in that method's broadcast as
     * the imageId extra rather than saved.
     */
    private static String tripTogetherImageID;

    /**
     * 网络连接状况的判断
     *
     * @param context
     * @return true如果网络可用
     */
    public static boolean isHasNet(Context context) {
        // getSystemService can return null, for example from a context that offers no connectivity
        // service, hence the check that follows.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // The array covers every network interface the manager knows about, so Wi-Fi, mobile
            // and others are all checked.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                // Returns on the first interface found in CONNECTED state. Its type does not
                // matter, and states such as CONNECTING do not count.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when the manager is null, the array is null or empty, or no interface is
        // connected.
        return false;
    }


    /**
     * 上传多个图片
     *
     * @param context
     * @param path     文件路径
     * @param indexNum 标识
     */
    public static void uploadImg(final Context context, String url, List<String> path, final int indexNum) {
        // Each local image becomes one multipart file part in this request, so the whole batch
        // goes up in a single POST.
        RequestParams params = new RequestParams();
        // Part names are file0, file1 and so on, following list order. An empty list still sends a
        // POST with no file parts.
        for (int i = 0; i < path.size(); i++) {
            //压缩图片
            Bitmap bit = getSmallBitmap(path.get(i));
            // getSmallBitmap has already down-sampled toward a 480 by 800 bound and rotated the
            // image. The stream from comp is then turned into bytes, and its size is passed as the
            // part length.
            ByteArrayOutputStream baos = BitmapInputTools.comp(bit);//压缩好比例大小后再进行质量压缩
            //将流转为可读取的流
            ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
            // Builds the upload file name from the path, for example "/sdcard/DCIM/IMG_01.png"
            // gives "IMG_01.png", then "IMG_01", then "IMG_01.jpg". A path with no '/' is kept
            // whole, because lastIndexOf returns -1 and +1 gives 0.
            String str = path.get(i);
            str = str.substring(str.lastIndexOf("/") + 1);
            int index = str.lastIndexOf(".");
            if (index > 0) {
                str = str.substring(0, index);
            }
            // The index > 0 test keeps a leading dot. ".hidden" stays whole and becomes
            // ".hidden.jpg", and a name with no dot simply gets ".jpg" appended. Every part is
            // sent as .jpg with type image/jpeg, whatever the source format.
            str += ".jpg";
            //添加附件
            params.addBodyParameter("file" + i, in, baos.size(), str, "image/jpeg");
        }
        // A new HttpUtils is made per call. send returns at once, and the result arrives later
        // through the callback, so this method reports nothing to its caller.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            // No start or progress handling, so callers get no feedback until success or failure.
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // The outcome is reported through a broadcast and SharedPreferences, not a return
            // value, so screens that need it must listen for com.uploadImg.success or read the
            // saved keys.
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // result holds the response body as a string, which JsonTools parses below.
                String json = responseInfo.result;
                // The broadcast goes out before the status check, so receivers get every response
                // body, including non-200 ones. The index extra lets them tell which upload
                // finished.
                Intent intent = new Intent();
                intent.setAction("com.uploadImg.success");
                intent.putExtra("index", indexNum);
                intent.putExtra("imgjson", json);
                context.sendBroadcast(intent);
                // Ids are stored only when JsonTools reports status 200. Any other status leaves
                // the fields and saved keys unchanged.
                if (JsonTools.getStatus(json) == 200) {
                    // The numeric image ids come from the response in server order. They are
                    // joined in that order, so position i matches file part i only if the server
                    // keeps that order.
                    List<Integer> list = JsonTools.getImageStr(json);
                    // A single buffer is enough because only one switch case runs per response.
                    StringBuffer imageID = new StringBuffer();
                    // indexNum selects the field and key: 1 gives playImageID, 2 whoImageId, 3
                    // stayImageID, 4 eatImageID, 5 takeImageID, 6 idcardrenzheng. Any other value
                    // only broadcasts.
                    switch (indexNum) {
                        case 1:
                            // Resetting before += means the field holds only this response's ids.
                            // The join puts '/' between items and none after the last, so [12, 34,
                            // 56] becomes "12/34/56" and an empty list becomes "".
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "playImageID", playImageID);
                            break;
                        case 2:
                            whoImageId = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            whoImageId = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "whoImageId", whoImageId);
                            break;
                        case 3:
                            stayImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            stayImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "stayImageID", stayImageID);
                            break;
                        case 4:
                            eatImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            eatImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "eatImageID", eatImageID);
                            break;
                        case 5:
                            takeImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            takeImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "takeImageID", takeImageID);
                            break;
                        // Case 6 also uses playImageID as its working field, so after it runs that
                        // field holds the ids that were saved under idcardrenzheng.
                        case 6:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "idcardrenzheng", playImageID);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Only logs the error. No broadcast is sent, so listeners on com.uploadImg.success
            // hear nothing when an upload fails.
            @Override
            public void onFailure(HttpException error, String msg) {

                Log.d("aa", "上传错误----->" + error.getMessage());
            }
        });
    }



    /**
     * 上传多个图片
     *
     * @param context
     * @param path     文件路径
     * @param indexNum 标识
     */
    public static void uploadImg(final ProgressDialog dialog, final Context context, String url, List<String> path, final int indexNum) {
        // The dialog is shown before the images are compressed. That compression runs in this
        // call, before send queues the POST.
        dialog.setMessage(context.getResources().getString(R.string.picissending));
        dialog.show();
        // Parts are built exactly as in the first uploadImg: file0, file1 and so on, each named
        // after its source file with a .jpg ending.
        RequestParams params = new RequestParams();
        for (int i = 0; i < path.size(); i++) {
            // Logs each source path so a failed decode can be matched to its file.
            Log.i("II", "路径" + path.get(i));
            //压缩图片
            Bitmap bit = getSmallBitmap(path.get(i));
            ByteArrayOutputStream baos = BitmapInputTools.comp(bit);//压缩好比例大小后再进行质量压缩
            //将流转为可读取的流
            ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
            String str = path.get(i);
            Log.w("str", "str" + str);
            str = str.substring(str.lastIndexOf("/") + 1);
            int index = str.lastIndexOf(".");
            if (index > 0) {
                str = str.substring(0, index);
            }
            str += ".jpg";
            //添加附件
            params.addBodyParameter("file" + i, in, baos.size(), str, "image/jpeg");
        }
        HttpUtils http = new HttpUtils();
        // Unlike the first overload, this one also reads image addresses and supports indexNum 7
        // to 15.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed first in both callbacks, so it closes whatever branch
                // follows, including non-200 responses.
                dialog.dismiss();
                String json = responseInfo.result;
                Intent intent = new Intent();
                intent.setAction("com.uploadImg.success");
                intent.putExtra("index", indexNum);
                intent.putExtra("imgjson", json);
                // As in the first overload, every response is broadcast before the status is
                // checked.
                context.sendBroadcast(intent);
                if (JsonTools.getStatus(json) == 200) {
                    List<Integer> list = JsonTools.getImageStr(json);
                    // These addresses are read by position alongside list in cases 7 to 15. The
                    // two lists are expected to line up one to one, and cases 1 to 6 ignore them.
                    List<String> renImageStr = JsonTools.getRenImageStr(json);
                    StringBuffer imageID = new StringBuffer();
                    // Collects addresses with the same separator as the ids in the same case, so
                    // both saved strings split into matching positions.
                    StringBuffer imageAdress = new StringBuffer();
                    // Cases 1 to 6 match the first overload. Case 7 saves to bg and bgimg, cases 8
                    // to 12 to cityimgid and cityimg, case 13 to purchaseid and purchaseimg, case
                    // 14 to cheid only, and case 15 to lvxingsheimgid and lvxingsheimg.
                    switch (indexNum) {
                        case 1:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "playImageID", playImageID);
                            break;
                        case 2:
                            whoImageId = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            whoImageId = imageID.toString();
                            Log.w("whoImageId", "whoImageId" + whoImageId);
                            SharedPreferenceTools.saveStringSP(context, "whoImageId", whoImageId);
                            break;
                        case 3:
                            stayImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            stayImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "stayImageID", stayImageID);
                            break;
                        case 4:
                            eatImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            eatImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "eatImageID", eatImageID);
                            break;
                        case 5:
                            takeImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            takeImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "takeImageID", takeImageID);
                            break;
                        case 6:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "idcardrenzheng", playImageID);
                            break;
                        case 7:
                            // Uses ';' rather than '/'. For example, ids [5, 9] with addresses
                            // ["a.jpg", "b.jpg"] save bg as "5;9" and bgimg as "a.jpg;b.jpg".
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append(";");
                                    imageAdress.append(renImageStr.get(i)).append(";");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "bg", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "bgimg", "" + imageAdress.toString());
                            break;
                        // Cases 8 to 12 run the same code and write the same two keys, so
                        // whichever of these uploads succeeds last decides what cityimgid and
                        // cityimg hold.
                        case 8:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append(";");
                                    imageAdress.append(renImageStr.get(i)).append(";");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "cityimgid", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "cityimg", "" + imageAdress.toString());
                            break;
                        case 9:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append(";");
                                    imageAdress.append(renImageStr.get(i)).append(";");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "cityimgid", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "cityimg", "" + imageAdress.toString());
                            break;
                        case 10:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append(";");
                                    imageAdress.append(renImageStr.get(i)).append(";");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "cityimgid", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "cityimg", "" + imageAdress.toString());
                            break;
                        case 11:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append(";");
                                    imageAdress.append(renImageStr.get(i)).append(";");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "cityimgid", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "cityimg", "" + imageAdress.toString());
                            break;
                        case 12:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append(";");
                                    imageAdress.append(renImageStr.get(i)).append(";");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "cityimgid", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "cityimg", "" + imageAdress.toString());
                            break;
                        // Case 13 joins with '/' like cases 1 to 6 but also saves the addresses.
                        // For example, ids [3, 4] give purchaseid "3/4".
                        case 13:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                    imageAdress.append(renImageStr.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "purchaseid", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "purchaseimg", "" + imageAdress.toString());
                            break;
                        // Case 14 builds the address string but saves only the '/'-joined ids,
                        // under cheid.
                        case 14:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                    imageAdress.append(renImageStr.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "cheid", playImageID);
                            break;
                        // Case 15 uses the ';' format of cases 7 to 12, with its own pair of keys.
                        case 15:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append(";");
                                    imageAdress.append(renImageStr.get(i)).append(";");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "lvxingsheimgid", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "lvxingsheimg", "" + imageAdress.toString());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                // Failure shows a short toast and logs the error. As in the first overload, no
                // broadcast is sent.
                ToastTools.showToast(context, "上传失败");
                Log.d("aa", "上传错误----->" + error.getMessage());
            }
        });
    }

    /**
     * Takes path as a final ArrayList because the callback puts the same list in its broadcast as
     * imgPath, letting receivers map the result back to the local files.
     */
    public static void uploadTegetherImg(final ProgressDialog dialog, final Context context, String url, final ArrayList<String> path, final int indexNum) {
        // The dialog is shown here and dismissed in both callbacks below.
        dialog.setMessage(context.getResources().getString(R.string.picissending));
        dialog.show();
        RequestParams params = new RequestParams();
        // Parts are built the same way as in uploadImg: file0, file1 and so on, each ending in
        // .jpg.
        for (int i = 0; i < path.size(); i++) {
            //压缩图片
            Bitmap bit = getSmallBitmap(path.get(i));
            ByteArrayOutputStream baos = BitmapInputTools.comp(bit);//压缩好比例大小后再进行质量压缩
            //将流转为可读取的流
            ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
            String str = path.get(i);
            Log.w("str", "str" + str);
            str = str.substring(str.lastIndexOf("/") + 1);
            int index = str.lastIndexOf(".");
            if (index > 0) {
                str = str.substring(0, index);
            }
            str += ".jpg";
            //添加附件
            params.addBodyParameter("file" + i, in, baos.size(), str, "image/jpeg");
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog closes before the response is parsed, so it goes away even on a
                // non-200 status.
                dialog.dismiss();
                String json = responseInfo.result;
                // Logs the raw response body for inspection.
                Log.i("info", "上传之后的结果:" + json);
                // The intent is filled in here but sent only inside the status-200 branch. Unlike
                // uploadImg, a non-200 response produces no broadcast at all.
                Intent intent = new Intent();
                intent.setAction("com.uploadImg.success");
                intent.putExtra("index", indexNum);
                intent.putExtra("imgjson", json);
                // The extra carries the caller's original local paths, in upload order.
                intent.putStringArrayListExtra("imgPath", path);
                if (JsonTools.getStatus(json) == 200) {
                    List<Integer> list = JsonTools.getImageStr(json);
                    List<String> renImageStr = JsonTools.getRenImageStr(json);
                    StringBuffer imageID = new StringBuffer();
                    StringBuffer imageAdress = new StringBuffer();
                    // Reset so the field holds only this response's ids, joined with ';'. For
                    // example, [7, 8, 9] gives "7;8;9".
                    tripTogetherImageID = "";
                    // The address string is built alongside the ids with the same separator but is
                    // not added to the intent.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1) {
                            imageID.append(list.get(i));
                            imageAdress.append(renImageStr.get(i));
                        } else {
                            imageID.append(list.get(i)).append(";");
                            imageAdress.append(renImageStr.get(i)).append(";");
                        }
                    }
                    tripTogetherImageID += imageID.toString();
                    // Receivers read the joined ids from the imageId extra, next to index, imgjson
                    // and imgPath.
                    intent.putExtra("imageId", tripTogetherImageID);
                    // Sent only on status 200, so the receiver always finds imageId set.
                    context.sendBroadcast(intent);
                }
            }

            // Failure dismisses the dialog, shows a toast and logs. No broadcast is sent.
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastTools.showToast(context, "上传失败");
                Log.d("aa", "上传错误----->" + error.getMessage());
            }
        });
    }

    /**
     * Builds the same multipart body as the other multi-file uploads but hands the response to the
     * caller's callback. Any dialog, broadcast or storage is up to the caller.
     */
    public static void uploadTripImg(Context context, String url, ArrayList<String> path, final int indexNum, RequestCallBack<String> requestCallBack) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < path.size(); i++) {
            //压缩图片
            Bitmap bit = getSmallBitmap(path.get(i));
            ByteArrayOutputStream baos = BitmapInputTools.comp(bit);//压缩好比例大小后再进行质量压缩
            //将流转为可读取的流
            ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
            String str = path.get(i);
            Log.w("str", "str" + str);
            str = str.substring(str.lastIndexOf("/") + 1);
            int index = str.lastIndexOf(".");
            if (index > 0) {
                str = str.substring(0, index);
            }
            str += ".jpg";
            //添加附件
            params.addBodyParameter("file" + i, in, baos.size(), str, "image/jpeg");
        }
        HttpUtils http = new HttpUtils();
        // The request is asynchronous, so requestCallBack fires later and this method returns
        // before the upload is done.
        http.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * Uploads a single image as a part named "file", without an index, and reports through the
     * caller's callback.
     */
    public static void uploadTripImgs(Context context, String url, String path, final int indexNum, RequestCallBack<String> requestCallBack) {
        RequestParams params = new RequestParams();
        //压缩图片
        Bitmap bit = getSmallBitmap(path);
        ByteArrayOutputStream baos = BitmapInputTools.comp(bit);//压缩好比例大小后再进行质量压缩
        //将流转为可读取的流
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        // Unlike the multi-file versions, the whole path is kept as the file name and ".jpg" is
        // appended, so "/sdcard/a.png" is sent as "/sdcard/a.png.jpg".
        String str = path;
        str += ".jpg";
        //添加附件
        params.addBodyParameter("file", in, baos.size(), str, "image/jpeg");
        // Fire-and-forget apart from the supplied callback, which receives success or failure.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * Downloads and decodes an image in the calling thread and blocks until done, so it must be
     * called off the main thread. It returns null on any failure.
     */
    public static Bitmap downLoadImg(String urlPath) {
        Bitmap bitmap = null;

        try {
            URL url = new URL(urlPath);
            // openConnection creates the connection object, and the network exchange happens at
            // getResponseCode below.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A 3000 ms connect timeout bounds how long an unreachable host can hold the thread.
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            //200代表连接成功
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();

                // decodeStream returns null when the body is not a decodable image, so a 200 with
                // bad data also yields null.
                bitmap = BitmapFactory.decodeStream(is);

            }
        } catch (MalformedURLException e) {
            // The two narrower exceptions must be caught before IOException because both are
            // subclasses of it. Each is logged and the method falls through to return null.
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers must null-check the result: failed connections, non-200 codes and undecodable
        // bodies all end here with null.
        return bitmap;
    }

    /**
     * Returns the distance from the stored home coordinate to other_coor as a whole-number string,
     * cut rather than rounded. Both coordinates use the form "lat/lng".
     */
    public static String getDistance(Context activity, String other_coor) {
        // The home position is read from the SharedPreferences key home_coor, which is shared with
        // other code.
        String my_coor = SharedPreferenceTools.getStringSP(activity,
                "home_coor");
        String s = "";
        // When no home coordinate is stored, the method answers "0" without parsing other_coor.
        if (!"".equals(my_coor)) {

            // Each string is expected to be "lat/lng". Index 0 is latitude and index 1 is
            // longitude.
            String[] mc = my_coor.split("/");
            String[] oc = other_coor.split("/");

            // An empty other_coor leaves its latitude and longitude at 0.0, so the distance is
            // then measured to 0,0.
            Double lat1 = 0.0, lng1 = 0.0, lat2 = 0.0, lng2 = 0.0;
            if (my_coor.length() != 0) {
                lat1 = Double.valueOf(mc[0]);
                lng1 = Double.valueOf(mc[1]);
            }
            if (other_coor.length() != 0) {
                lat2 = Double.valueOf(oc[0]);
                lng2 = Double.valueOf(oc[1]);
            }
            // The arguments go in longitude-first order for each point, the reverse of the
            // "lat/lng" storage order.
            Double coor = Util.GetDistance(lng1, lat1, lng2, lat2);
            String newCoor = coor.toString();
            // The dot is escaped because split takes a regular expression, and a bare "." would
            // match every character. For example, 1234.56 gives "1234.56", which splits into
            // "1234" and "56".
            String[] split = newCoor.split("\\.");
            // Keeps only the integer part, so 1234.99 becomes "1234" and does not round up.
            s = split[0];

        } else {
            // The fallback used when no home coordinate is stored.
            s = "0";
        }
        return s;
    }

    /**
     * Decodes a file at reduced size and then applies a rotation. A file BitmapFactory cannot
     * decode gives a null bitmap to the rotation step.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options.outWidth and outHeight, without
        // allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The target is 480 wide and 800 tall, and the chosen factor shrinks large photos before
        // their pixels are loaded.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // Must be switched back off, or the second decodeFile would again return no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // Util.readPictureDegree gets the rotation from the file path, and Util.rotaingImageView
        // gets that angle with the decoded bitmap. The returned bitmap replaces the decoded one.
        int degree = Util.readPictureDegree(filePath);
        bitmap = Util.rotaingImageView(degree, bitmap);
        return bitmap;
    }

    /**
     * Computes the BitmapFactory down-sampling factor from the bounds that a bounds-only decode
     * left in options.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        // Both values come from the earlier bounds-only decode, so options must have gone through
        // that pass first.
        final int width = options.outWidth;
        // A factor of 1 means decode at full size.
        int inSampleSize = 1;
        // Images within both limits keep 1. For example, 400 by 600 against 480 by 800 is not
        // reduced.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Math.round can round either way. For example, 3000 by 4000 gives a width ratio of
            // round(6.25) = 6 and a height ratio of round(5.0) = 5, so 5 is returned.
            // BitmapFactory then rounds that down to the power of two 4, giving a 750 by 1000
            // decode.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Always at least 1 once the limits are exceeded, since each ratio is then at least
        // round(1.0...) = 1.
        return inSampleSize;
    }

    /**
     * 上传多个图片
     *
     * @param context
     * @param path     文件路径
     * @param indexNum 标识
     */
    public static void uploadImgNew(final ProgressDialog dialog, final Context context, String url, List<String> path, final int indexNum) {
        // Unlike the other dialog overload, it never shows the dialog and only dismisses it, so
        // the caller is expected to have shown it already.
        RequestParams params = new RequestParams();
        // Parts are built exactly as in uploadImg: file0, file1 and so on, named after each source
        // file with a .jpg ending.
        for (int i = 0; i < path.size(); i++) {
            //压缩图片
            Bitmap bit = getSmallBitmap(path.get(i));
            ByteArrayOutputStream baos = BitmapInputTools.comp(bit);//压缩好比例大小后再进行质量压缩
            //将流转为可读取的流
            ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
            String str = path.get(i);
            Log.w("str", "str" + str);
            str = str.substring(str.lastIndexOf("/") + 1);
            int index = str.lastIndexOf(".");
            if (index > 0) {
                str = str.substring(0, index);
            }
            str += ".jpg";
            //添加附件
            params.addBodyParameter("file" + i, in, baos.size(), str, "image/jpeg");
        }
        HttpUtils http = new HttpUtils();
        // The callback follows uploadImg's dialog overload but handles fewer indexNum values.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissing first closes the caller's dialog on every success path, including
                // non-200 responses.
                dialog.dismiss();
                String json = responseInfo.result;
                Intent intent = new Intent();
                intent.setAction("com.uploadImg.success");
                intent.putExtra("index", indexNum);
                intent.putExtra("imgjson", json);
                // The broadcast goes out for every response before the status check, as in
                // uploadImg.
                context.sendBroadcast(intent);
                if (JsonTools.getStatus(json) == 200) {
                    List<Integer> list = JsonTools.getImageStr(json);
                    List<String> renImageStr = JsonTools.getRenImageStr(json);
                    StringBuffer imageID = new StringBuffer();
                    StringBuffer imageAdress = new StringBuffer();
                    // Only cases 1 to 7 and 14 are handled, with the same fields, separators and
                    // keys as in uploadImg. Values 8 to 13, 15 and any others only broadcast.
                    switch (indexNum) {
                        case 1:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "playImageID", playImageID);
                            break;
                        case 2:
                            whoImageId = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            whoImageId = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "whoImageId", whoImageId);
                            break;
                        case 3:
                            stayImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            stayImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "stayImageID", stayImageID);
                            break;
                        case 4:
                            eatImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            eatImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "eatImageID", eatImageID);
                            break;
                        case 5:
                            takeImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            takeImageID = imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "takeImageID", takeImageID);
                            break;
                        case 6:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "idcardrenzheng", playImageID);
                            break;
                        // Case 7 saves ';'-joined ids under bg and matching addresses under bgimg.
                        // For example, ids [5, 9] give "5;9".
                        case 7:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append(";");
                                    imageAdress.append(renImageStr.get(i)).append(";");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "bg", playImageID);
                            SharedPreferenceTools.saveStringSP(context, "bgimg", "" + imageAdress.toString());
                            break;
                        // Case 14 saves only the '/'-joined ids, under cheid. The address string
                        // built alongside is not saved.
                        case 14:
                            playImageID = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == list.size() - 1) {
                                    imageID.append(list.get(i));
                                    imageAdress.append(renImageStr.get(i));
                                } else {
                                    imageID.append(list.get(i)).append("/");
                                    imageAdress.append(renImageStr.get(i)).append("/");
                                }
                            }
                            playImageID += imageID.toString();
                            SharedPreferenceTools.saveStringSP(context, "cheid", playImageID);
                            break;
                        // Unhandled indexNum values leave every field and saved key as they were.
                        default:
                            break;
                    }
                }
            }

            // Failure dismisses the dialog, shows a toast and logs. No broadcast is sent.
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastTools.showToast(context, "上传失败");
                Log.d("aa", "上传错误----->" + error.getMessage());
            }
        });
    }

}
