/*
 * Adapts a list that mixes continent header rows (text only) with area rows (text, image and a
 * choice button), choosing the row kind from AreaBean.getIsContinent. The constructor turns the
 * "language" preference into lantype, which decides which name field area rows display. The
 * whichValue string ("oneLevel", "secondLevel" or "threeLevel") picks the name source and whether
 * the choice button stays visible. Tapping the button toggles the bean's choice flag and adds or
 * removes its localized name in cityName, with at most nine names held. getCityData hands that
 * selection to callers as a single string.
 */
package com.brarerel.traveltomyhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.AreaBean;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * listview中不同的布局样式  点击城市名   获取城市数据
 */
public class DataAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor. getCount tolerates null, but getView and
     * getItemViewType do not.
     */
    private List<AreaBean> mDatas = new ArrayList<AreaBean>();
    /**
     * Names chosen through the button, in tap order. Removal uses List.remove(Object), so if two
     * beans share a name, the first matching entry is the one dropped.
     */
    private List<String> cityName = new ArrayList<String>();
    private String value;
    private Context mContext;
    private LayoutInflater mInflater;


    private static final String TAG = "DataAdapter";


    private static final int TYPE_TEXT = 0;//是大洲   只有文字

    private static final int TYPE_TEXT_IMG = 1;//文字图片 城市

    /**
     * Must equal the number of distinct values getItemViewType can return, because ListView keeps
     * a separate recycle pool per type and requires each type to lie in [0, TYPE_COUNT).
     */
    private static final int TYPE_COUNT = 2;//item样式种数

    /**
     * Returns "" when nothing is chosen. Otherwise it returns List.toString; for chosen names A
     * and B that is "[A, B]".
     */
    public String getCityData() {

        return cityName.size() == 0 ? "" : cityName.toString();

    }

    public DataAdapter(Context context, List<AreaBean> list, String whichValue) {

        mContext = context;

        mDatas = list;

        value = whichValue;

        mInflater = LayoutInflater.from(context);

        String lantype = SharedPreferenceTools.getStringSP(context, "language");
        // Maps "tw" to 2, "en" to 3 and any other value to 1. The value is read once, so later
        // preference changes do not alter what this adapter displays.
        if (lantype.equals("tw")) {
            this.lantype = 2;
        } else if (lantype.equals("en")) {
            this.lantype = 3;
        } else {
            this.lantype = 1;
        }
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final AreaBean areaBean = mDatas.get(position);    //当前项

        int type = getItemViewType(position);    //项的类型

        ViewHolderText holderText = null;
        ViewHolderTextImg holderTextImg = null;

        if (type == TYPE_TEXT) {

            final View item;

            if (convertView == null) {

                holderText = new ViewHolderText();

                item = mInflater.inflate(R.layout.item_text, parent, false);

                holderText.tv = (TextView) item.findViewById(R.id.item_tv);

                item.setTag(holderText);

                convertView = item;
            } else {
                // A recycled view carrying the other holder class is discarded and a fresh
                // item_text row is inflated, so the cast never meets the wrong tag.
                if (convertView.getTag() instanceof ViewHolderText) {
                    holderText = (ViewHolderText) convertView.getTag();
                } else {
                    holderText = new ViewHolderText();
                    item = mInflater.inflate(R.layout.item_text, parent, false);
                    holderText.tv = (TextView) item.findViewById(R.id.item_tv);
                    item.setTag(holderText);
                    convertView = item;
                }


            }

            holderText.tv.setText(areaBean.getContinent());
        } else if (type == TYPE_TEXT_IMG) {

            final View item;


            if (convertView == null) {

                holderTextImg = new ViewHolderTextImg();

                item = mInflater.inflate(R.layout.item_text_img, parent, false);

                holderTextImg.itemLayout = (LinearLayout) item.findViewById(R.id.item_parent_layout);

                holderTextImg.tv = (TextView) item.findViewById(R.id.item_tv_one);

                holderTextImg.iv = (ImageView) item.findViewById(R.id.item_iv_one);

                holderTextImg.rightBtn = (ImageView) item.findViewById(R.id.rb_right);

                item.setTag(holderTextImg);

                convertView = item;
            } else {
                // In this fallback inflation itemLayout is left unset, unlike the convertView ==
                // null branch.
                if (convertView.getTag() instanceof ViewHolderTextImg) {
                    holderTextImg = (ViewHolderTextImg) convertView.getTag();
                } else {
                    holderTextImg = new ViewHolderTextImg();
                    item = mInflater.inflate(R.layout.item_text_img, parent, false);
                    holderTextImg.tv = (TextView) item.findViewById(R.id.item_tv_one);
                    holderTextImg.iv = (ImageView) item.findViewById(R.id.item_iv_one);
                    holderTextImg.rightBtn = (ImageView) item.findViewById(R.id.rb_right);
                    item.setTag(holderTextImg);
                    convertView = item;
                }

            }

            // Kept final so the anonymous listener can swap the icon of this exact button.
            final ImageView rightBtn = holderTextImg.rightBtn;

            // Reassigned on every bind, so a recycled button always acts on the bean now shown,
            // not on the one it displayed before.
            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (!areaBean.isChoice()) {

                                // With nine names already held, a tenth tap only shows the toast,
                                // and the bean stays unchosen.
                                if (cityName.size() >= 9) {
                                    ToastTools.showToast(mContext, "最多选9个城市");
                                } else {

                                    // The language is re-read at tap time, not taken from lantype.
                                    // The removal branch below re-reads it the same way, so a name
                                    // is removed correctly only if the preference has not changed
                                    // between the two taps.
                                    String lantype = SharedPreferenceTools.getStringSP(mContext, "language");

                                    if (lantype.equals("tw")) {
                                        cityName.add(areaBean.getTraditional());
                                    } else if (lantype.equals("en")) {
                                        cityName.add(areaBean.getEnglish());
                                    } else {
                                        cityName.add(areaBean.getCity());
                                    }

                                    areaBean.setChoice(true);
                                    rightBtn.setImageResource(R.drawable.make_trip_choice);
                                }



                    } else {

                        String lantype = SharedPreferenceTools.getStringSP(mContext, "language");

                        if (lantype.equals("tw")) {
                            cityName.remove(areaBean.getTraditional());
                        } else if (lantype.equals("en")) {
                            cityName.remove(areaBean.getEnglish());
                        } else {
                            cityName.remove(areaBean.getCity());
                        }

                        areaBean.setChoice(false);

                        rightBtn.setImageResource(R.drawable.make_trip_unchoice);
                    }
                }

            });
            // Resets the icon from the bean's flag on every bind, because a recycled row still
            // shows the previous bean's icon.
            if (!areaBean.isChoice()) {
                rightBtn.setImageResource(R.drawable.make_trip_unchoice);
            } else {
                rightBtn.setImageResource(R.drawable.make_trip_choice);
            }
            // value is fixed for the adapter's lifetime. Every row therefore takes the same
            // branch, and a button hidden by the other two branches never needs to be made visible
            // again.
            if ("secondLevel".equals(value)) {
                if (lantype == 3) {
                    holderTextImg.tv.setText(areaBean.getEnglish());
                } else if (lantype == 2) {
                    holderTextImg.tv.setText(areaBean.getTraditional()
                    );
                } else {
                    holderTextImg.tv.setText(areaBean.getCity()
                    );
                }

            } else if ("oneLevel".equals(value)) {
                if (lantype == 3) {
                    holderTextImg.tv.setText(areaBean.getEnglish());
                } else if (lantype == 2) {
                    // String.replace removes every occurrence, not just a trailing suffix. Any 市
                    // inside a name is dropped, and the longer autonomous-region forms are
                    // stripped before the bare 自治區.
                    String tmp = areaBean.getTraditional()
                            .replace("省", "")
                            .replace("特別行政區", "")
                            .replace("市", "")
                            .replace("壯族自治區", "")
                            .replace("藏族自治區", "")
                            .replace("維吾爾自治區", "")
                            .replace("回族自治區", "").replace("自治區", "");
                    holderTextImg.tv.setText(tmp);
                } else {
                    // For the default language this branch reads getCountry, while the other
                    // levels read getCity.
                    String tmp = areaBean.getCountry()
                            .replace("省", "")
                            .replace("特別行政區", "")
                            .replace("市", "")
                            .replace("壮族自治区", "")
                            .replace("藏族自治区", "")
                            .replace("维吾尔自治区", "")
                            .replace("回族自治区", "").replace("自治区", "");
                    holderTextImg.tv.setText(tmp);
                }
                // Hiding the button here and in threeLevel means only secondLevel rows can be
                // chosen.
                holderTextImg.rightBtn.setVisibility(View.GONE);
            } else if ("threeLevel".equals(value)) {
                if (lantype == 3) {
                    holderTextImg.tv.setText(areaBean.getEnglish());
                } else if (lantype == 2) {
                    holderTextImg.tv.setText(areaBean.getTraditional()
                    );
                } else {
                    holderTextImg.tv.setText(areaBean.getCity()
                    );
                }
                holderTextImg.rightBtn.setVisibility(View.GONE);

            }
            // Runs on every bind of an area row, just before the image request that uses the
            // ImageLoader singleton.
            ImageLoaderUtil.initImageLoader(mContext);



            ImageLoader.getInstance().displayImage("http://media-host.example/" + areaBean.getCountryImage(), holderTextImg.iv);
        }


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {

        // A true getIsContinent gives TYPE_TEXT (0) and anything else gives TYPE_TEXT_IMG (1).
        // These are the only two values, matching TYPE_COUNT.
        AreaBean areaBean = mDatas.get(position);    //当前项

        boolean isFirst = areaBean.getIsContinent();

        return isFirst ? TYPE_TEXT : TYPE_TEXT_IMG;
    }

    @Override
    public int getViewTypeCount() {

        return TYPE_COUNT;
    }

    /**
     * Set only in the constructor: 1 is the default, 2 is "tw" and 3 is "en". getView uses it to
     * pick the displayed name field.
     */
    private int lantype;

    class ViewHolderText {

        TextView tv;

    }

    class ViewHolderTextImg {

        LinearLayout itemLayout;

        TextView tv;

        ImageView iv;

        ImageView rightBtn;

    }

}
