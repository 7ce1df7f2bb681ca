/*
 * Holds one inflated list item and caches its child views by id, so adapters can bind them through
 * chained setters. get either inflates a new item, which stores the holder in its tag, or takes
 * the holder back from a recycled convertView's tag. getSubView looks each id up once and keeps it
 * in a SparseArray. Each setter casts the found view to the type it needs and returns this.
 */
package com.brarerel.traveltomyhome.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用ViewHolder：缓存条目里的控件，按id赋值
 */
public class CommonViewHolder {
	private Context mContext;
	private SparseArray<View> mViews;
	private View mConvertView;

	private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mContext = context;
		this.mViews = new SparseArray<View>();
		// Passing parent with attachToRoot false resolves the item root's layout params against
		// the list without adding the item to it.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get relies on this tag to recover the holder from a recycled view.
		mConvertView.setTag(this);
	}

	/** convertView为空时新建，否则取出它上面的holder */
	public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new CommonViewHolder(context, parent, layoutId);
		}
		// Assumes convertView was created here; a view tagged with anything else fails the cast.
		return (CommonViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/** 通过id取条目里的控件 */
	public View getSubView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// The first lookup for an id goes through findViewById and later ones hit the cache.
			// An id that is not found stores null and is searched again next time.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public CommonViewHolder setText(int viewId, CharSequence text) {
		((TextView) getSubView(viewId)).setText(text);
		return this;
	}

	public CommonViewHolder setSpanText(int viewId, CharSequence text) {
		((TextView) getSubView(viewId)).setText(text);
		return this;
	}

	public CommonViewHolder setTextString(int viewId, int stringId) {
		((TextView) getSubView(viewId)).setText(stringId);
		return this;
	}

	/** 字号，单位sp */
	public CommonViewHolder setTextSize(int viewId, float size) {
		((TextView) getSubView(viewId)).setTextSize(size);
		return this;
	}

	/** 文字颜色，传颜色资源id */
	public CommonViewHolder setTextSizeColor(int viewId, int colorId) {
		((TextView) getSubView(viewId)).setTextColor(mContext.getResources().getColor(colorId));
		return this;
	}

	/** 文字左边的图片（调用方已设好bounds） */
	public CommonViewHolder setTextViewLeftDrawable(int viewId, Drawable drawable) {
		((TextView) getSubView(viewId)).setCompoundDrawables(drawable, null, null, null);
		return this;
	}

	public CommonViewHolder setImageResource(int viewId, int resId) {
		((ImageView) getSubView(viewId)).setImageResource(resId);
		return this;
	}

	/** 加载网络图片，url为服务器上的相对路径 */
	public CommonViewHolder setImageUrl(int viewId, String url) {
		// url is appended to a fixed server base address, and the global ImageLoader loads it into
		// the view, so that loader must be initialised first.
		ImageLoader.getInstance().displayImage("http://app-host.example/" + url, (ImageView) getSubView(viewId));
		return this;
	}

	/** 图片的宽高和四边内边距 */
	public CommonViewHolder setImageLayoutValue(int viewId, LinearLayout.LayoutParams params, int padding) {
		ImageView imageView = (ImageView) getSubView(viewId);
		// The params replace the image's layout params, so the image's parent is expected to be a
		// LinearLayout.
		imageView.setLayoutParams(params);
		// The same padding is applied to all four sides.
		imageView.setPadding(padding, padding, padding, padding);
		return this;
	}

	public CommonViewHolder setViewBackground(int viewId, int drawableId) {
		getSubView(viewId).setBackgroundResource(drawableId);
		return this;
	}

	public CommonViewHolder setAdapterViewBackground(int viewId, int drawableId) {
		// Same effect as setViewBackground.
		getSubView(viewId).setBackgroundResource(drawableId);
		return this;
	}

	public CommonViewHolder setVisiable(int viewId) {
		getSubView(viewId).setVisibility(View.VISIBLE);
		return this;
	}

	public CommonViewHolder setInvisiable(int viewId) {
		// INVISIBLE keeps the view's space in the layout, unlike setGone.
		getSubView(viewId).setVisibility(View.INVISIBLE);
		return this;
	}

	public CommonViewHolder setGone(int viewId) {
		getSubView(viewId).setVisibility(View.GONE);
		return this;
	}
}
