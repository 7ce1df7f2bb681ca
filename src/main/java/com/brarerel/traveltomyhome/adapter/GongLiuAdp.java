/*
 * Binds the notice and message list as a chat view. Every row layout has a left block and a right
 * block, and getView shows one of them based on the item's pushuserid. Left rows use the sender's
 * name and avatar from the item; right rows use the current user's avatar passed in as head.
 * setData replaces the list, addData appends to it, and both refresh the view.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.GongLiuBean;
import com.brarerel.traveltomyhome.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 行者君的公告和留言列表
 * pushuserid 不为0：行者君发的，显示在左边；为0：我发的留言，显示在右边（用我的头像）
 */
public class GongLiuAdp extends BaseAdapter {

	private Context context;
	private List<GongLiuBean> list;
	private String head;// 我的头像

	public GongLiuAdp(Context context, List<GongLiuBean> list, String head) {
		this.context = context;
		this.list = list;
		this.head = head;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public GongLiuBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 第一页：换成新数据 */
	public void setData(List<GongLiuBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 加载更多：追加数据 */
	public void addData(List<GongLiuBean> list) {
		// A null page is ignored, but the view is still refreshed.
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View conteView, ViewGroup parent) {
		ViewHolder holder;
		if (conteView == null) {
			conteView = LayoutInflater.from(context).inflate(R.layout.gong_liu_item, null);
			holder = new ViewHolder(conteView);
			conteView.setTag(holder);
		} else {
			holder = (ViewHolder) conteView.getTag();
		}
		GongLiuBean bean = list.get(position);
		// Util.showTime formats the push time, which is shown on both kinds of row.
		holder.time.setText(Util.showTime(context, bean.getPushTime()));
		Integer pushUserId = bean.getPushuserid();
		// Null is treated like 0. The null check must stay first, because comparing a null Integer
		// with 0 unboxes it and throws.
		if (pushUserId != null && pushUserId != 0) {
			// 行者君发的
			holder.leftLl.setVisibility(View.VISIBLE);
			// Each branch sets the visibility of both blocks, because a recycled row may come from
			// the other side.
			holder.rightLl.setVisibility(View.GONE);
			// An empty sender name falls back to the R.string.xingzhe text.
			if (TextUtils.isEmpty(bean.getPushusername())) {
				holder.leftName.setText(context.getString(R.string.xingzhe));
			} else {
				holder.leftName.setText(bean.getPushusername());
			}
			holder.leftContent.setText(bean.getContent());
			// Avatar addresses are a fixed media prefix followed by the file part.
			ImageLoader.getInstance().displayImage("http://media.example/" + bean.getHead(), holder.leftHead);
		} else {
			// 我发的留言
			holder.leftLl.setVisibility(View.GONE);
			holder.rightLl.setVisibility(View.VISIBLE);
			holder.rightContent.setText(bean.getContent());
			// The right-side avatar is the head given to the constructor, not a value from the
			// item.
			ImageLoader.getInstance().displayImage("http://media.example/" + head, holder.rightHead);
		}
		return conteView;
	}

	class ViewHolder {
		TextView time, leftName, leftContent, rightContent;
		ImageView leftHead, rightHead;
		LinearLayout leftLl, rightLl;

		/**
		 * Looks up every child view once, so recycled rows skip findViewById.
		 */
		public ViewHolder(View view) {
			time = (TextView) view.findViewById(R.id.gong_liu_item_time);
			leftLl = (LinearLayout) view.findViewById(R.id.gong_liu_item_left_ll);
			leftHead = (ImageView) view.findViewById(R.id.gong_liu_item_left_head);
			leftName = (TextView) view.findViewById(R.id.gong_liu_item_left_name);
			leftContent = (TextView) view.findViewById(R.id.gong_liu_item_left_content);
			rightLl = (LinearLayout) view.findViewById(R.id.gong_liu_item_right_ll);
			rightContent = (TextView) view.findViewById(R.id.gong_liu_item_right_content);
			rightHead = (ImageView) view.findViewById(R.id.gong_liu_item_right_head);
		}
	}

}
