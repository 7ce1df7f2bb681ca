/*
 * Binds a list of StateBeans into the rows of a feed, and handles the clicks on each row. A row
 * shows a title, a city, a struck-through original price, a discounted price, an avatar, a level
 * badge, a photo pager, and three icons with counts. getView reuses rows through a HomeHolder kept
 * as the view's tag, and attaches MyListener objects that share that row's bean and holder.
 * MyListener sends clicks by view id: the avatar and count labels start activities. The icons,
 * when the user is logged in, post to the server with xUtils; on status 200 they set the bean's
 * flag and add one to its count, so later rebinds show the new state.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ChaKanLookRenAty;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.CubeTra;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewHomeAdp extends BaseAdapter {
    /**
     * Used to inflate rows, read string resources, show toasts and start activities, so it must be
     * able to start activities.
     */
    private Context context;
    /**
     * The list shared by binding and by the click handlers; it may be null, which getCount reports
     * as zero rows.
     */
    private List<StateBeans> list;


    public NewHomeAdp(Context context, List<StateBeans> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so items the caller changes later
     * appear at the next refresh.
     */
    public void setData(List<StateBeans> list){
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Appends into the current list, so setData or the constructor must have supplied a non-null
     * list first, or addAll throws.
     */
    public void addData(List<StateBeans> listBean) {
        list.addAll(listBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public StateBeans getItem(int position) {
        // No bounds check; callers must pass a position below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when setData reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View contenView, ViewGroup parent) {
        // Standard holder reuse: a row is inflated once, its child views are found once and kept
        // in the tag, and recycled rows skip both steps.
        HomeHolder holder = null;
        if (contenView == null) {
            contenView = LayoutInflater.from(context).inflate(R.layout.new_home_item, null);
            holder = new HomeHolder(contenView);
            contenView.setTag(holder);
        } else {
            holder = (HomeHolder) contenView.getTag();
        }
        // Each flag picks the pressed or the normal icon, and both branches set an image, so a
        // recycled row never keeps the previous bean's icon state.
        final StateBeans beans = list.get(position);
        boolean wlist = beans.isWlist();
        if (wlist){
            holder.loveImg.setImageResource(R.drawable.home_xiangqu_press);
        }else{
            holder.loveImg.setImageResource(R.drawable.home_xiangqu);
        }
        boolean tlist = beans.isTlist();
        if (tlist){
            holder.quguo_img.setImageResource(R.drawable.home_quguo_press);
        }else{
            holder.quguo_img.setImageResource(R.drawable.home_quguo);
        }
        boolean wglist = beans.isWglist();
        if (wglist){
            holder.weiguan_img.setImageResource(R.drawable.home_weiguan_press);
        }else{
            holder.weiguan_img.setImageResource(R.drawable.home_weiguan);
        }


        holder.title.setText(beans.getTitle());
        holder.city.setText(beans.getCity());
        // Built as the resource prefix, then getDaoyoufeiT, then the per-day resource suffix, all
        // as one string.
        holder.oldPrice.setText(context.getResources().getString(R.string.原价)+beans.getDaoyoufeiT()+context.getResources().getString(R.string.perday));
        // Sets the strike-through flag on the paint on every bind, so the original price always
        // shows crossed out, including on recycled rows.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );//中划线
        String pricStr = String.valueOf(beans.getDaoyoufeiYouhui());
        holder.new_home_item_priceone_txt.setText(pricStr);

        // Each count is shown in parentheses ahead of its label; for example, a wantCount of 12
        // gives "(12)想去". The success callbacks below rebuild the text in the same format.
        holder.love.setText("("+beans.getWantCount()+")" +"想去");
        holder.quguo_tv.setText("("+beans.getGoCount()+")" +"去过");
        holder.weiguan_tv.setText("("+beans.getLookCount()+")" +"围观");

        // One listener serves all three count labels, because onClick tells them apart by view id.
        MyListener myListener = new MyListener(beans, holder);
        holder.love.setOnClickListener(myListener);       //想去 查看想去人数
        holder.quguo_tv.setOnClickListener(myListener);   //去过 查看去过人数
        holder.weiguan_tv.setOnClickListener(myListener);  //围观 查看围观人数




        // Sets up the image loader before the first displayImage call on this bind; getView can
        // run before any other setup point.
        ImageLoaderUtil.initImageLoader(context);
        // The avatar URL is a fixed host prefix followed by the bean's head path.
        ImageLoader.getInstance().displayImage("http://app-host.example/" + beans.getHead(), holder.tou);
        String img_add = beans.getPlayImage();
        List<ImageView> ivList = new ArrayList<>();
        // The pager height is 0.625 of the screen width, cut to an int; for example, a width of
        // 1080 px gives 675 px. It keeps the photos at the same aspect ratio on every screen.
        int screeWidth = (int) (SystemTools.screenWidth(context) * 0.625);
        SystemTools.dipTopx(context, 50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screeWidth);

        // Only the height is set on the pager's container; the width fills the parent.
        holder.rl.setLayoutParams(params);
        Log.i("II","img--"+img_add);
        // getPlayImage must be non-null here, because split is called on it. The value is a
        // semicolon-separated list of paths, one pager page for each. For example, "a.jpg;b.jpg"
        // gives two pages, and a trailing ";" adds no empty page, because split drops trailing
        // empty strings.
        String[] imageUrls = img_add.split(";");
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView iView = new ImageView(context);
            iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("http://app-host.example/" + imageUrls[i], iView);
            iView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the list again at the captured position when tapped, not the bean from
                    // the time of the bind. If setData has changed the list since then, the tap
                    // opens whichever item is now at that position.
                    StateBeans beans = list.get(position);
                    // Opens the detail screen for this item, keyed by the bean id.
                    Intent intent = new Intent(context, JianJingXiangQingAty.class);
                    intent.putExtra("id", beans.getId());
                    context.startActivity(intent);
                }
            });
            ivList.add(iView);
        }
        // Builds a new pager adapter on each bind, from the views made above, so a recycled row
        // never shows the previous bean's photos. The cube transformer animates page changes.
        holder.vp.setAdapter(new ImageViewAdp(ivList));
        holder.vp.setPageTransformer(true,new CubeTra());

        // Each of these views gets its own listener, but all of them point at the same bean and
        // holder as the count-label listener.
        holder.tou.setOnClickListener(new MyListener(beans,holder));
        holder.loveImg.setOnClickListener(new MyListener(beans,holder));
        holder.quguo_img.setOnClickListener(new MyListener(beans,holder));
        holder.weiguan_img.setOnClickListener(new MyListener(beans,holder));
        // Levels 1 to 3 map to the v1 to v3 badges, level 4 maps to the v0 badge, and any other
        // value hides the badge. GONE also frees the badge's space in the layout.
        if (beans.getDengji() == 1) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setImageResource(R.drawable.person_guid_level_v1);
        } else if (beans.getDengji() == 2) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setImageResource(R.drawable.person_guid_level_v2);
        } else if (beans.getDengji() == 3) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setImageResource(R.drawable.person_guid_level_v3);
        } else if (beans.getDengji() == 4) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setImageResource(R.drawable.person_guid_level_v0);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
        return contenView;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    class HomeHolder {
        TextView new_home_item_priceone_txt;
        TextView time, name, love, title,city,oldPrice;
        ImageView tou,loveImg,quguo_img,weiguan_img,fresh;
        ViewPager vp;
        RelativeLayout rl;
        TextView quguo_tv,weiguan_tv;
        ImageView levelIcon;

        public HomeHolder(View view) {
            new_home_item_priceone_txt = view.findViewById(R.id.new_home_item_priceone_txt);
            time = view.findViewById(R.id.new_home_item_time);
            name = view.findViewById(R.id.new_home_item_name);
            love = view.findViewById(R.id.new_home_item_love);
            title = view.findViewById(R.id.new_home_item_biaoti);
            tou = view.findViewById(R.id.new_home_item_roundImg);
            vp = view.findViewById(R.id.new_home_item_vp);
            rl = view.findViewById(R.id.new_home_item_vp_rl);
            loveImg = view.findViewById(R.id.new_home_item_loveImg);
            quguo_tv = view.findViewById(R.id.new_home_item_quguo);
            quguo_img = view.findViewById(R.id.new_home_item_quguo_Img);
            weiguan_tv = view.findViewById(R.id.new_home_item_weiguan);
            weiguan_img = view.findViewById(R.id.new_home_item_weiguan_Img);
            fresh = view.findViewById(R.id.new_home_item_fresh);
            city = view.findViewById(R.id.new_home_item_country);
            levelIcon = view.findViewById(R.id.new_home_item_level_icon);
            oldPrice = view.findViewById(R.id.new_home_item_oldPrice);
        }
    }

    /**
     * Each instance is tied to the bean and holder captured when the row was bound. The network
     * callbacks write the result into both, and they create new MyListener instances to put the
     * click handling back.
     */
    class MyListener implements View.OnClickListener{
        private StateBeans beans;
        private HomeHolder holder;

        public MyListener(StateBeans beans, HomeHolder holder) {
            this.beans = beans;
            this.holder = holder;
        }


        /**
         * Each click builds fresh request params and an HttpUtils. It reads the login state and
         * the stored "reg_userid" before checking which view was clicked, although only the icon
         * cases use them.
         */
        public void onClick(View view) {
            RequestParams params = new RequestParams();
            HttpUtils http = new HttpUtils();
            boolean loginFlag = UserInformationCheckUtil.checkUserInfo(context);
            final int userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
            switch (view.getId()) {
                case R.id.new_home_item_roundImg://头像
                    // Opens the profile of the user who posted the item, passing that user's id
                    // and who=0.
                    Intent id = new Intent(context, NewPeopleInfoAty.class);
                    id.putExtra("id", beans.getUserId());
                    id.putExtra("who",0);
                    context.startActivity(id);

                    break;
                case R.id.new_home_item_loveImg://想去

                    if (loginFlag){
                        // Removes this icon's click handler so a second tap cannot send a
                        // duplicate request. Both callbacks put a new listener back.
                        holder.loveImg.setOnClickListener(null);
                        if (beans.isWlist()){
                            ToastTools.showToast(context,"您已经点过想去了");
                        }else {
                            // Scales the icon from 0.2 to 1.2 about its centre, for up to 100
                            // repeats of 1000 ms each. The callbacks cancel the animation and
                            // clear it from the view as soon as the server answers.
                            final ScaleAnimation anim = new ScaleAnimation(0.2f,1.2f,0.2f,1.2f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                            anim.setDuration(1000);
                            anim.setRepeatCount(100);
                            // Shows the pressed icon before the request is sent; only the failure
                            // callback switches it back to the normal icon.
                            holder.loveImg.setImageResource(R.drawable.home_xiangqu_press);
                            holder.loveImg.startAnimation(anim);

                            // This request takes the user id, name and head from the stored login
                            // JSON. The other two icon requests use only the "reg_userid"
                            // preference.
                            UserInfo user_me = JsonTools.getLoginInfo(SharedPreferenceTools.getStringSP(context, "userInfo"), SharedPreferenceTools.getIntSP(context, "asd"));

                            params.addBodyParameter("scenicId", beans.getId() + "");
                            params.addBodyParameter("pageNum", "1");
                            params.addBodyParameter("userId", user_me.getUserId() + "");
                            params.addBodyParameter("name", user_me.getName());
                            params.addBodyParameter("head", user_me.getHead());
                            // Like the two other icon requests, this runs asynchronously; onClick
                            // returns at once and the callbacks finish the work.
                            http.send(HttpRequest.HttpMethod.POST, Https.URL_WANTO, params, new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // Puts back the handler removed before sending, so the user
                                    // can try again after a network error.
                                    holder.loveImg.setOnClickListener(new MyListener(beans,holder));
                                    holder.loveImg.setImageResource(R.drawable.home_xiangqu);
                                    anim.cancel();
                                    holder.loveImg.clearAnimation();
                                    Toast.makeText(context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    holder.loveImg.setOnClickListener(new MyListener(beans,holder));
                                    anim.cancel();
                                    holder.loveImg.clearAnimation();
                                    String result = responseInfo.result;

                                    String status = JsonTools.getRelustStatus(result);
                                    // A status of 200 records the action. Status 1306 means the
                                    // server already has this action for the user. Any other
                                    // status gets a retry toast.
                                    if (status != "" && status.equals("200")) {
                                        holder.loveImg.setImageResource(R.drawable.home_xiangqu_press);
                                        ToastTools.showToast(context,"成功了");
                                        // Updates the bean as well as the views, so when the row
                                        // is rebound from the list it shows the pressed icon and
                                        // the new count.
                                        beans.setWlist(true);
                                        // The count goes up by one locally rather than being read
                                        // back from the server; for example, 12 becomes 13 and the
                                        // label reads "(13)想去".
                                        beans.setWantCount(beans.getWantCount()+1);
                                        holder.love.setText("("+beans.getWantCount()+")" +"想去");
                                    }else if (status.equals("1306")){
                                        ToastTools.showToast(context,"您已经点过了");
                                    }else {
                                        Toast.makeText(context, "失败,请重试", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            });
                        }
                    }else {
                        Intent in = new Intent();
                        in.setClass(context, Login_And_Register_Aty.class);
                        context.startActivity(in);
                    }
                    break;
                // The same flow as the first icon, but with URL_QUGUO, a 400 ms animation cycle
                // and the stored "reg_userid". Here the listener is removed only after checking
                // that the flag is not already set.
                case R.id.new_home_item_quguo_Img://去过
                    if (loginFlag){
                        if(beans.isTlist()) {
                            ToastTools.showToast(context,"您已经点过想去了");
                        }else{
                            holder.quguo_img.setOnClickListener(null);
                            final ScaleAnimation anim = new ScaleAnimation(0.2f,1.2f,0.2f,1.2f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                            anim.setDuration(400);
                            anim.setRepeatCount(100);
                            holder.quguo_img.setImageResource(R.drawable.home_quguo_press);
                            holder.quguo_img.startAnimation(anim);
                            params.addBodyParameter("scenicId", beans.getId() + "");
                            params.addBodyParameter("userId", userId + "");
                            http.send(HttpRequest.HttpMethod.POST, Https.URL_QUGUO, params, new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // On a network failure the icon goes back to normal and its
                                    // click handler is restored.
                                    holder.quguo_img.setOnClickListener(new MyListener(beans,holder));
                                    holder.quguo_img.setImageResource(R.drawable.home_quguo);
                                    anim.cancel();
                                    holder.quguo_img.clearAnimation();
                                    Toast.makeText(context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    holder.quguo_img.setOnClickListener(new MyListener(beans,holder));
                                    anim.cancel();
                                    holder.quguo_img.clearAnimation();
                                    String result = responseInfo.result;

                                    String status = JsonTools.getRelustStatus(result);
                                    // The same status handling as above, applied to the go flag
                                    // and go count.
                                    if (status != "" && status.equals("200")) {
                                        holder.quguo_img.setImageResource(R.drawable.home_quguo_press);
                                        ToastTools.showToast(context,"成功了");
                                        beans.setTlist(true);
                                        beans.setGoCount(beans.getGoCount()+1);
                                        holder.quguo_tv.setText("("+beans.getGoCount()+")" +"去过");
                                    }else if (status.equals("1306")){
                                        ToastTools.showToast(context,"您已经去过了");
                                    }else {
                                        Toast.makeText(context, "点击去过失败,请重试", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            });
                        }
                    }else{
                        // A logged-out user gets a login dialog here, while the other two icons
                        // open the login and register activity instead.
                        AlertDialogTools.showDengLu(context);
                    }


                    break;
                // The same flow again, with URL_WEIGUAN and the look flag and count.
                case R.id.new_home_item_weiguan_Img://围观
                    if (loginFlag){
                        holder.weiguan_img.setOnClickListener(null);
                        if(beans.isWglist()) {
                            ToastTools.showToast(context,"您已经点过围观了");
                        }else{
                            final ScaleAnimation anim = new ScaleAnimation(0.2f,1.2f,0.2f,1.2f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                            anim.setDuration(400);
                            anim.setRepeatCount(100);
                            holder.weiguan_img.setImageResource(R.drawable.home_weiguan_press);
                            holder.weiguan_img.startAnimation(anim);
                            params.addBodyParameter("scenicId", beans.getId() + "");
                            params.addBodyParameter("userId", userId + "");
                            http.send(HttpRequest.HttpMethod.POST, Https.URL_WEIGUAN, params, new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    holder.weiguan_img.setOnClickListener(new MyListener(beans,holder));
                                    holder.weiguan_img.setImageResource(R.drawable.home_weiguan);
                                    anim.cancel();
                                    holder.weiguan_img.clearAnimation();
                                    Toast.makeText(context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    holder.weiguan_img.setOnClickListener(new MyListener(beans,holder));
                                    anim.cancel();
                                    holder.weiguan_img.clearAnimation();
                                    String result = responseInfo.result;
                                    String status = JsonTools.getRelustStatus(result);
                                    // On 200, sets the look flag and adds one to the look count;
                                    // for example, 5 becomes "(6)围观".
                                    if (status != "" && status.equals("200")) {
                                        holder.weiguan_img.setImageResource(R.drawable.home_weiguan_press);
                                        ToastTools.showToast(context,"围观成功 ");
                                        beans.setWglist(true);
                                        beans.setLookCount(beans.getLookCount()+1);
                                        holder.weiguan_tv.setText("("+beans.getLookCount()+")" +"围观");
                                    }else if (status.equals("1306")){
                                        ToastTools.showToast(context,"您已经围观过了");
                                    }else {
                                        Toast.makeText(context, "点击去过失败,请重试", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            });
                        }
                    }else{
                        // A logged-out user is sent to the login and register activity; no request
                        // is made.
                        Intent in = new Intent();
                        in.setClass(context, Login_And_Register_Aty.class);
                        context.startActivity(in);
                    }




                    break;
                // The three count labels open the same viewer screen; type 1, 2 or 3 selects the
                // want, go or look list, and the id is sent as a string.
                case R.id.new_home_item_love://想去次数查看
                    Intent intent3 = new Intent(context, ChaKanLookRenAty.class);
                    intent3.putExtra("type",1);
                    intent3.putExtra("id",beans.getId()+"");
                    context.startActivity(intent3);
                    break;
                case R.id.new_home_item_quguo://去过次数查看
                    Intent intent2 = new Intent(context, ChaKanLookRenAty.class);
                    intent2.putExtra("type",2);
                    intent2.putExtra("id",beans.getId()+"");
                    context.startActivity(intent2);
                    break;
                case R.id.new_home_item_weiguan://围观次数查看
                    Intent intent = new Intent(context, ChaKanLookRenAty.class);
                    intent.putExtra("type",3);
                    intent.putExtra("id",beans.getId()+"");
                    context.startActivity(intent);
                    break;

            }

        }

        /**
         * 取消想去  去过  围观事件
         * @param type
         * @param userid
         */
        private void quxiao(final int type, int userid) {
            // Posts a cancel request for one of the three actions. Type 0, 1 and 2 map to the
            // want, go and look icons, which differs from the 1 to 3 used by the viewer screen.
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("scenicId",beans.getId()+"");
            params.addBodyParameter("userId",userid+"");
            params.addBodyParameter("type",type+"");
            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_QUXIAO, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // Restores the click handler of the icon that matches the type; any other type
                    // restores nothing.
                    if (type == 0){
                        holder.loveImg.setOnClickListener(new MyListener(beans,holder));
                    }else if (type == 1){
                        holder.quguo_img.setOnClickListener(new MyListener(beans,holder));
                    }else if (type == 2){
                        holder.weiguan_img.setOnClickListener(new MyListener(beans,holder));
                    }
                    Toast.makeText(context,"取消失败，请检查网络",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Restores the handler before the status is parsed, so the icon can be tapped
                    // again whatever the server returns.
                    if (type == 0){
                        holder.loveImg.setOnClickListener(new MyListener(beans,holder));
                    }else if (type == 1){
                        holder.quguo_img.setOnClickListener(new MyListener(beans,holder));
                    }else if (type == 2){
                        holder.weiguan_img.setOnClickListener(new MyListener(beans,holder));
                    }
                    String result = responseInfo.result;
                    String status = JsonTools.getRelustStatus(result);
                    // On 200, clears the flag, takes one off the count and resets the icon. For
                    // example, a want count of 13 becomes 12 and the label reads "想去(12)", with
                    // the label first and the count in parentheses after it.
                    if (status != "" && status.equals("200")) {
                        if (type == 0){
                            ToastTools.showToast(context,"取消想去成功");
                            holder.loveImg.setImageResource(R.drawable.home_xiangqu);
                            beans.setWantCount(beans.getWantCount()-1);
                            beans.setWlist(false);
                            holder.love.setText("想去("+beans.getWantCount()+")");
                        }else if (type == 1){
                            ToastTools.showToast(context,"取消去过成功");
                            holder.quguo_img.setImageResource(R.drawable.home_quguo);
                            beans.setGoCount(beans.getGoCount()-1);
                            beans.setTlist(false);
                            holder.quguo_tv.setText("去过("+beans.getGoCount()+")");
                        }else if (type == 2){
                            ToastTools.showToast(context,"取消围观成功");
                            holder.weiguan_img.setImageResource(R.drawable.home_weiguan);
                            beans.setLookCount(beans.getLookCount()-1);
                            beans.setWglist(false);
                            holder.weiguan_tv.setText("围观("+beans.getLookCount()+")");
                        }
                    }else {
                        // A non-200 status leaves the bean and the icons unchanged.
                        Toast.makeText(context, "取消失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
