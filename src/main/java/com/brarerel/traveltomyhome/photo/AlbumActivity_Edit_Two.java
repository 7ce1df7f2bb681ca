/*
 * Lets the user pick one device photo at a time from a flat grid and upload it straight away for
 * the editing slot named by the photo_intent extra. onCreate loads every image bucket from
 * AlbumHelper into dataList and binds it to the grid together with that slot's selection list from
 * Bimp. It also registers the receivers before any upload can start. A tapped photo is first
 * checked against the slot's count in Bimp.imglist and the PublicWay.num limit, then confirmed in
 * a dialog, then uploaded from a background thread. Receiver turns the server's JSON reply into
 * image addresses and ids in static lists of the editing activities, stores them in Bimp.imglist
 * and closes the screen.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.EditJianJing_four;
import com.brarerel.traveltomyhome.activity.EditJianJing_three;
import com.brarerel.traveltomyhome.activity.JianJing_Edit_Three_Aty;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity_Edit_Two extends Activity{
	private ImageView backfinish;
	private GridView gridView;
	private AlbumGridViewAdapterNew gridImageAdapter;
	private AlbumHelper helper;
	/**
	 * Public and static so other screens can reach the loaded buckets and the flattened list of
	 * all their images; init replaces both each time the screen is created.
	 */
	public static List<ImageBucket> contentList;
	public static ArrayList<ImageItem> dataList;
	private Button back;
	public static Bitmap bitmap;
	private Button okButton,cancel;
	private Button preview;
	private Intent intent;
	private Context mContext;
	private TextView tv;
	public static AlbumActivity_Edit_Two instance=null;
	private LayoutInflater layoutInflater;
	private ProgressDialog dialog;
	private int userId;
	/**
	 * Editing slot this screen works on; it selects both the selection list in
	 * Bimp.tempSelectBitmaps and the uploaded list in Bimp.imglist.
	 */
	private Integer index=0;
	private Receiver rec;
	private ProgressDialog uploaddialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		Intent intent = this.getIntent();
		// Without the extra, the slot falls back to Bimp.latest_index.
		index = intent.getIntExtra("photo_intent", Bimp.latest_index);

		PublicWay.activityList.add(this);
		mContext = this;
		instance=this;
		layoutInflater= LayoutInflater.from(this);
		rec=new Receiver();
		IntentFilter intentfilters = new IntentFilter();
		intentfilters.addAction("com.uploadImg.success");
		// Registered in onCreate, before any upload can begin, and kept until onDestroy, so an
		// upload reply that arrives while another screen is in front still reaches Receiver.
		registerAppReceiver(rec, intentfilters);
		uploaddialog=new ProgressDialog(this);
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerAppReceiver(broadcastReceiver, filter);
		bitmap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.plugin_camera_no_pictures);
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");

		// Slot 2 allows three photos; for other slots the limit is whatever PublicWay.num already
		// holds, apart from slot 14, which init handles.
		if(index==2){
			PublicWay.num=3;
		}

		init();
		initListener();
		// With two photos already stored for the slot and a limit of 3, the label ends in (2/3).
		okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay.num + ")");
	}

	/**
	 * From API 33 (TIRAMISU), a receiver registered at runtime must say whether other apps may
	 * reach it; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Opens the gallery preview only when the slot has at least one selected photo; otherwise the
	 * tap does nothing.
	 */
	private class PreviewListener implements View.OnClickListener {
		public void onClick(View v) {
			if (Bimp.tempSelectBitmaps.get(index).size() > 0) {
				// Reuses the intent this screen was started with, so its original extras travel
				// along with these.
				intent.putExtra("position", "1");
				intent.putExtra("photo_intent", index);
				intent.setClass(AlbumActivity_Edit_Two.this, GalleryActivity.class);
				startActivity(intent);
			}

		}

	}
	/**
	 * Refreshes the grid once and then unregisters itself; onDestroy unregisters only rec, so this
	 * receiver is gone after its first broadcast.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			mContext.unregisterReceiver(this);

			gridImageAdapter.notifyDataSetChanged();

		}

	};
	protected void onRestart() {
		super.onRestart();
	}

	protected void onDestroy() {
		super.onDestroy();
		if(rec!=null){
			unregisterReceiver(rec);
		}
	}
	/**
	 * Must run before initListener, which needs gridImageAdapter, and before the label update in
	 * onCreate, which needs okButton.
	 */
	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		backfinish=(ImageView)findViewById(R.id.back);
		backfinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each bucket's imageList is appended in bucket order, so a grid position is a direct
		// index into dataList.
		contentList=helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		for (int i = 0; i < contentList.size(); i++)
		{
			dataList.addAll( contentList.get(i).imageList );
		}
		cancel = (Button) findViewById(R.id.cancel);
		// This screen has no cancel button; the user leaves through the back image.
		cancel.setVisibility(View.GONE);

		preview = (Button) findViewById(R.id.preview);
		preview.setOnClickListener(new PreviewListener());

		intent = getIntent();
		gridView = (GridView) findViewById(R.id.myGrid);
		// The adapter is given the slot's selection list from Bimp itself, not a copy made here.
		gridImageAdapter = new AlbumGridViewAdapterNew(AlbumActivity_Edit_Two.this,dataList,Bimp.tempSelectBitmaps.get(index));
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(R.id.myText);
		// Shown instead of the grid when the device has no images.
		gridView.setEmptyView(tv);

		okButton = (Button) findViewById(R.id.ok_button);
		// Slot 14 also allows three photos.
		if(index==14){
			PublicWay.num=3;
		}
		okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay.num + ")");
	}

	private void initListener() {

		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapterNew.OnItemClickListener() {

			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked,
									Button chooseBt) {
				// The limit counts photos already uploaded for the slot in Bimp.imglist, not ones
				// merely selected; with a limit of 3 and three stored, a fourth tap only shows a
				// toast naming the limit.
				if(Bimp.imglist.get(index).size() >= PublicWay.num ){

					Toast.makeText(AlbumActivity_Edit_Two.this, getResources().getString(R.string.qin_xianchuan)+PublicWay.num+getResources().getString(R.string.jingzhang),
							Toast.LENGTH_SHORT).show();
				}else {
					exitDialog("确定上传？", position, toggleButton);
				}

			}

		});

	}

	/**
	 * Builds a two-button confirmation for one photo. Both buttons uncheck the tapped toggle;
	 * dismissing with back, which setCancelable allows, leaves the toggle as it is.
	 */
	private void exitDialog(String tip, final int position,final ToggleButton toggleButton) {

		View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog=new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);

		Button btnSureCollect=(Button)sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect=(Button)sView.findViewById(R.id.btnExitCollect);

		TextView isOrNot=(TextView)sView.findViewById(R.id.isOrNot);

		isOrNot.setText(tip);
		btnExitCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggleButton.setChecked(false);
				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggleButton.setChecked(false);
				dialog.dismiss();

				uploaddialog.setMessage("正在上传......");
				// This progress dialog is passed on to HttpTools.uploadImgNew together with the
				// upload.
				uploaddialog.show();

				new Thread() {
					public void run() {
						try {
							// Waits one second before touching the selection list; an interrupt
							// only cuts the wait short.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Records the photo as selected for the slot before the upload result is
						// known, and does this off the main thread.
						Bimp.tempSelectBitmaps.get(index).add(dataList.get(position));

						// Type id 1 and the stored user id go into the request's query string,
						// along with a single-path list and the slot index.
						int typeid = 1;
						String arr = dataList.get(position).getImagePath();
						List<String> pathlist = new ArrayList<String>();
						pathlist.add(arr);

						HttpTools.uploadImgNew(uploaddialog,AlbumActivity_Edit_Two.this,"http://api.example/upload?userId=" + userId + "&typeId=" + typeid,pathlist,index);

					}
				}.start();

			}
		});

		dialog.show();
	}
	/**
	 * Handles the upload result. The index read here comes from the broadcast and shadows the
	 * field: 99 only closes the screen, while 2, 3, 4 and 14 each append the reply's images to
	 * their own lists. Any other value is ignored, including a missing extra, which reads as 0.
	 */
	public class Receiver extends BroadcastReceiver {
		public Receiver() {
		}

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.uploadImg.success")) {
				int index=intent.getIntExtra("index",0);
				if(index==99){
					finish();
				}else if(index==2){
					String imgurl=intent.getStringExtra("imgjson");
					try {
						// Expects a JSON object whose data array holds objects with imageAddress
						// and id. Each address and its id are appended at the same position in the
						// two lists.
						JSONObject jsonObject=new JSONObject(imgurl);
						JSONArray jsonarray=jsonObject.getJSONArray("data");
						for(int i=0;i<jsonarray.length();i++){
							JSONObject obj=jsonarray.getJSONObject(i);
							String imgstr= obj.getString("imageAddress");
							String imgid=obj.getString("id");
							JianJing_Edit_Three_Aty.wholist.add(imgstr);
							JianJing_Edit_Three_Aty.whoIDlist.add(imgid);
						}
						// The slot's entry in Bimp.imglist is set to the very list the editing
						// activity holds, so later additions on either side show in both.
						Bimp.imglist.put(2,JianJing_Edit_Three_Aty.wholist);
						okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay.num + ")");
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(index==3){
					String imgurl=intent.getStringExtra("imgjson");
					try {
						JSONObject jsonObject=new JSONObject(imgurl);
						JSONArray jsonarray=jsonObject.getJSONArray("data");
						for(int i=0;i<jsonarray.length();i++){
							JSONObject obj=jsonarray.getJSONObject(i);
							String imgstr= obj.getString("imageAddress");
							String imgid=obj.getString("id");
							EditJianJing_three.staylist.add(imgstr);
							EditJianJing_three.stayIDlist.add(imgid);
						}
						Bimp.imglist.put(3,EditJianJing_three.staylist);
						okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay.num + ")");
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(index==4){
					String imgurl=intent.getStringExtra("imgjson");
					try {
						JSONObject jsonObject=new JSONObject(imgurl);
						JSONArray jsonarray=jsonObject.getJSONArray("data");
						for(int i=0;i<jsonarray.length();i++){
							JSONObject obj=jsonarray.getJSONObject(i);
							String imgstr= obj.getString("imageAddress");
							String imgid=obj.getString("id");
							EditJianJing_four.eatlist.add(imgstr);
							EditJianJing_four.eatIDlist.add(imgid);
						}
						Bimp.imglist.put(4,EditJianJing_four.eatlist);
						okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay.num + ")");
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(index==14){
					String imgurl=intent.getStringExtra("imgjson");
					try {
						JSONObject jsonObject=new JSONObject(imgurl);
						JSONArray jsonarray=jsonObject.getJSONArray("data");
						for(int i=0;i<jsonarray.length();i++){
							JSONObject obj=jsonarray.getJSONObject(i);
							String imgstr= obj.getString("imageAddress");
							String imgid=obj.getString("id");
							JianJing_Edit_Three_Aty.chelist.add(imgstr);
							JianJing_Edit_Three_Aty.cheIDlist.add(imgid);
						}
						Bimp.imglist.put(14,JianJing_Edit_Three_Aty.chelist);
						okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay.num + ")");
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
