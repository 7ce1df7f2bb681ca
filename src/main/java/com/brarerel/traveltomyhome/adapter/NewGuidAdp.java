/*
 * Shows a list of UserInfo records as guide cards in an AdapterView, and reuses each inflated row
 * through a GuidHolder stored as the row's tag. The constructor works out one square card size
 * from the screen width. All rows then share the same two LayoutParams objects. getView fills the
 * level badge, name, age, address, up to two lines of tag labels decoded from a comma-separated
 * code string, the head image via ImageLoader, and the sex icon. setData swaps the backing list
 * and addData appends to it; both redraw through notifyDataSetChanged.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewGuidAdp extends BaseAdapter {

    private Context context;
    private  List<UserInfo> list;
    private int screenWidth;
    private int sanshiPx;
    private int itemGao;
    private final RelativeLayout.LayoutParams params;
    private final LinearLayout.LayoutParams rlParam;

    public NewGuidAdp(Context context, List<UserInfo> list) {
        this.context = context;
        this.list = list;
        screenWidth = SystemTools.screenWidth(context);
        sanshiPx = SystemTools.dipTopx(context,30);
        // Card side is half of what is left after taking 30 dp off the screen width; e.g. a 1080
        // px screen where dipTopx(context,30) returns 90 gives (1080 - 90) / 2 = 495 px.
        itemGao = (screenWidth - sanshiPx)/2;
        // The head image is a 495 x 495 square in that example, and its container is 12 dp taller;
        // both objects are reused for every row.
        params = new RelativeLayout.LayoutParams(itemGao,itemGao);
        rlParam = new LinearLayout.LayoutParams(itemGao,itemGao + SystemTools.dipTopx(context,12));
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows nothing until setData supplies a list.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an id follows the slot, not the user, after setData or
        // addData.
        return i;
    }

    public void setData(List<UserInfo> list ){
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<UserInfo> list ){
        // Appends into the same list object given to the constructor or to setData, so the
        // caller's list grows too.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuidHolder holder;
        // A new row is inflated only when there is no recycled view to reuse; the holder rides on
        // the view's tag so later calls skip the findViewById lookups.
        if( convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.new_guid_xml,null);
            holder = new GuidHolder(convertView);
            convertView.setTag(holder);
        }else
            holder = (GuidHolder) convertView.getTag();

        UserInfo bean = list.get(position);
        // Levels 1 to 3 show the v1 to v3 badges and level 4 shows v0; any other value hides the
        // badge. Each branch sets visibility explicitly because a recycled row may still show the
        // previous user's badge.
        if(bean.getDengji() == 1){
            holder.levelImg.setVisibility(View.VISIBLE);
            holder.levelImg.setImageResource(R.drawable.person_guid_level_v1);
        }else if(bean.getDengji() == 2){
            holder.levelImg.setVisibility(View.VISIBLE);
            holder.levelImg.setImageResource(R.drawable.person_guid_level_v2);
        }else if(bean.getDengji() == 3){
            holder.levelImg.setVisibility(View.VISIBLE);
            holder.levelImg.setImageResource(R.drawable.person_guid_level_v3);
        }else if(bean.getDengji() == 4){
            holder.levelImg.setVisibility(View.VISIBLE);
            holder.levelImg.setImageResource(R.drawable.person_guid_level_v0);
        }else{
            holder.levelImg.setVisibility(View.GONE);
        }

        holder.name.setText(bean.getName());
        // The age number is followed by the localized suffix from R.string.yearold.
        holder.ageTv.setText(bean.getAge() + context.getResources().getString(R.string.yearold));
        holder.address.setText(bean.getAddress());

        // The LayoutParams are reapplied on every bind, so recycled rows always take the computed
        // square size.
        holder.headRl.setLayoutParams(rlParam);
        holder.headImg.setLayoutParams(params);
        //标签

        //1美食家 2活地图 3百事通 4探险家 5摄影迷 6爱体育 7时尚先锋 8颜值控 9文艺小青年 10Shopping达人 11音乐发烧友
        if(!TextUtils.isEmpty(bean.getUsertags())){
            // Tag labels are spread over two text lines: biaoStr is the first line and biaoStrTwo
            // the overflow line.
            String biaoStr = "";
            String biaoStrTwo = "";
            holder.biaoqianQian.setVisibility(View.VISIBLE);
            holder.biaoqian.setVisibility(View.VISIBLE);
            holder.biaoTwo.setVisibility(View.VISIBLE);
            String[] split = bean.getUsertags().split(",");
            // Codes "1" to "11" map to fixed labels; any other code leaves biao empty, so only a
            // space is added. For "1,10,3": code 1 gives a 3-character label and line one becomes
            // 4 characters; code 10 gives a 10-character label, which still goes to line one
            // because it is only 4 long, making 15; code 3 then goes to line two as its label plus
            // " #".
            for(int i=0;i<split.length;i++){
                String biao = "";
                if(split[i].equals("1")){
                    biao = "美食家";
                }else if( split[i].equals("2")){
                    biao = "活地图";
                }else if( split[i].equals("3")){
                    biao = "百事通";
                }else if( split[i].equals("4")){
                    biao = "探险家";
                }else if(split[i].equals("5")){
                    biao = "摄影迷";
                }else if(split[i].equals("6")){
                    biao = "爱体育";
                }else if( split[i].equals("7")){
                    biao = "时尚先锋";
                }else if( split[i].equals("8")){
                    biao = "颜值控";
                }else if( split[i].equals("9")){
                    biao = "文艺小青年";
                }else if(split[i].equals("10")){
                    biao = "Shopping达人";
                }else if(split[i].equals("11")){
                    biao = "音乐发烧友";
                }
                // A label longer than 10 characters goes to line one only at index 1 or 2, and to
                // line two otherwise.
                if(biao.length() > 10){
                    if(i==1 || i==2){
                        if(i == split.length-1)
                            biaoStr += biao + " #";
                         else
                            biaoStr += biao + " ";
                    }else{
                        if(i == split.length-1){
                            biaoStrTwo += biao + " #";
                        }else
                            biaoStrTwo += biao + " ";
                    }
                }else{
                    // A short label goes to line two once line one is over 10 characters.
                    // Whichever line gets the last label also gets " #" after it.
                    if(biaoStr.length()>10){
                        if(i == split.length-1){
                            biaoStrTwo += biao + " #";
                        }else
                            biaoStrTwo += biao + " ";
                    }else{
                        if(i == split.length - 1 )
                            biaoStr += biao + " #";
                        else
                            biaoStr += biao + " ";
                    }
                }
            }
            holder.biaoqian.setText(biaoStr);
            holder.biaoTwo.setText(biaoStrTwo);
        }else{
            // With no tag codes, the user's tags and name are logged and all three tag views are
            // hidden.
            Log.i("II",  "--" + bean.getUsertags()+ "名字--" + bean.getName());
            holder.biaoqianQian.setVisibility(View.GONE);
            holder.biaoqian.setVisibility(View.GONE);
            holder.biaoTwo.setVisibility(View.GONE);
        }

        //display headImg
        ImageLoader.getInstance().displayImage("http://guide-site.example/"+bean.getHead(),holder.headImg);
        //显示性别
        if(bean.getSex() == 0 ){
            // Sex code 0 picks the "nv" icon and background; any other value picks the "nan" pair.
            holder.sexImg.setImageResource(R.drawable.people_sex_nv);
            holder.sexRl.setBackgroundResource(R.drawable.sex_and_age_nv);
        }else{
            holder.sexImg.setImageResource(R.drawable.people_sex_nan);
            holder.sexRl.setBackgroundResource(R.drawable.sex_and_age_nan);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated row.
     */
    class GuidHolder{
        private ImageView headImg;
        private ImageView levelImg;
        private ImageView sexImg;
        private RelativeLayout sexRl;
        private TextView ageTv;
        private TextView address;
        private TextView biaoqian;
        private TextView name;
        private RelativeLayout headRl;
        private TextView biaoqianQian;
        private LinearLayout biaoTwo_ll;
        private TextView biaoTwo;

        public GuidHolder(View view){
            headImg = (ImageView) view.findViewById(R.id.new_guid_adp_item_headimg);
            levelImg = (ImageView) view.findViewById(R.id.new_guid_adp_item_levelimg);
            sexImg = (ImageView) view.findViewById(R.id.new_guid_adp_item_sexImg);
            sexRl = (RelativeLayout) view.findViewById(R.id.new_guid_adp_item_sexRl);
            ageTv = (TextView) view.findViewById(R.id.new_guid_adp_item_age);
            address = (TextView) view.findViewById(R.id.new_guid_adp_item_address);
            biaoqian = (TextView) view.findViewById(R.id.new_guid_adp_item_biaoqian);
            name = (TextView) view.findViewById(R.id.new_guid_adp_item_name);
            headRl = (RelativeLayout) view.findViewById(R.id.new_guid_adp_item_headimg_rl);
            biaoqianQian = (TextView) view.findViewById(R.id.new_guid_adp_item_biaoqianqian);
            biaoTwo_ll = (LinearLayout) view.findViewById(R.id.new_guid_adp_item_biaoqianTwo_ll);
            biaoTwo = (TextView) view.findViewById(R.id.new_guid_adp_item_biaoqianTwo);
        }
    }
}
