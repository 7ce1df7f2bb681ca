/*
 * Supplies list rows for the destinations a user has collected, inflating one destination_item
 * layout per entry and reusing rows through a ViewHolder kept as the view's tag. The constructor
 * parses the viewer's "lng/lat" string once into lng and lat. getView combines those with each
 * item's coordinate string to show a distance. When level is 1, each row's cancel button posts
 * userId and the item's id to a cancel endpoint. On a "200" status it removes that item from the
 * held list and redraws. setData swaps the list and addData appends to it.
 */
package com.brarerel.traveltomyhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.DestinationBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏目的地
 *
 */
public class DestinationCollectionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference as passed in, so removals made after a successful cancel also change the
     * caller's list.
     */
    private List<DestinationBeans> list = null;
    private Resources res;
    /**
     * An empty string means no viewer location: the constructor skips parsing and getView shows a
     * fixed message instead of a distance.
     */
    private String lngat;
    /**
     * Set only when lngat is non-empty; otherwise they keep 0.0 and are never read.
     */
    private double lng;
    private double lat;
    /**
     * Only the value 1 makes getView show and wire the cancel button.
     */
    private int level;
    private int userId;//收藏用户的ID值

    /**
     * A non-empty lngat must be two numbers joined by "/", e.g. "116.4/39.9" gives lng 116.4 and
     * lat 39.9. A string without "/" throws on index 1, and non-numeric parts throw
     * NumberFormatException.
     */
    public DestinationCollectionAdapter(Context context, List<DestinationBeans> list,String lngat,int level,int userId) {
        super();
        this.context = context;
        this.list = list;
        this.lngat =lngat;//经纬度
        this.level =level;//判断是否有取消收藏的框
        this.userId =userId;
        if(!"".equals(lngat)){//判断经纬度是否为空
            String[] lnglat = lngat.split("/");
             lng = Double.valueOf(lnglat[0]);

             lat = Double.valueOf(lnglat[1]);
        }
        // Prepares the image loader before getView calls displayImage on it.
        ImageLoaderUtil.initImageLoader(context);
        res = context.getResources();
    }

    /**
     * A null list is accepted, since getCount and getItem both guard against it.
     */
    public void setData(List<DestinationBeans> list){
        this.list = list;
        this.notifyDataSetChanged();
    }
    /**
     * Appends into the current list, so that list must be non-null and modifiable.
     */
    public void addData(List<DestinationBeans> listBean){
        this.list.addAll(listBean);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count=0;
        if(list!=null){
            count=list.size();
        }
        return count;
    }

    /**
     * Returns null while the list is null; a position outside the list throws from List.get.
     */
    @Override
    public DestinationBeans getItem(int position) {
        DestinationBeans beans=null;
        if(list!=null){
            beans = list.get(position);
        }
        return beans;
    }

    /**
     * The position doubles as the id, so ids of later rows shift down by one after a removal.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups run only for a new row; recycled rows take the
        // cached holder from their tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.destination_item, null);
            holder=new ViewHolder();
            holder.head = (RoundImageView)convertView.findViewById(R.id.destination_roundImg);
            holder.destination_img = (ImageView)convertView.findViewById(R.id.destination_img);
            holder.destination_use_sex = (ImageView)convertView.findViewById(R.id.destination_use_sex);
            holder.userName =(TextView)convertView.findViewById(R.id.destination_user_name);
            holder.userAge =(TextView)convertView.findViewById(R.id.destination_user_age);
            holder.distance =(TextView)convertView.findViewById(R.id.location_distance);
            holder.collection_num = (TextView)convertView.findViewById(R.id.collection_num);
            holder.btnCancel = (Button)convertView.findViewById(R.id.cancel_collection);
            holder.levelImg = (ImageView)convertView.findViewById(R.id.destination_item_levelimg);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Declared final so the click listener and HTTP callback act on this row's item, not
        // whatever the row shows later.
        final DestinationBeans beans= getItem(position);
        if(level==1){//判断是否显示取消收藏
            holder.btnCancel.setVisibility(View.VISIBLE);
            // The listener is set again on every bind so a recycled row's button targets its
            // current item.
            holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestParams params=new RequestParams();
                    params.addBodyParameter("userId", userId + "");
                    params.addBodyParameter("scenicId", beans.getId() + "");
                    HttpUtils http = new HttpUtils();
                    // The request is asynchronous; the list is only touched inside the callbacks.
                    http.send(HttpRequest.HttpMethod.POST, Https.URL_SCENIC_CANCEL_CILLECTION, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Toast.makeText(context, context.getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            String msg = JsonTools.getRelustStatus(result);
                            // Only the status "200" counts as success; any other status toasts the
                            // message getCodeResult pulls from the same response.
                            if(msg != ""&&msg.equals("200")){
                                // Removes the first element equal to this bean, and
                                // notifyDataSetChanged rebinds the remaining rows at their shifted
                                // positions.
                                list.remove(beans);
                                notifyDataSetChanged();
                            }else{
                                Toast.makeText(context,JsonTools.getCodeResult(result), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
        if(beans!=null){
            // A user_sex of 1 selects the fman icon, and every other value selects fwomen.
            if(beans.getUser_sex()==1){//判断性别
                holder.destination_use_sex.setImageResource(R.drawable.fman);
            }else {
                holder.destination_use_sex.setImageResource(R.drawable.fwomen);
            }
            holder.userName.setText(beans.getUser_name());
            holder.userAge.setText(""+beans.getUser_age()+res.getString(R.string.yearold));
            if("".equals(lngat)){
                holder.distance.setText("无法获取到距离");
            }else {
                // Despite its getter name, the bean's distance field is parsed as a "lng/lat"
                // pair, e.g. "121.5/31.2". Util.GetDistance gets both pairs, and its result is
                // shown unrounded with "km" appended.
                String[] newlnglat = (beans.getDistance()).split("/");
                double a = Double.valueOf(newlnglat[0]);
                double b = Double.valueOf(newlnglat[1]);
                double distance = Util.GetDistance(lng, lat, a, b);

                holder.distance.setText(distance + "km");
            }

            holder.collection_num.setText(beans.getCollection_num()+"人收藏");
            // Both image fields hold relative paths that are prefixed with the fixed media host
            // before loading.
            ImageLoader.getInstance().displayImage("http://media-host.example/" + beans.getUser_head(),holder.head);
            ImageLoader.getInstance().displayImage("http://media-host.example/" + beans.getDestination_img(),holder.destination_img);
            // dengji values 1, 2 and 3 show the v1, v2 and v3 badges, 4 shows v0, and any other
            // value hides the badge. VISIBLE is set explicitly because a recycled row may have
            // been left GONE.
            int dengji = beans.getDengji();
            if(dengji == 1){
                holder.levelImg.setVisibility(View.VISIBLE);
                holder.levelImg.setImageResource(R.drawable.person_guid_level_v1);
            }else if(dengji == 2){
                holder.levelImg.setVisibility(View.VISIBLE);
                holder.levelImg.setImageResource(R.drawable.person_guid_level_v2);
            }else if(dengji == 3){
                holder.levelImg.setVisibility(View.VISIBLE);
                holder.levelImg.setImageResource(R.drawable.person_guid_level_v3);
            }else if (dengji ==4){
                holder.levelImg.setVisibility(View.VISIBLE);
                holder.levelImg.setImageResource(R.drawable.person_guid_level_v0);
            }else {
                holder.levelImg.setVisibility(View.GONE);
            }


        }
        return convertView;
    }



    /**
     * Caches the row's child views so rebinding skips repeated findViewById lookups.
     */
    private static class ViewHolder{
        RoundImageView head;

        ImageView destination_img;
        ImageView destination_use_sex;
        TextView userName;
        TextView userAge;
        TextView distance;//距离
        TextView address;
        TextView collection_num;
        Button btnCancel;
        ImageView levelImg;
    }


}
