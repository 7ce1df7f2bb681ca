/*
 * Binds a list of UserInfo records to guide cards in a RecyclerView. Each view holder is a
 * GuidHolder, inflated from the same card layout the list adapter uses. The constructor computes
 * one square card size from the screen width, and every bound card shares the same two
 * LayoutParams objects. onBindViewHolder fills the level badge, texts, up to two tag lines from a
 * comma-separated code string, head image and sex icon. It also wires a click that opens
 * NewPeopleInfoAty for that user. setData and addData change the backing list and call
 * notifyDataSetChanged.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewGuidRcyAdp extends RecyclerView.Adapter {

    private Context context;
    private List<UserInfo> list;
    private int screenWidth;
    private int sanshiPx;
    private int itemGao;
    private final RelativeLayout.LayoutParams params;
    private final LinearLayout.LayoutParams rlParam;

    /*布局的type的标识*/
    private static final int NORMAL = 00;

    public NewGuidRcyAdp(Context context,List<UserInfo> list){
        this.context = context;
        this.list = list;

        screenWidth = SystemTools.screenWidth(context);
        sanshiPx = SystemTools.dipTopx(context,30);
        // E.g. a 1080 px screen where dipTopx(context,30) returns 90 gives (1080 - 90) / 2 = 495
        // px per card side; the head container is 12 dp taller than the image.
        itemGao = (screenWidth - sanshiPx)/2;
        params = new RelativeLayout.LayoutParams(itemGao,itemGao);
        rlParam = new LinearLayout.LayoutParams(itemGao,itemGao + SystemTools.dipTopx(context,12));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the root's layout attributes resolve
        // against the RecyclerView, which then adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.new_guid_xml,viewGroup,false);
        return new GuidHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders of any other type take the full-span branch below instead of being filled.
        if(viewHolder instanceof GuidHolder){
            UserInfo bean = list.get(position);
            GuidHolder holder = (GuidHolder) viewHolder;
            // Levels 1 to 3 map to the v1 to v3 badges and level 4 to v0; other values hide the
            // badge. Each branch sets visibility because holders are recycled across users.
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
            holder.ageTv.setText(bean.getAge() + context.getResources().getString(R.string.yearold));
            holder.address.setText(bean.getAddress());

            // Reapplied on each bind so every card keeps the computed square size.
            holder.headRl.setLayoutParams(rlParam);
            holder.headImg.setLayoutParams(params);
            //标签

            //美食家 1 活地图 2 百事通 3 探险家 4 摄影迷 5爱体育 6 时尚先锋 7 颜值控 8 文艺小青年 9 Shopping达人 10 音乐发烧友 11
            if(!TextUtils.isEmpty(bean.getUsertags())){
                // Labels are split over two lines: biaoStr is the first and biaoStrTwo the
                // overflow.
                String biaoStr = "";
                String biaoStrTwo = "";
                holder.biaoOne_ll.setVisibility(View.VISIBLE);
                holder.biaoTwo_ll.setVisibility(View.VISIBLE);
                String[] split = bean.getUsertags().split(",");
                // Codes "1" to "11" map to fixed labels; an unknown code adds only a space. For
                // "1,10,3": line one takes the 3-character label (4 characters with its space),
                // then the 10-character label because line one is still 4 long (now 15), and code
                // 3 overflows to line two with " #" appended since it is last.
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
                    // Labels over 10 characters go to line one only at index 1 or 2, and to line
                    // two otherwise.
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
                        // Short labels move to line two once line one is over 10 characters long.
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
                // The second line's container is hidden when nothing overflowed, so no empty row
                // takes space.
                if(TextUtils.isEmpty(biaoStrTwo)){
                    holder.biaoTwo_ll.setVisibility(View.GONE);
                }else{
                    holder.biaoTwo.setText(biaoStrTwo);
                    holder.biaoTwo_ll.setVisibility(View.VISIBLE);
                }

            }else{
                // Without tag codes, the tags and name are logged and both tag rows are hidden.
                Log.i("II",  "--" + bean.getUsertags()+ "名字--" + bean.getName());
                holder.biaoOne_ll.setVisibility(View.GONE);
                holder.biaoTwo_ll.setVisibility(View.GONE);
            }

            //display headImg
            ImageLoader.getInstance().displayImage("http://guide-site.example/"+bean.getHead(),holder.headImg);
            //显示性别
            if(bean.getSex() == 0 ){
                // Sex code 0 selects the "nv" icon and background; any other value selects the
                // "nan" pair.
                holder.sexImg.setImageResource(R.drawable.people_sex_nv);
                holder.sexRl.setBackgroundResource(R.drawable.sex_and_age_nv);
            }else{
                holder.sexImg.setImageResource(R.drawable.people_sex_nan);
                holder.sexRl.setBackgroundResource(R.drawable.sex_and_age_nan);
            }
            //跳转个人界面
            holder.all_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is read from the current list at click time using the position
                    // captured when this holder was bound.
                    UserInfo user = list.get(position);
                    Intent intent = new Intent(context,NewPeopleInfoAty.class);
                    // The target activity receives the user id as a string extra named "id".
                    intent.putExtra("id",""+user.getUserId());
                    int userId = SharedPreferenceTools.getIntSP(context,"reg_userid");
                    // "who" is 1 when the card's user id equals the id stored under "reg_userid",
                    // else 0.
                    if(userId == user.getUserId()){
                        intent.putExtra("who",1);
                    }else{
                        intent.putExtra("who",0);
                    }
                    context.startActivity(intent);
                }
            });


        }else{
            // The cast needs the RecyclerView to be laid out by a StaggeredGridLayoutManager; full
            // span stretches this item across all columns.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams() ;
            params.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until setData provides one.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so onCreateViewHolder builds a GuidHolder
        // each time.
        return NORMAL;
    }

    public void setData(List<UserInfo> list ){
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<UserInfo> list ){
        // Appends into the same list object held since the constructor or setData, so the caller's
        // list changes as well.
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Holds the card's child views, including the clickable whole-card container and both tag-line
     * containers.
     */
    class GuidHolder extends RecyclerView.ViewHolder{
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
        private LinearLayout all_ll;
        private LinearLayout biaoOne_ll;

        public GuidHolder(View view){
            super(view);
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
            all_ll = (LinearLayout) view.findViewById(R.id.new_guid_all_ll);
            biaoOne_ll = (LinearLayout) view.findViewById(R.id.new_guid_adp_item_biaoqianone_ll);

        }
    }

    /**
     * A holder with no view lookups of its own; it only wraps the given item view.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View view){
            super(view);
        }

    }
}
