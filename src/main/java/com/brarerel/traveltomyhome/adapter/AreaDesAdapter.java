/*
 * Backs a list of area choices in which continent entries show as plain text headers and every
 * other entry shows a localized name, an image and a toggle icon. The display language is read
 * once in the constructor into lantype, and each toggle click reads it again to pick which name to
 * add to or remove from cityName. A chosen flag is kept on each AreaBean, so the toggle icon can
 * be restored when a row view is recycled, and getCityData hands the chosen names to the caller.
 * The value string passed in picks one of three naming and button modes for non-continent rows.
 */
package com.brarerel.traveltomyhome.adapter;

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
 *  省份、城市、世界选择列表适配器
 **/
public class AreaDesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
    private List<AreaBean> mDatas=new ArrayList<AreaBean>();
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_TEXT_IMG = 1;
    private static final int TYPE_COUNT = 2;
    private static final String TAG = "DataAdapter";
    private Context mContext;
	/** 存储所有的选择城市数据 */
	private List<String> cityName = new ArrayList<String>();
	/**
	 * Display mode fixed at construction; getView compares it with "secondLevel", "oneLevel" and
	 * "threeLevel", and for any other value it sets no text on text-and-image rows.
	 */
	private String value;
	/**语言类型*/
	private int lantype;

    /**
     * Maps the stored language code to lantype: "tw" gives 2, "en" gives 3, anything else 1. The
     * datas list is kept by reference, so changes the caller makes to it show up here.
     */
    public AreaDesAdapter(Context context, List<AreaBean> datas,String value) {
        mContext = context;
        mDatas = datas;
        this.value=value;
        mInflater = LayoutInflater.from(mContext);
		String sp = SharedPreferenceTools.getStringSP(mContext, "language");
		if (sp.equals("tw")) {
			lantype=2;
		}else if (sp.equals("en")) {
			lantype=3;
		}else {
			lantype=1;
		}
    }
    
    /**
     * Returns "" when nothing is chosen, otherwise the List toString form; for example, choosing
     * cities A and B gives "[A, B]".
     */
    public String getCityData() {
		if(cityName.size()==0) return "";
    	return cityName.toString();
    }
    
    @Override
    public int getCount() {
        // A null data list counts as empty.
        return (mDatas != null ? mDatas.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts give the ListView separate recycle pools, so convertView normally
        // already matches the type returned by getItemViewType.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
    	// Continent entries become plain text header rows; every other entry gets the
    	// text-and-image layout.
    	final AreaBean areaBean = mDatas.get(position);
        boolean isContinent = areaBean.getIsContinent();
        return isContinent ? TYPE_TEXT : TYPE_TEXT_IMG;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolderText holderText;
        final ViewHolderTextImg holderTextImg;
        final AreaBean areaBean = mDatas.get(position);
 
        // The type is settled per position before any inflating, so each branch only has to check
        // that a recycled view carries its own holder class.
        int type = getItemViewType(position);
        if (type == TYPE_TEXT) {
            if (convertView == null) {
                holderText = new ViewHolderText();
                convertView = mInflater.inflate(R.layout.item_text, parent, false);
                holderText.tv = (TextView) convertView.findViewById(R.id.item_tv);
                convertView.setTag(holderText);
            } else {
                if (!(convertView.getTag() instanceof ViewHolderText)) {
                    // 错误的View，则重新inflate，并重新设置相应的Holder
                    holderText = new ViewHolderText();
                    convertView = mInflater.inflate(R.layout.item_text, parent, false);
                    holderText.tv = (TextView) convertView.findViewById(R.id.item_tv);
                    convertView.setTag(holderText);
                } else {
                    holderText = (ViewHolderText) convertView.getTag();
                }
            }
            // Header rows show only the continent name, whatever the language setting.
            holderText.tv.setText(areaBean.getContinent());
        } else if (type == TYPE_TEXT_IMG) {
            if (convertView == null) {
                holderTextImg = new ViewHolderTextImg();
                convertView = mInflater.inflate(R.layout.item_text_img,
                        parent, false);
                holderTextImg.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_parent_layout);
                holderTextImg.tv = (TextView) convertView
                        .findViewById(R.id.item_tv_one);
                holderTextImg.iv = (ImageView) convertView
                        .findViewById(R.id.item_iv_one);
                holderTextImg.rightBtn=(ImageView) convertView.findViewById(R.id.rb_right);
                convertView.setTag(holderTextImg);
                
            } else {
                if (!(convertView.getTag() instanceof ViewHolderTextImg)) {
                    // 错误的View，则重新inflate，并重新设置相应的Holder
                    holderTextImg = new ViewHolderTextImg();
                    convertView = mInflater.inflate(R.layout.item_text_img, parent, false);
                    holderTextImg.tv = (TextView) convertView
                            .findViewById(R.id.item_tv_one);
                    holderTextImg.iv = (ImageView) convertView
                            .findViewById(R.id.item_iv_one);
                    holderTextImg.rightBtn=(ImageView) convertView.findViewById(R.id.rb_right);
                    convertView.setTag(holderTextImg);
                } else {
                    holderTextImg = (ViewHolderTextImg) convertView.getTag();
                }
            }

            // Held in a final local so the click listener below changes the icon of this row's own
            // view.
            final ImageView rightBtn=holderTextImg.rightBtn;
            holderTextImg.rightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Selecting adds the name in the current language to cityName unless nine are
					// already chosen, in which case a toast is shown and nothing changes;
					// deselecting removes the first equal name from the list.
					if (!areaBean.isChoice()) {
						if (cityName.size()>=9) {
							ToastTools.showToast(mContext, "最多选9个城市");
						}else {
							// Language is read again on each click, and add and remove both choose
							// the name by this same setting.
							String sp = SharedPreferenceTools.getStringSP(mContext, "language");
							if (sp.equals("tw")) {//繁体

								cityName.add(areaBean.getTraditional());
							}else if(sp.equals("en")){
								
								cityName.add(areaBean.getEnglish());
								
							}else {
								cityName.add(areaBean.getCity());
							}
							
							areaBean.setChoice(true);
							rightBtn.setImageResource(R.drawable.make_trip_choice);
						}
					}else {
						String sp = SharedPreferenceTools.getStringSP(mContext, "language");
						if (sp.equals("tw")) {//繁体
							cityName.remove(areaBean.getTraditional());;
						}else if(sp.equals("en")){
							cityName.remove(areaBean.getEnglish());
						}else {
							cityName.remove(areaBean.getCity());
						}
						areaBean.setChoice(false);
						rightBtn.setImageResource(R.drawable.make_trip_unchoice);
					}
				}
			});
			
			// The chosen state lives on the bean, so a recycled row is redrawn with the icon of
			// its current item rather than that of the item it showed before.
			if (!areaBean.isChoice()) {
				rightBtn.setImageResource(R.drawable.make_trip_unchoice);
			}else {
				rightBtn.setImageResource(R.drawable.make_trip_choice);
			}
				
			// secondLevel keeps the toggle visible and shows the plain localized city name.
			if ("secondLevel".equals(value)) {
				if (lantype==3) {
					holderTextImg.tv.setText(areaBean.getEnglish());
				}else if (lantype==2) {
					holderTextImg.tv.setText(areaBean.getTraditional());
				}else {
					holderTextImg.tv.setText(areaBean.getCity());
				}
				
			}else if ("oneLevel".equals(value)) {
				// oneLevel strips administrative suffix words from the name, in traditional script
				// from the traditional field for lantype 2 and in simplified script from the
				// country field otherwise; English names are shown unchanged, and the toggle is
				// hidden.
				if (lantype==3) {
					holderTextImg.tv.setText(areaBean.getEnglish());
				}else if (lantype==2) {
					String traditional = areaBean.getTraditional();
					traditional=traditional.replace("省", "").replace("特別行政區", "")
							.replace("市", "").replace("壯族自治區", "").replace("藏族自治區", "").replace("維吾爾自治區", "").replace("回族自治區", "")
							.replace("自治區","");
					holderTextImg.tv.setText(traditional);
				}else {
					String country = areaBean.getCountry().replace("省", "").replace("特別行政區", "")
							.replace("市", "").replace("壮族自治区", "").replace("藏族自治区", "").replace("维吾尔自治区", "").replace("回族自治区", "")
							.replace("自治区","");
					holderTextImg.tv.setText(country);
				}
				holderTextImg.rightBtn.setVisibility(View.GONE);
			}else if ("threeLevel".equals(value)) {
				if (lantype==3) {
					holderTextImg.tv.setText(areaBean.getEnglish());
				}else if (lantype==2) {
					holderTextImg.tv.setText(areaBean.getTraditional());
				}else {
					holderTextImg.tv.setText(areaBean.getCity());
				}
				
				holderTextImg.rightBtn.setVisibility(View.GONE);
			}
            // The loader is initialised before every image request, and the bean's image name is
            // appended to a fixed base address.
            ImageLoaderUtil.initImageLoader(mContext);
            ImageLoader.getInstance().displayImage("http://images.example/"+areaBean.getCountryImage(), holderTextImg.iv);
        }
        return convertView;
    }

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
