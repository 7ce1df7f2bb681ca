/*
 * Static helpers shared by the picker screens. All of them work on the group
 * Bimp.tempSelectBitmaps.get(index), which callers create before use. Bimp.tempSelectBitmap
 * records the picks of the current session, so cancel can undo just those. The usual order is
 * toggle on each click and showOkBt after it, ending with upload or removeNewSelected.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * AlbumActivity和JianJingShowAllPhoto共用的选图：勾选放进 Bimp.tempSelectBitmaps 的一组（index），
 * 本次新选的同时记在 Bimp.tempSelectBitmap，完成时上传这一组
 */
class AlbumPicks {

	/** 勾选或取消一张图；这一组满了 PublicWay.num 张时提示并不选 */
	static void toggle(Activity activity, int index, ImageItem item, ToggleButton toggleButton,
			boolean isChecked, Button chooseBt) {
		ArrayList<ImageItem> selected = Bimp.tempSelectBitmaps.get(index);
		// The limit applies only to checking. With PublicWay.num at 9 and 9 already chosen, a
		// tenth is refused, and its toggle and marker are reset because the ToggleButton has
		// already flipped itself.
		if (isChecked && selected.size() >= PublicWay.num) {
			toggleButton.setChecked(false);
			chooseBt.setVisibility(View.GONE);
			Toast.makeText(activity,
					activity.getResources().getString(R.string.qin_xianchuan) + PublicWay.num
							+ activity.getResources().getString(R.string.jingzhang),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (isChecked) {
			chooseBt.setVisibility(View.VISIBLE);
			selected.add(item);
			Bimp.tempSelectBitmap.add(item);
		} else {
			chooseBt.setVisibility(View.GONE);
			// Removal matches by equals, which here means the same ImageItem object the adapter
			// passed when it was added.
			selected.remove(item);
			Bimp.tempSelectBitmap.remove(item);
		}
	}

	/** 上传这一组选中的图片（typeId 为图片类型）；没有选中的图片时返回 false */
	static boolean upload(ProgressDialog dialog, Activity activity, int index, int userId, int typeId) {
		List<String> arr = new ArrayList<String>();
		for (ImageItem img : Bimp.tempSelectBitmaps.get(index)) {
			arr.add(img.getImagePath());
		}
		// An empty group sends nothing and returns false, and the caller leaves its state as it
		// was.
		if (arr.size() == 0) {
			return false;
		}
		// This returns without waiting for the result; JianJingShowAllPhoto treats a
		// com.uploadImg.success broadcast as the outcome.
		HttpTools.uploadImg(dialog, activity,
				"http://media-host.example/upload?userId=" + userId + "&typeId=" + typeId, arr, index);
		return true;
	}

	/** 去掉本次新选的图片 */
	static void removeNewSelected(int index) {
		// Only this session's picks leave the group; items chosen earlier stay. The session list
		// is then emptied.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			Bimp.tempSelectBitmaps.get(index).remove(Bimp.tempSelectBitmap.get(i));
		}
		Bimp.tempSelectBitmap.clear();
	}

	/** 完成和预览按钮的状态：有选中的图片才可点 */
	static void showOkBt(Activity activity, int index, Button okButton, Button preview) {
		int size = Bimp.tempSelectBitmaps.get(index).size();
		// The label shows count and limit; 3 chosen with a limit of 9 gives the text followed by
		// "(3/9)".
		okButton.setText(activity.getResources().getString(R.string.wancheng) + "(" + size + "/" + PublicWay.num + ")");
		boolean has = size > 0;
		preview.setPressed(has);
		preview.setClickable(has);
		okButton.setPressed(has);
		okButton.setClickable(has);
		okButton.setTextColor(has ? Color.WHITE : Color.parseColor("#E1E0DE"));
		preview.setTextColor(has ? Color.WHITE : Color.parseColor("#E1E0DE"));
	}
}
