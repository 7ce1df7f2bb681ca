/*
 * Shows a preview of a travel note and then opens the share popup. Intent extras supply the body,
 * image list, cover, title and id. The same helpers feed both the preview and the share:
 * getSummary for the text and getCoverImg for the picture. The share link carries the note id, the
 * logged-in user id and type=2.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ShareTreePooTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 分享游记：先预览要分享的游记（封面、标题、正文摘要、图片张数），再选择分享到微信、朋友圈、QQ、QQ空间
 */
public class ShareYouJiAty extends BaseAty implements View.OnClickListener {

	private Button back;
	private TextView title;
	private ImageView cover;
	private TextView biaotiTv;
	private TextView contentTv;
	private TextView imgCountTv;
	private Button shareBtn;

	/** 游记正文，段落之间用“|”分隔 */
	private String content;
	/** 游记的图片地址，用“;”分隔 */
	private String img;
	/** 封面图片地址 */
	private String fengImg;
	/** 游记标题 */
	private String biaoti;
	/** 游记id */
	private int youjiId;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_you_ji_aty);
		// The extra key is "conten", spelled exactly as the sender must use it.
		content = getIntent().getStringExtra("conten");
		img = getIntent().getStringExtra("img");
		fengImg = getIntent().getStringExtra("fengimg");
		biaoti = getIntent().getStringExtra("biaoti");
		youjiId = getIntent().getIntExtra("id", 0);
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		initView();
		initData();
	}

	private void initView() {
		// The ImageLoader must be set up before initData calls displayImage.
		ImageLoaderUtil.initImageLoader(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.share_youji_title));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		cover = (ImageView) findViewById(R.id.share_youji_cover);
		biaotiTv = (TextView) findViewById(R.id.share_youji_biaoti);
		contentTv = (TextView) findViewById(R.id.share_youji_content);
		imgCountTv = (TextView) findViewById(R.id.share_youji_img_count);
		shareBtn = (Button) findViewById(R.id.share_youji_btn);
		shareBtn.setOnClickListener(this);
	}

	/**
	 * 显示要分享的游记
	 */
	private void initData() {
		// A missing title shows as empty text.
		biaotiTv.setText(biaoti == null ? "" : biaoti);
		contentTv.setText(getSummary());
		if (!TextUtils.isEmpty(getCoverImg())) {
			// The preview loads the cover from a fixed host, while the share image uses the
			// Https.IMAGE_ADDRESSS prefix.
			ImageLoader.getInstance().displayImage("http://media-host.example/" + getCoverImg(), cover);
		}
		imgCountTv.setText(String.format(getResources().getString(R.string.share_youji_img_count), getImgCount()));
	}

	/**
	 * 正文摘要：去掉空段落，段落之间换行
	 */
	private String getSummary() {
		// A null or empty body gives "", which later triggers the default share text.
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// The bar is escaped because split takes a regex, where a bare "|" would match at every
		// position.
		String[] parts = content.split("\\|");
		for (String part : parts) {
			String p = part.trim();
			// Blank pieces and the null placeholder strings are dropped. For example, "a| (null)
			// |b" becomes "a\nb".
			if (TextUtils.isEmpty(p) || p.equals("(null)") || p.equals("（空）") || p.equals("（null）")) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(p);
		}
		return sb.toString();
	}

	/**
	 * 封面：没有封面时用游记的第一张图片
	 */
	private String getCoverImg() {
		if (!TextUtils.isEmpty(fengImg)) {
			return fengImg;
		}
		if (!TextUtils.isEmpty(img)) {
			// The fallback is the first piece of the list: "x.jpg;y.jpg" gives "x.jpg". If the
			// list starts with ";", the first piece is "".
			return img.split(";")[0];
		}
		return "";
	}

	private int getImgCount() {
		int count = 0;
		if (!TextUtils.isEmpty(img)) {
			for (String s : img.split(";")) {
				// Only non-blank pieces are counted: "x;;y; " gives 2.
				if (!TextUtils.isEmpty(s.trim())) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_youji_btn:
			// 分享游记的网页，type=2 代表游记
			String url = Https.URL_SHAREJIANJING + "id=" + youjiId + "&userId=" + userId + "&type=2";
			// The summary is rebuilt here and then trimmed for the share text.
			String text = getSummary();
			// For example, an 80-character summary becomes its first 50 characters plus "…".
			if (text.length() > 50) {
				text = text.substring(0, 50) + "…";
			}
			// Checked after trimming. An empty summary gets the default text from resources.
			if (TextUtils.isEmpty(text)) {
				text = getResources().getString(R.string.share_youji_default_text);
			}
			// The title goes in as is and may be null. The image is the cover path joined to the
			// share image prefix.
			new ShareTreePooTools(this, v, url, biaoti, text, Https.IMAGE_ADDRESSS + getCoverImg()).showPopUpWindow();
			break;
		default:
			break;
		}
	}
}
