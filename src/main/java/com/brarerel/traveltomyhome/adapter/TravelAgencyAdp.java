/*
 * Binds TravelAgencyBean entries into RecyclerView rows. Each row shows title, name, country,
 * address, a cover image, a head image and a level badge. getItemViewType counts the
 * "##"-separated images in getConcentImage(): a count of 1 builds a OneHolder and any other count
 * builds a TwoHolder, both from the same layout. For each row, onBindViewHolder sizes the cover
 * image from width and height numbers embedded in its file name. Tapping a row opens
 * LookJianJingActivity with the bean. setData and addData change the backing list and redraw every
 * row.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.LookJianJingActivity;
import com.brarerel.traveltomyhome.beans.TravelAgencyBean;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TravelAgencyAdp extends RecyclerView.Adapter {

    private Context context;
    private List<TravelAgencyBean> list;
    /**
     * screenWidth, sanshiPx and itemWidth are fixed in the constructor. itemGao is rewritten on
     * every bind that finds size numbers in an image name, so it holds the height of the last such
     * row.
     */
    private int screenWidth;
    private int sanshiPx;
    private  int itemWidth;
    private int itemGao;
    private final LinearLayout.LayoutParams rlParam;
    private final RelativeLayout.LayoutParams params;

    public TravelAgencyAdp (Context context, List<TravelAgencyBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.screenWidth = SystemTools.screenWidth(context);
        this.sanshiPx = SystemTools.dipTopx(context,22);
        // Cover width is half of the screen width left after taking off 22 dp. For example, a 1080
        // px screen with 22 dp at 60 px gives (1080 - 60) / 2 = 510 px.
        itemWidth = (screenWidth - sanshiPx) / 2;
        params = new RelativeLayout.LayoutParams(itemGao,itemGao);
        rlParam = new LinearLayout.LayoutParams(itemGao, itemGao+ SystemTools.dipTopx(context,12));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // Only a view type of exactly 1 (one image) gets a OneHolder. Every other count, including
        // 2 or more, gets a TwoHolder.
        if(viewType == 1) {
            v = LayoutInflater.from(this.context).inflate(R.layout.ravelgencyaty_recycle_item, parent, false);
            holder = new OneHolder(v);
        } else {
            v = LayoutInflater.from(this.context).inflate(R.layout.ravelgencyaty_recycle_item, parent, false);
            holder = new TwoHolder(v);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is final so that the click listener created below can capture it and send this
        // row's bean.
        final TravelAgencyBean bean = list.get(position);
        if(holder instanceof OneHolder) {
            OneHolder oneHolder=(OneHolder) holder;
            oneHolder.title.setText(bean.getTitle());
            oneHolder.name.setText(bean.getTravelName());
            oneHolder.adress.setText(bean.getCountry());
            oneHolder.adresDetail.setText(bean.getAddress());
            // The image name is split on "_". The second-to-last part is read as the width and the
            // third-to-last as the height. For "a_600_800_x.jpg" that gives w = 800 and h = 600. A
            // non-numeric part makes parseInt throw.
            if(bean.getConcentImage().contains("_")){
                String[] array = bean.getConcentImage().split("_");
                int w = Integer.parseInt(array[array.length - 2]);
                int h = Integer.parseInt(array[array.length - 3]);
                // The multiplication happens before the division in int arithmetic. With itemWidth
                // 510, h 600 and w 800, 510 * 600 = 306000, and 306000 / 800 gives 382 px after
                // truncation. The image keeps its aspect ratio at the fixed column width.
                itemGao = itemWidth * h / w;
                LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) oneHolder.img.getLayoutParams();
                p1.height = itemGao;
                p1.width = itemWidth;
                oneHolder.img.setLayoutParams(p1);
            }
            // The bean stores a relative image path, which is appended to the fixed host prefix
            // before ImageLoader fetches it asynchronously into the view.
            ImageLoader.getInstance().displayImage("http://images.example/" + bean.getConcentImage(),oneHolder.img);
            ImageLoader.getInstance().displayImage("http://images.example/" + bean.getHead(),oneHolder.touImg);
            // Levels 1 to 3 show the v1 to v3 badges, level 4 shows the v0 badge, and any other
            // value hides the badge with GONE so a recycled row does not keep an old badge.
            if (bean.getLevel() == 1) {
                oneHolder.levelImg.setVisibility(View.VISIBLE);
                oneHolder.levelImg.setImageResource(R.drawable.person_guid_level_v1);
            } else if (bean.getLevel() == 2) {
                oneHolder.levelImg.setVisibility(View.VISIBLE);
                oneHolder.levelImg.setImageResource(R.drawable.person_guid_level_v2);
            } else if (bean.getLevel() == 3) {
                oneHolder.levelImg.setVisibility(View.VISIBLE);
                oneHolder.levelImg.setImageResource(R.drawable.person_guid_level_v3);
            } else if (bean.getLevel() == 4) {
                oneHolder.levelImg.setVisibility(View.VISIBLE);
                oneHolder.levelImg.setImageResource(R.drawable.person_guid_level_v0);
            }else{
                oneHolder.levelImg.setVisibility(View.GONE);
            }
            // A new listener replaces the old one on every bind, so a recycled row always opens
            // the bean it currently shows. The bean travels inside a Bundle under "bd", with
            // "type" set to "1".
            oneHolder.gen_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LookJianJingActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("bean", bean);
                    intent.putExtra("type", "1");
                    intent.putExtra("bd", bd);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof TwoHolder) {
            TwoHolder twoHolder=(TwoHolder) holder;
            twoHolder.title.setText(bean.getTitle());
            twoHolder.name.setText(bean.getTravelName());
            twoHolder.adress.setText(bean.getCountry());
            twoHolder.adresDetail.setText(bean.getAddress());
            // Only the first "##"-separated image is sized and shown. The others are ignored in
            // this row.
            String[] array = bean.getConcentImage().split("##");
            String imgUrl  = array[0];
            if(imgUrl.contains("_")){
                String[] array2 = imgUrl.split("_");
                int w = Integer.parseInt(array2[array2.length - 2]);
                int h = Integer.parseInt(array2[array2.length - 3]);
                itemGao = itemWidth * h / w;
                LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) twoHolder.img.getLayoutParams();
                p1.height = itemGao;
                p1.width = itemWidth;
                twoHolder.img.setLayoutParams(p1);
            }
            ImageLoader.getInstance().displayImage("http://images.example/" + imgUrl,twoHolder.img);
            ImageLoader.getInstance().displayImage("http://images.example/" + bean.getHead(),twoHolder.touImg);
            if (bean.getLevel() == 1) {
                twoHolder.levelImg.setVisibility(View.VISIBLE);
                twoHolder.levelImg.setImageResource(R.drawable.person_guid_level_v1);
            } else if (bean.getLevel() == 2) {
                twoHolder.levelImg.setVisibility(View.VISIBLE);
                twoHolder.levelImg.setImageResource(R.drawable.person_guid_level_v2);
            } else if (bean.getLevel() == 3) {
                twoHolder.levelImg.setVisibility(View.VISIBLE);
                twoHolder.levelImg.setImageResource(R.drawable.person_guid_level_v3);
            } else if (bean.getLevel() == 4) {
                twoHolder.levelImg.setVisibility(View.VISIBLE);
                twoHolder.levelImg.setImageResource(R.drawable.person_guid_level_v0);
            }else{
                twoHolder.levelImg.setVisibility(View.GONE);
            }
            twoHolder.gen_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LookJianJingActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("bean", bean);
                    intent.putExtra("type", "1");
                    intent.putExtra("bd", bd);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items instead of throwing.
        return list != null ? list.size() : 0;
    }

    // the view type is the number of "##"-separated images
    @Override
    public int getItemViewType(int position) {
        // String.split drops trailing empty parts, so a name with no "##", an empty name, or "a##"
        // all give length 1 and a OneHolder.
        String[] array = list.get(position).getConcentImage().split("##");
        return array.length;
    }

    /**
     * TwoHolder looks up the same view ids as OneHolder. Its gen_rl field holds the
     * travel_agency_one_gen_ll LinearLayout.
     */
    class TwoHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;
        private ImageView touImg;
        private TextView adress;
        private TextView adresDetail;
        private TextView name;
        private ImageView levelImg;
        private LinearLayout gen_rl;
        public TwoHolder(View itemView) {
            super(itemView);
                img = (ImageView) itemView.findViewById(R.id.travel_agency_one_img);
                title = (TextView) itemView.findViewById(R.id.travel_agency_one_title);
                touImg = (ImageView) itemView.findViewById(R.id.travel_agency_one_touImg);
                adress = (TextView) itemView.findViewById(R.id.travel_agency_one_addres);
                adresDetail = (TextView) itemView.findViewById(R.id.travel_agency_one_addres_detail);
                name = (TextView) itemView.findViewById(R.id.travel_agency_one_lvName);
                levelImg = (ImageView) itemView.findViewById(R.id.travel_agency_one_levelimg);
                gen_rl = (LinearLayout) itemView.findViewById(R.id.travel_agency_one_gen_ll);
            }
    }

    class OneHolder extends  RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;
        private ImageView touImg;
        private TextView adress;
        private TextView adresDetail;
        private TextView name;
        private ImageView levelImg;
        private LinearLayout gen_ll;
        public OneHolder(View itemView) {
            super(itemView);
                img = (ImageView) itemView.findViewById(R.id.travel_agency_one_img);
                title = (TextView) itemView.findViewById(R.id.travel_agency_one_title);
                touImg = (ImageView) itemView.findViewById(R.id.travel_agency_one_touImg);
                adress = (TextView) itemView.findViewById(R.id.travel_agency_one_addres);
                adresDetail = (TextView) itemView.findViewById(R.id.travel_agency_one_addres_detail);
                name = (TextView) itemView.findViewById(R.id.travel_agency_one_lvName);
                levelImg = (ImageView) itemView.findViewById(R.id.travel_agency_one_levelimg);
                gen_ll = (LinearLayout) itemView.findViewById(R.id.travel_agency_one_gen_ll);
            }
    }

    /**
     * Replaces the list reference itself, so later addData calls append to the list passed here.
     */
    public void setData(List<TravelAgencyBean> beansList){
        list = beansList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list. This also changes the caller's list object, and it
     * throws if the list is null.
     */
    public void addData(List<TravelAgencyBean> beansList){
        list.addAll(beansList);
        this.notifyDataSetChanged();
    }
}
