/*
 * Adapts a list of EMGroup objects to list rows, each showing a name and a round avatar parsed
 * from the JSON object stored in the group's name field. The avatar is loaded through the shared
 * ImageLoader, which must already have been initialised at application start.
 */
package com.brarerel.traveltomyhome.easemob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.hyphenate.chat.EMGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupToAdapter extends ArrayAdapter<EMGroup> {

	private LayoutInflater inflater;
	private Context context;

	public GroupToAdapter(Context context, int res, List<EMGroup> groups) {
		super(context, res, groups);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is passed in; otherwise it inflates the group row
		// layout without attaching it to the parent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycreategroup, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// The group name holds a JSON object with the display name and avatar URL
		String groupJson = getItem(position).getGroupName();
		try {
			JSONObject groupInfo = new JSONObject(groupJson);
			String group_name = groupInfo.getString("groupName");
			String group_head = groupInfo.getString("GroupHead");
			
			name.setText(group_name);
			ImageLoader.getInstance().displayImage(group_head,
					(RoundImageView) convertView.findViewById(R.id.avatar));
		} catch (JSONException e) {
			// If the name is not valid JSON or lacks either key, both keys fail before anything is
			// set, so the row keeps its previous text and image.
			e.printStackTrace();
		}

		return convertView;
	}

}
