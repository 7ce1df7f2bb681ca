/*
 * Lists trip items as rows. Each row pairs an image loaded by the universal image loader with an
 * editable caption that writes back into its bean as the user types. Tapping the image opens a
 * full-view activity for that item's image path. The delete handler removes the item from a shared
 * bitmap list and from this adapter's list, then redraws.
 */
package com.brarerel.traveltomyhome.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ShowImageViewAty;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TripAddImageEditAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Held by reference, so caption edits and removals change the caller's list objects directly.
     */
    private ArrayList<TripItemBean> datas;
    private LayoutInflater mInflater;

    public TripAddImageEditAdapter(Activity context, ArrayList<TripItemBean> datas){
        super();
        this.context = context;
        this.datas = datas;

        mInflater =LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.trip_addimg_item, null);
            viewHodler =new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler)convertView.getTag();
        }

        final TripItemBean tripItemBean = datas.get(position);
        // The bean is stored on the EditText before the watcher is attached and before the text is
        // set. That way the watcher looks up whichever bean the recycled row currently shows, not
        // one captured earlier.
        viewHodler.tripContent.setTag(tripItemBean);
        viewHodler.tripContent.clearFocus();
        final ViewHodler hodler = viewHodler;
        viewHodler.tripContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TripItemBean bean = (TripItemBean)hodler.tripContent.getTag();
                bean.setContent(s+"");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An item without content gets an empty string, so a recycled row never keeps the previous
        // item's caption. Setting the text here also fires the watcher, which writes the same
        // value back into this bean.
        if(!TextUtils.isEmpty(tripItemBean.getContent())){
            viewHodler.tripContent.setText(tripItemBean.getContent());
        }else {
            viewHodler.tripContent.setText("");
        }

        // The image is forced to a 90 dp square, converted to pixels for the current screen.
        int imgWidth = SystemTools.dipTopx(context, 90);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
        viewHodler.tripIv.setLayoutParams(params);
        ImageLoader.getInstance().displayImage("http://images.example/" + tripItemBean.getCityImage(),viewHodler.tripIv);
        viewHodler.tripIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ShowImageViewAty.class);
                // Only the stored image path is passed, under the key imageAddress, and the viewer
                // activity loads the image from it.
                intent.putExtra("imageAddress",datas.get(position).getCityImage());
                context.startActivity(intent);
            }
        });
        if(position==(datas.size()-1)){
            viewHodler.tripAdd.setVisibility(View.GONE);
        }else{
            viewHodler.tripAdd.setVisibility(View.GONE);
        }
        viewHodler.tripAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHodler.tripDeleteicon.setVisibility(View.GONE);
        viewHodler.tripDeleteicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the same index from the shared bitmap list and then from this adapter's
                // list, so the two lists must stay in matching order. The position used is the one
                // captured when this row was bound.
                Bimp.tempSelectBitmap.remove(position);// 通过position参数可获取点击事件发生的位置
                removeData(position);
            }
        });
        return convertView;
    }

    public  void  removeData(int position){
        // The list is changed before notifying, so the grid rebinds every visible row with its new
        // position. An index outside the list throws from ArrayList.remove.
        datas.remove(position);
        notifyDataSetChanged();
    }

    public class ViewHodler{
        ImageView tripIv;
        EditText tripContent;
        ImageView tripDeleteicon;
        ImageView tripAdd;
        public ViewHodler(View convertView){
            tripIv = (ImageView) convertView.findViewById(R.id.trip_addimg_iv);
            tripContent = (EditText) convertView.findViewById(R.id.trip_addimg_et);
            tripDeleteicon = (ImageView) convertView.findViewById(R.id.trip_addimg_deleteicon);
            tripAdd = (ImageView) convertView.findViewById(R.id.trip_addimg_icon);
        }
    }
}
