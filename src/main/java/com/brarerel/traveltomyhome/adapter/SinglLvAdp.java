/*
 * Binds a list of image names to rows inflated from single_img, and the tag chosen at construction
 * selects the row mode. With tag 99, each row shows an editable caption that is prefilled from and
 * written back to deList.get(now), and tapping the image reports the row position through SendPos.
 * With tag 88, read-only captions come from decS, the image is sized from the screen width, and
 * tapping opens ShowImageViewAty. In mode 99, setDesList and setPos must be called before rows are
 * drawn or tapped, since getView and the click handler use them directly.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ShowImageViewAty;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SinglLvAdp extends BaseAdapter {

	private Context context;
	private List<String> list;
	private int tag;// 99 代表编辑　88　代表画面详情
	/**
	 * Selects which inner list of deList the rows read captions from and write captions to.
	 */
	private int now;
	private SendPos sendPos;
	private List<String> decS;
	/**
	 * Holds one caption list per group, and in edit mode a row reads and writes the entry at its
	 * own position.
	 */
	private List<List<String>> deList;
	private Resources res;

	public SinglLvAdp(Context context, List<String> list, int tag, int now,
			List<String> decS) {
		super();
		this.context = context;
		this.list = list;
		this.tag = tag;
		this.now = now;
		this.decS = decS;
		res = context.getResources();
	}

	/**
	 * Swaps in new rows and a new group index, then redraws so the captions shown match the new
	 * group.
	 */
	public void setData(List<String> list, int now) {
		this.list = list;
		this.now = now;
		notifyDataSetChanged();
	}

	public void setPos(SendPos sendPos) {
		this.sendPos = sendPos;
	}

	public void setDesList(List<List<String>> deList) {
		this.deList = deList;
	}

	public List<List<String>> getDesList() {
		return deList;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {

		MyViewHo ho = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.single_img, null);

			ho = new MyViewHo();
			ho.imView = (ImageView) contentView
					.findViewById(R.id.fabu_yulan_lv_img_four);
			ho.edt = (EditText) contentView
					.findViewById(R.id.fabu_yulan_lv_edt);
			ho.tView = (TextView) contentView
					.findViewById(R.id.fabu_yulan_lv_tv);
			ho.view = contentView.findViewById(R.id.fabu_yulan_lv_vv);
			ho.rlLayout = (RelativeLayout) contentView.findViewById(R.id.fabu_yulan_lv_rl);
			ho.tishi = (TextView) contentView.findViewById(R.id.fabu_yulan_lv_edt_ti);
			ho.edt_rl = (RelativeLayout) contentView.findViewById(R.id.fabu_yulan_lv_edt_rl);
			contentView.setTag(ho);
		} else {
			ho = (MyViewHo) contentView.getTag();
		}

		// The listeners below capture the holder rather than the position, so on a recycled view
		// they read this updated ref when they fire.
		ho.ref = position;
		final String img = list.get(position);
		ho.imView.setVisibility(View.VISIBLE);
		if (tag == 99) {
			int size = deList.get(now).size();
			// When the caption list is shorter than the image list, rows past its end show an
			// empty field with the hint text.
			if (ho.ref < size) {
				String string = deList.get(now).get(ho.ref);
				if (!TextUtils.isEmpty(string)) {
					ho.edt.setText(string);
					int length = string.length();
					// Shows how many characters remain out of 20; for example, a 7-character
					// caption shows 13.
					ho.tishi.setText(res.getString(R.string.canwrite) + (20 - length)
							+ res.getString(R.string.word));
				} else {
					ho.edt.setText("");
					ho.edt.setHint(res.getString(R.string.picdesershi));
				}
			} else {
				ho.edt.setText("");
				ho.edt.setHint(res.getString(R.string.picdesershi));
			}
			ho.edt_rl.setVisibility(View.VISIBLE);
			// The effectively final copy lets the anonymous click listener reach the holder and
			// its current ref.
			final MyViewHo holder = ho;
			ho.imView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendPos.sendPostion(holder.ref);
				}
			});
		} else {
			ho.edt_rl.setVisibility(View.GONE);
		}

		if (tag == 88) {
			ho.view.setVisibility(View.VISIBLE);
			ho.tView.setVisibility(View.VISIBLE);
			// Hides the caption when decS is empty, when the row has no matching entry, or when
			// the entry is empty.
			if(decS.size()==0){
				ho.tView.setVisibility(View.GONE);
			}else{
				if(position<decS.size()){
					String string = decS.get(position);
					if(!TextUtils.isEmpty(string)){
						ho.tView.setText(string);
					}else{
						ho.tView.setVisibility(View.GONE);
					}
				}else{
					ho.tView.setVisibility(View.GONE);
				}
			}
			// The default image height is 60% of the screen width; for example, a width of 1080
			// gives 648.
			int gao =(int) (SystemTools.screenWidth(context)*0.6);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					gao);
			ho.imView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(
					"http://img.example/" + img, ho.imView, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							int width = loadedImage.getWidth();
							int height = loadedImage.getHeight();
							// Only portrait images are given a taller height of 1.2 times the
							// screen width, so 1080 becomes 1296, while landscape images keep the
							// 60% height.
							if(width<height){
								int kuan = SystemTools.screenWidth(context);
								int gao =(int) (kuan*1.2);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										gao);
								view.setLayoutParams(params);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
			ho.imView.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShowImageViewAty.class);
					// Passes only the image name, not the full address, to the viewer activity.
					intent.putExtra("imageAddress", img);
					context.startActivity(intent);
				}
			});
		} else {
			ho.tView.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					"http://img.example/" + img, ho.imView);
		}

		final MyViewHo holder = ho;
		ho.edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recomputes the remaining-count label on each keystroke, using the same limit of
				// 20 as the initial text.
				int max = 20 - s.length();
				holder.tishi.setText(res.getString(R.string.canwrite) + max + res.getString(R.string.word));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stores the edited text at the row's index with set, so the inner list must
				// already hold an element at that index.
				deList.get(now).set(holder.ref, holder.edt.getText().toString());
			}
		});
		
		return contentView;
	}

	/**
	 * Caches the row's child views and the current position, and is kept in the row view's tag for
	 * reuse.
	 */
	class MyViewHo {
		ImageView imView;
		EditText edt;
		TextView tView, tishi;
		int ref;
		View view;
		RelativeLayout rlLayout,edt_rl;
	}

	/**
	 * Callback through which edit mode reports the position of a tapped image.
	 */
	public interface SendPos {
		void sendPostion(int s);
	}
}
