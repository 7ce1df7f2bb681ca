/*
 * Lists comments with a head image, name, display time and text, plus one action label per row.
 * The label depends on whether the comment's uid matches the logged-in user. Tapping the label
 * writes the row's position into an int preference under "comment" and then calls the registered
 * onCommentRefresh listener. The listening page has to read that stored position back to know
 * which row was tapped. setData replaces the list, addData appends to it, and both redraw.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.ScenicCommBean;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 景评/游评列表的适配器：头像、昵称、时间和内容（回复别人的评论时前面显示"回复 某某："），
 * 点击"回复"时把这一条的位置存到 SharedPreferences 的 "comment" 里，再通知页面弹出回复框
 */
public class ScenicCommAdapter extends BaseAdapter {
	private Context context;
	private List<ScenicCommBean> list;
	private int userId;// 当前登录用户的id
	private onCommentRefresh commentRefresh;

	public ScenicCommAdapter(Context context, List<ScenicCommBean> list, int userId) {
		this.context = context;
		// Null input becomes an empty list. setData does the same, so the stored list is never
		// null and getView and addData can use it directly.
		this.list = list != null ? list : new ArrayList<ScenicCommBean>();
		this.userId = userId;
		// Sets up the shared image loader before getView asks it to load head images.
		ImageLoaderUtil.initImageLoader(context);
	}

	public void setOnCommentRefresh(onCommentRefresh commentRefresh) {
		this.commentRefresh = commentRefresh;
	}

	// 下拉刷新：换成第一页的数据
	public void setData(List<ScenicCommBean> list) {
		this.list = list != null ? list : new ArrayList<ScenicCommBean>();
		notifyDataSetChanged();
	}

	// 上拉加载：接在后面
	public void addData(List<ScenicCommBean> list) {
		// A null page leaves the list unchanged but still triggers a redraw.
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public ScenicCommBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.scenic_comm_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScenicCommBean bean = list.get(position);
		ImageLoader.getInstance().displayImage("http://media-host.example/" + bean.getHead(), holder.head);
		holder.name.setText(bean.getName());
		holder.time.setText(Util.showTime(context, bean.getTime()));
		// flag为2表示回复别人的评论
		if (bean.getFlag() == 2 && !TextUtils.isEmpty(bean.getUserTwoName())) {
			// A reply with a known target name shows the huifu string, a space, the name and a
			// full-width colon before the text: target "X" gives huifu + " X：" + content. A flag
			// of 2 with an empty name falls back to the plain content.
			holder.content.setText(context.getResources().getString(R.string.huifu) + " "
					+ bean.getUserTwoName() + "：" + bean.getContent());
		} else {
			holder.content.setText(bean.getContent());
		}
		// 自己的评论显示"评论"，别人的显示"回复"
		holder.huifu.setText(context.getResources().getString(
				bean.getUid() == userId ? R.string.comment_again : R.string.huifu));
		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was created for. position is final so the anonymous class can
		// capture it.
		holder.huifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is saved before the callback runs, so the listener can read it
				// immediately.
				SharedPreferenceTools.saveIntSP(context, "comment", position);
				// With no listener registered, a tap only stores the position.
				if (commentRefresh != null) {
					commentRefresh.onCommentRe();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		RoundImageView head;
		TextView name, time, content, huifu;

		ViewHolder(View view) {
			head = (RoundImageView) view.findViewById(R.id.scenic_comm_item_head);
			name = (TextView) view.findViewById(R.id.scenic_comm_item_name);
			time = (TextView) view.findViewById(R.id.scenic_comm_item_time);
			content = (TextView) view.findViewById(R.id.scenic_comm_item_content);
			huifu = (TextView) view.findViewById(R.id.scenic_comm_item_huifu);
		}
	}

	/**
	 * 点击回复时通知页面弹出回复框
	 */
	public interface onCommentRefresh {
		void onCommentRe();
	}
}
