/*
 * Adapts a list of DaBanBean posts to list rows: each row shows the poster's avatar, name, age,
 * sex, level badge, route, start date, tag labels, up to three images, content text, and like,
 * collect and join counters. getView binds a bean onto a recycled row through ViewHolder and
 * attaches a fresh MyLis to each of the three action areas. When tapped, MyLis checks the login
 * state and then posts a toggle request. It switches and animates the icon before the reply
 * arrives, and it detaches the area's click listener until a callback restores it. On status 200
 * it updates the bean's flag and counter in place, so later rebinds show the new values. Callers
 * and the adapter share the backing list: setData swaps it, addData and setPosData mutate it, and
 * each one calls notifyDataSetChanged.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DaBanYouAdp extends BaseAdapter {

    /**
     * Used to inflate rows, read shared preferences, build the image sub-adapter, and show toasts
     * and login dialogs from the click callbacks.
     */
    private Context context;
    /**
     * The caller's list object itself, not a copy, so changes made through addData or setPosData
     * are visible to whoever passed it in, and the reverse.
     */
    private List<DaBanBean> list;
    /**
     * Looked up once here so getView can fetch the tag-label and age-suffix strings on each bind
     * without going back through the context.
     */
    private Resources resources;

    public DaBanYouAdp(Context context, List<DaBanBean> list) {
        super();
        this.context = context;
        this.list = list;
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view draws nothing instead of failing;
        // getItem and getView are not called in that case.
        return list != null ? list.size() : 0;
    }

    @Override
    public DaBanBean getItem(int position) {
        // Relies on position being inside 0..getCount()-1, which the list view guarantees when it
        // asks through the adapter contract.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids move with the data when items are added or
        // replaced and are not stable per bean.
        return position;
    }

    /**
     * 覆盖
     *
     * @param list
     */
    public void setData(List<DaBanBean> list) {
        // Swaps the reference rather than copying; passing null is accepted here and getCount then
        // reports zero.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 增添
     *
     * @param list
     */
    public void addData(List<DaBanBean> list) {
        // Appends into the current list object, so that list must be non-null and growable; a
        // fixed-size list such as one from Arrays.asList throws UnsupportedOperationException
        // here.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 修改指定项
     *
     * @param pos
     * @param daBanBean
     */
    public void setPosData(int pos, DaBanBean daBanBean) {
        // Replaces one element in place; pos must lie within the current size, otherwise List.set
        // throws IndexOutOfBoundsException.
        list.set(pos, daBanBean);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View contenView, ViewGroup parent) {
        ViewHolder vHolder = null;
        // Standard row recycling: a new row is inflated and its views are looked up once, and
        // later binds reuse the holder stored in the view's tag.
        if (contenView == null) {
            contenView = LayoutInflater.from(context).inflate(
                    R.layout.dabanyou_frg, null);
            vHolder = new ViewHolder(contenView);
            contenView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) contenView.getTag();
        }
        final DaBanBean bean = list.get(position);
        // The bean's head path is appended to a fixed base address and loaded asynchronously, so a
        // recycled row may briefly show the previous bean's avatar.
        ImageLoader.getInstance()
                .displayImage(
                        "http://traveltomyhome.net/" + bean.getHead(),
                        vHolder.tou);
        vHolder.name.setText(bean.getName());
        // Util.showTime turns the raw creation time into display text using the context.
        vHolder.time.setText(Util.showTime(context, bean.getCreateTime()));

        // The counts are prefixed with "" so that setText receives a String; passing a bare int
        // would make TextView treat it as a string resource id.
        vHolder.likecout.setText("" + bean.getLikeCount());
        vHolder.pingcout.setText("" + bean.getCollectionCount());
        vHolder.jiacount.setText("" + bean.getCount());
        vHolder.jiacount.setText("" + bean.getJoinCount());

        // Each bind creates new listeners bound to this bean and this holder, so a click always
        // acts on the bean the row shows at that moment; onClick tells the three areas apart by
        // view id.
        vHolder.like_ll.setOnClickListener(new MyLis(bean, vHolder));
        vHolder.shou_ll.setOnClickListener(new MyLis(bean, vHolder));
        vHolder.jia_ll.setOnClickListener(new MyLis(bean, vHolder));
        // The tag records which bean this recycled row currently shows; the like callbacks compare
        // against it to decide whether the row still belongs to their bean.
        vHolder.like_ll.setTag(bean);
        // All three icons are reset from the bean's flags on every bind, because a recycled row
        // may still carry another bean's pressed state.
        if (bean.isLike()) {
            vHolder.likeImg
                    .setImageResource(R.drawable.daban_like_press);
        } else {
            vHolder.likeImg
                    .setImageResource(R.drawable.daban_like);
        }
        if (bean.isShou()) {
            vHolder.pingImg
                    .setImageResource(R.drawable.daban_item_collect_pre);
        } else {
            vHolder.pingImg
                    .setImageResource(R.drawable.daban_item_collect);
        }
        if (bean.isJoin()) {
            vHolder.jiaImg
                    .setImageResource(R.drawable.daban_jiaru_press);
        } else {
            vHolder.jiaImg
                    .setImageResource(R.drawable.daban_jiaru);
        }

        // The stored language picks the text: "tw" uses getContentcht, "en" uses getContenten, and
        // any other value uses getContent; whether the view shows at all depends on getContent
        // alone.
        String sp = SharedPreferenceTools.getStringSP(context,"language");
        if (TextUtils.isEmpty(bean.getContent())) {
            vHolder.content.setVisibility(View.GONE);
        } else {
            vHolder.content.setVisibility(View.VISIBLE);
            if(sp.equals("tw")){
                vHolder.content.setText(bean.getContentcht().trim());
            }else if(sp.equals("en")){
                vHolder.content.setText(bean.getContenten().trim());
            }else{
                vHolder.content.setText(bean.getContent().trim());
            }

        }
        // Only 0 selects the nv icon and circle background; every other value, including
        // unexpected ones, falls through to the nan pair.
        if (bean.getSex() == 0) {
            // 女
            vHolder.sex.setImageResource(R.drawable.people_sex_nv);
            vHolder.sex_ll.setBackgroundResource(R.drawable.shape_tour_guide_circle_woman);
        } else {
            // 男
            vHolder.sex.setImageResource(R.drawable.people_sex_nan);
            vHolder.sex_ll.setBackgroundResource(R.drawable.shape_tour_guide_circle_man);
        }
        vHolder.riqi.setText(bean.getBegintime());
        // Writes the raw tags string to the log under "info" on every bind.
        Log.i("info", "position" + bean.getTags());
        // A null tags value hides the line. An empty string still shows it, but blank, because it
        // splits into one empty entry that matches no code.
        if (bean.getTags() == null) {
            vHolder.yaoqiu.setVisibility(View.GONE);
        } else {
            vHolder.yaoqiu.setVisibility(View.VISIBLE);
            // Each slash-separated code from 0 to 6 becomes its string resource plus a trailing
            // space, and unknown codes are skipped; for example "0/3/9" gives the gaoface text, a
            // space, the yuyanqiang text, and a space, while 9 is dropped.
            String[] tags = bean.getTags().split("/");
            String biaoqian = "";
            for (int i = 0; i < tags.length; i++) {
                if (tags[i].equals("0")) {
                    biaoqian += resources.getString(R.string.gaoface) + " ";
                } else if (tags[i].equals("1")) {
                    biaoqian += resources.getString(R.string.texixin) + " ";
                } else if (tags[i].equals("2")) {
                    biaoqian += resources.getString(R.string.youliguang) + " ";
                } else if (tags[i].equals("3")) {
                    biaoqian += resources.getString(R.string.yuyanqiang) + " ";
                } else if (tags[i].equals("4")) {
                    biaoqian += resources.getString(R.string.youcaihua) + " ";
                } else if (tags[i].equals("5")) {
                    biaoqian += resources.getString(R.string.custombookreliable) + " ";
                } else if (tags[i].equals("6")) {
                    biaoqian += resources.getString(R.string.buxian) + " ";
                }
            }
            vHolder.yaoqiu.setText(biaoqian);
        }

        // The image string is split on ';' and at most the first three entries are kept; for
        // example "a;b;c;d" gives [a, b, c]. String.split also drops trailing empty entries, so
        // "a;b;" gives [a, b].
        if (bean.getImage() != null) {
            String[] img = bean.getImage().split(";");
            List<String> imglList = new ArrayList<String>();
            for (int i = 0; i < img.length; i++) {
                if (i < 3) {
                    imglList.add(img[i]);

                }
            }
            // A fresh BgImageAdapter is created per bind and replaces whatever adapter the
            // recycled grid held; the third argument is passed through as 2.
            BgImageAdapter bgImageAdapter = new BgImageAdapter(context, imglList, 2);
            vHolder.gv.setAdapter(bgImageAdapter);

        }
        // The age number is concatenated directly with the localized suffix; for example, age 25
        // becomes "25" followed by the yearold string.
        vHolder.age.setText(bean.getAge() + resources.getString(R.string.yearold));
        // Shows the address and the destination joined by a dash; a null part prints as the text
        // "null" through string concatenation.
        vHolder.mudi.setText(bean.getAddress() + "—" + bean.getDestination());
        // Level 1, 2 and 3 map to the v1, v2 and v3 badges, level 4 maps to the v0 badge, and any
        // other value hides the badge.
        if (bean.getDengji() == 1) {
            vHolder.levelImg.setVisibility(View.VISIBLE);
            vHolder.levelImg.setImageResource(R.drawable.person_guid_level_v1);
        } else if (bean.getDengji() == 2) {
            vHolder.levelImg.setVisibility(View.VISIBLE);
            vHolder.levelImg.setImageResource(R.drawable.person_guid_level_v2);
        } else if (bean.getDengji() == 3) {
            vHolder.levelImg.setVisibility(View.VISIBLE);
            vHolder.levelImg.setImageResource(R.drawable.person_guid_level_v3);
        } else if (bean.getDengji() == 4) {
            vHolder.levelImg.setVisibility(View.VISIBLE);
            vHolder.levelImg.setImageResource(R.drawable.person_guid_level_v0);
        } else {
            vHolder.levelImg.setVisibility(View.GONE);
        }

        return contenView;
    }

    /**
     * Caches every child view of one inflated row so that rebinding skips findViewById; one holder
     * lives as long as its row view and serves many beans over time.
     */
    class ViewHolder {
        TextView name, age, mudi, riqi, yaoqiu, feiyong, content, time;
        TextView likecout, pingcout, jiacount;
        ImageView tou, hot, sex, likeImg, pingImg, jiaImg;
        LinearLayout like_ll, shou_ll, jia_ll;
        GridView gv;
        LinearLayout sex_ll, bg_ll;
        ImageView levelImg;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.daban_item_name);
            age = (TextView) view.findViewById(R.id.daban_item_age);
            mudi = (TextView) view.findViewById(R.id.daban_item_mudi);
            riqi = (TextView) view.findViewById(R.id.daban_item_riqi);
            yaoqiu = (TextView) view.findViewById(R.id.daban_item_yaoqiu);
            feiyong = (TextView) view.findViewById(R.id.daban_item_feiyong);
            content = (TextView) view.findViewById(R.id.daban_item_content);
            time = (TextView) view.findViewById(R.id.daban_item_time);

            likecout = (TextView) view.findViewById(R.id.daban_item_likecount);
            pingcout = (TextView) view.findViewById(R.id.daban_item_pingcount);
            jiacount = (TextView) view.findViewById(R.id.daban_item_jiacount);

            tou = (ImageView) view.findViewById(R.id.daban_item_roudname);
            sex = (ImageView) view.findViewById(R.id.daban_item_sex);
            likeImg = (ImageView) view.findViewById(R.id.daban_item_likeimg);
            pingImg = (ImageView) view.findViewById(R.id.daban_item_pingimg);
            jiaImg = (ImageView) view.findViewById(R.id.daban_item_jiaimg);


            gv = (GridView) view.findViewById(R.id.daban_item_gv);
            sex_ll = (LinearLayout) view.findViewById(R.id.daban_item_sex_ll);
            bg_ll = (LinearLayout) view.findViewById(R.id.daban_detail_bg_ll);
            hot = (ImageView) view.findViewById(R.id.daban_detail_hot);

            like_ll = (LinearLayout) view.findViewById(R.id.daban_item_like_ll);
            shou_ll = (LinearLayout) view.findViewById(R.id.daban_item_shou_ll);
            jia_ll = (LinearLayout) view.findViewById(R.id.daban_item_jia_ll);
            levelImg = (ImageView) view.findViewById(R.id.daban_item_levelimg);
        }

    }

    /**
     * One instance is created per area per bind and carries the bean and holder of that bind. The
     * holder can be rebound to another bean while a request is still pending, which is why the
     * like callbacks check the row tag.
     */
    class MyLis implements View.OnClickListener {
        DaBanBean banBean;
        ViewHolder holder;
        public MyLis(DaBanBean daBanBean,ViewHolder dholder) {
            this.banBean = daBanBean;
            this.holder = dholder;
        }

        @Override
        public void onClick(View v) {
            // Login state and the stored user id are read fresh on each click, so logging in or
            // out takes effect without rebinding; without a login, every area shows the login
            // dialog instead.
            boolean loginFlag = UserInformationCheckUtil.checkUserInfo(context);
            int userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
            switch (v.getId()) {
                case R.id.daban_item_like_ll:
                    if (loginFlag) {
                        // Like and join are silently ignored when the post belongs to the current
                        // user, compared by user id; collect has no such check.
                        if (userId != banBean.getUserId()) {
                            if (!banBean.isLike()) {
                                like();
                            } else {
                                canclelike();
                            }
                        }

                    } else {
                        AlertDialogTools.showDengLu(context);
                    }
                    break;
                case R.id.daban_item_shou_ll:
                    if (loginFlag) {
                        if (!banBean.isShou()) {
                            shouang();
                        } else {
                            cancelshouang();
                        }
                    } else {
                        AlertDialogTools.showDengLu(context);
                    }
                    break;
                case R.id.daban_item_jia_ll:
                    if (loginFlag) {
                        if (userId != banBean.getUserId()) {
                            if (!banBean.isJoin()) {
                                joinDaBan();
                            } else {
                                canclejoinDaBan();
                            }
                        }
                    } else {
                        AlertDialogTools.showDengLu(context);
                    }
                    break;
            }
        }

        /**
         * Marks the row as liked before the server answers, then reverts on failure. The scale
         * animation grows from 0.2 to 1.2 around the icon's centre for 400 ms and repeats 100 more
         * times (101 runs, about 40.4 s) unless a callback cancels it first.
         */
        private void like() {
            ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                    1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(400);
            anim.setRepeatCount(100);
            holder.likeImg
                    .setImageResource(R.drawable.daban_like_press);
            holder.likeImg.startAnimation(anim);
            // Removing the listener blocks repeated taps from sending duplicate requests while
            // this one is in flight; both callbacks reinstall it.
            holder.like_ll.setOnClickListener(null);
            // The request sends the post's pid as id and the stored user id as userId in a POST
            // body, with numbers turned into strings by concatenation.
            final int myId = SharedPreferenceTools.getIntSP(context,
                    "reg_userid");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", "" + banBean.getPid());
            params.addBodyParameter("userId", "" + myId);
            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABABLIKE,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // The row is still "bound" only if its tag is the same bean object. If
                            // the row was rebound, the new bind already installed its own listener
                            // and icon, so those must not be overwritten.
                            boolean bound = holder.like_ll.getTag() == banBean;
                            if (bound) {
                                holder.like_ll.setOnClickListener(MyLis.this);
                            }
                            // Cancelling the animation object is harmless in either case, but
                            // clearAnimation acts on the view, which may now be running another
                            // bean's animation, so it waits for the bound check.
                            anim.cancel();
                            if (bound) {
                                holder.likeImg.clearAnimation();
                            }
                            String result = arg0.result;
                            int status = JsonTools.getStatus(result);
                            // On status 200 the bean's flag and count change even if the row was
                            // rebound, so the list data stays correct and the next bind of this
                            // bean shows it; any other status shows the server's message as a
                            // toast.
                            if (status == 200) {
                                banBean.setLike(true);
                                banBean.setLikeCount(banBean.getLikeCount() + 1);
                                if (bound) {
                                    holder.likecout.setText(""
                                            + banBean.getLikeCount());
                                    holder.likeImg
                                            .setImageResource(R.drawable.daban_like_press);
                                }
                            } else {
                                ToastTools.showToast(
                                        context,
                                        JsonTools.getRelustMsg(result));
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0,
                                              String arg1) {
                            // On a transport failure the bean is left unchanged, and a still-bound
                            // row gets its unliked icon back; arg1 carries the error text shown in
                            // the toast.
                            boolean bound = holder.like_ll.getTag() == banBean;
                            if (bound) {
                                holder.like_ll.setOnClickListener(MyLis.this);
                                holder.likeImg
                                        .setImageResource(R.drawable.daban_like);
                            }
                            anim.cancel();
                            if (bound) {
                                holder.likeImg.clearAnimation();
                            }
                            ToastTools.showToast(context, arg1);

                        }
                    });
        }

        /**
         * Mirror of like against the cancel-like endpoint: it shows the unliked icon at once,
         * decrements the count on status 200, and restores the pressed icon on failure.
         */
        private void canclelike() {
            ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                    1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(400);
            anim.setRepeatCount(100);
            holder.likeImg.setImageResource(R.drawable.daban_like);
            holder.likeImg.startAnimation(anim);
            holder.like_ll.setOnClickListener(null);
            final int myId = SharedPreferenceTools.getIntSP(context,
                    "reg_userid");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", "" + banBean.getPid());
            params.addBodyParameter("userId", "" + myId);
            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_CACELLIKE,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            boolean bound = holder.like_ll.getTag() == banBean;
                            if (bound) {
                                holder.like_ll.setOnClickListener(MyLis.this);
                            }
                            anim.cancel();
                            if (bound) {
                                holder.likeImg.clearAnimation();
                            }
                            String result = arg0.result;
                            int status = JsonTools.getStatus(result);
                            if (status == 200) {
                                banBean.setLike(false);
                                // The count is decremented locally instead of being re-read from
                                // the server, so it stays in step with the earlier increment; for
                                // example, 5 becomes 4.
                                banBean.setLikeCount(banBean.getLikeCount() - 1);
                                if (bound) {
                                    holder.likecout.setText(""
                                            + banBean.getLikeCount());
                                    holder.likeImg
                                            .setImageResource(R.drawable.daban_like);
                                }
                            } else {
                                ToastTools.showToast(
                                        context,
                                        JsonTools.getRelustMsg(result));
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0,
                                              String arg1) {
                            // A failed cancel puts the pressed icon back on a still-bound row,
                            // because the bean still records the like.
                            boolean bound = holder.like_ll.getTag() == banBean;
                            if (bound) {
                                holder.like_ll.setOnClickListener(MyLis.this);
                                holder.likeImg
                                        .setImageResource(R.drawable.daban_like_press);
                            }
                            anim.cancel();
                            if (bound) {
                                holder.likeImg.clearAnimation();
                            }
                            ToastTools.showToast(context, arg1);

                        }
                    });
        }

        /**
         * Adds the post to the user's collection. It follows the same optimistic pattern as like,
         * but these callbacks write straight to the holder without comparing the row tag.
         */
        private void shouang() {
            ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                    1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(400);
            anim.setRepeatCount(100);
            holder.pingImg
                    .setImageResource(R.drawable.daban_item_collect_pre);
            holder.pingImg.startAnimation(anim);
            holder.shou_ll.setOnClickListener(null);
            final int myId = SharedPreferenceTools.getIntSP(context,
                    "reg_userid");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", "" + banBean.getPid());
            params.addBodyParameter("userId", "" + myId);
            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABABCOLLECT,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // Listener, animation and icon are restored before the status is read,
                            // so the area becomes tappable again whatever the server answered.
                            holder.shou_ll.setOnClickListener(MyLis.this);
                            anim.cancel();
                            holder.pingImg.clearAnimation();
                            String result = arg0.result;
                            int status = JsonTools.getStatus(result);
                            if (status == 200) {
                                banBean.setShou(true);
                                // On status 200 the collection count goes up by one locally, for
                                // example 7 to 8, and the pressed collect icon is set again.
                                banBean.setCollectionCount(banBean
                                        .getCollectionCount() + 1);
                                holder.pingcout
                                        .setText(""
                                                + banBean.getCollectionCount());
                                holder.pingImg
                                        .setImageResource(R.drawable.daban_item_collect_pre);
                            } else {
                                ToastTools.showToast(
                                        context,
                                        JsonTools.getRelustMsg(result));
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0,
                                              String arg1) {
                            holder.shou_ll.setOnClickListener(MyLis.this);
                            // Because the request never reached a result, the icon goes back to
                            // the uncollected drawable to match the unchanged bean.
                            holder.pingImg
                                    .setImageResource(R.drawable.daban_item_collect);
                            anim.cancel();
                            holder.pingImg.clearAnimation();
                            ToastTools.showToast(context, arg1);

                        }
                    });
        }

        /**
         * Removes the post from the collection: it shows the plain icon at once, decrements the
         * collection count on status 200, and restores the pressed icon on failure.
         */
        private void cancelshouang() {
            ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                    1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(400);
            anim.setRepeatCount(100);
            holder.pingImg.setImageResource(R.drawable.daban_item_collect);
            holder.pingImg.startAnimation(anim);
            holder.shou_ll.setOnClickListener(null);
            final int myId = SharedPreferenceTools.getIntSP(context,
                    "reg_userid");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", "" + banBean.getPid());
            params.addBodyParameter("userId", "" + myId);
            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_CACELCOLLECT,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            holder.shou_ll.setOnClickListener(MyLis.this);
                            anim.cancel();
                            holder.pingImg.clearAnimation();
                            String result = arg0.result;
                            int status = JsonTools.getStatus(result);
                            if (status == 200) {
                                banBean.setShou(false);
                                banBean.setCollectionCount(banBean
                                        .getCollectionCount() - 1);
                                holder.pingcout
                                        .setText(""
                                                + banBean.getCollectionCount());
                                holder.pingImg
                                        .setImageResource(R.drawable.daban_item_collect);
                            } else {
                                ToastTools.showToast(
                                        context,
                                        JsonTools.getRelustMsg(result));
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0,
                                              String arg1) {
                            holder.shou_ll.setOnClickListener(MyLis.this);
                            holder.pingImg
                                    .setImageResource(R.drawable.daban_item_collect_pre);
                            anim.cancel();
                            holder.pingImg.clearAnimation();
                            ToastTools.showToast(context, arg1);

                        }
                    });
        }

        /**
         * Joins the post through the join endpoint with the same optimistic icon, animation and
         * listener removal as the other actions.
         */
        private void joinDaBan() {
            ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                    1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(400);
            anim.setRepeatCount(100);
            holder.jiaImg.setImageResource(R.drawable.daban_jiaru_press);
            holder.jiaImg.startAnimation(anim);
            holder.jia_ll.setOnClickListener(null);
            final int myId = SharedPreferenceTools.getIntSP(context,
                    "reg_userid");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", "" + banBean.getPid());
            params.addBodyParameter("userId", "" + myId);
            // The image's clickable flag is also turned off during the request; both callbacks
            // here set it back to true.
            holder.jiaImg.setClickable(false);
            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_DABABJOINDABAN,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            holder.jia_ll.setOnClickListener(MyLis.this);
                            anim.cancel();
                            holder.jiaImg.clearAnimation();
                            holder.jiaImg.setClickable(true);
                            String result = arg0.result;
                            int status = JsonTools.getStatus(result);
                            // On status 200 the join flag is set and the join count goes up by
                            // one, for example 3 to 4, and the new count is written to jiacount.
                            if (status == 200) {
                                banBean.setJoin(true);
                                banBean.setJoinCount(banBean.getJoinCount() + 1);
                                holder.jiacount.setText(""
                                        + banBean.getJoinCount());
                                holder.jiaImg
                                        .setImageResource(R.drawable.daban_jiaru_press);
                            } else {
                                ToastTools.showToast(
                                        context,
                                        JsonTools.getRelustMsg(result));
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0,
                                              String arg1) {
                            // On failure the plain join icon returns, so the row matches the bean
                            // again, and the error text is shown in a toast.
                            holder.jia_ll.setOnClickListener(MyLis.this);
                            holder.jiaImg
                                    .setImageResource(R.drawable.daban_jiaru);
                            anim.cancel();
                            holder.jiaImg.clearAnimation();
                            holder.jiaImg.setClickable(true);
                            ToastTools.showToast(context, arg1);

                        }
                    });
        }

        /**
         * Leaves the post through the cancel-join endpoint: it shows the plain icon first,
         * decrements the join count on status 200, and puts the pressed icon back on failure.
         */
        private void canclejoinDaBan() {
            ScaleAnimation anim = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                    1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(400);
            anim.setRepeatCount(100);
            holder.jiaImg.setImageResource(R.drawable.daban_jiaru);
            holder.jiaImg.startAnimation(anim);
            holder.jia_ll.setOnClickListener(null);
            final int myId = SharedPreferenceTools.getIntSP(context,
                    "reg_userid");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", "" + banBean.getPid());
            params.addBodyParameter("userId", "" + myId);
            holder.jiaImg.setClickable(false);
            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_CACELJOIN,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            holder.jia_ll.setOnClickListener(MyLis.this);
                            anim.cancel();
                            holder.jiaImg.clearAnimation();
                            String result = arg0.result;
                            int status = JsonTools.getStatus(result);
                            if (status == 200) {
                                banBean.setJoin(false);
                                // Local decrement mirrors the increment in joinDaBan; the bean's
                                // flag is cleared at the same time so the next tap goes to
                                // joinDaBan again.
                                banBean.setJoinCount(banBean.getJoinCount() - 1);
                                holder.jiacount.setText(""
                                        + banBean.getJoinCount());
                                holder.jiaImg
                                        .setImageResource(R.drawable.daban_jiaru);
                            } else {
                                ToastTools.showToast(
                                        context,
                                        JsonTools.getRelustMsg(result));
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0,
                                              String arg1) {
                            holder.jia_ll.setOnClickListener(MyLis.this);
                            holder.jiaImg
                                    .setImageResource(R.drawable.daban_jiaru_press);
                            anim.cancel();
                            holder.jiaImg.clearAnimation();
                            ToastTools.showToast(context, arg1);
                        }
                    });
        }
    }
}
