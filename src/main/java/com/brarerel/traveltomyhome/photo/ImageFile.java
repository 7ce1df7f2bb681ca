/*
 * Shows the device's image folders; a tap opens ShowAllPhoto for that folder and passes the slot
 * (photo_intent) and dia extras through. Before that screen starts, the tapped folder's image list
 * is placed in the static ShowAllPhoto.dataList. Cancel and back both clear the slot's whole
 * selection in Bimp.tempSelectBitmaps and close. A result with data for request 3 broadcasts the
 * upload-success action with the slot index before closing, while request 2 only closes.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

import java.util.ArrayList;
import java.util.List;

public class ImageFile extends Activity
{
	public static List<ImageBucket> contentList;


	private Context mContext;
	private FolderAdapter folderAdapter;
	private Button bt_cancel;

	private AlbumHelper helper;
	private int index;
	private int dia;


	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		 index = getIntent().getIntExtra("photo_intent",0);
		 dia= getIntent().getIntExtra("dia",0);
		// dia 2 lowers the photo limit to three; otherwise PublicWay.num keeps its current value.
		if(dia==2){
			PublicWay.num=3;
		}
		PublicWay.activityList.add(this);
		mContext = this;
		
		bt_cancel=(Button)findViewById(R.id.cancel_imagefile);
		bt_cancel.setOnClickListener(new CancelListener());

		GridView gridView= (GridView) findViewById(R.id.fileGridView);
		TextView title=(TextView)findViewById(R.id.headerTitle);
		title.setText(R.string.photo);
		
		
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		
		contentList = helper.getImagesBucketList(true);
		
		folderAdapter=new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				ShowAllPhoto.dataList=(ArrayList<ImageItem>)contentList.get(arg2).imageList;
				Intent intent=new Intent(ImageFile.this,ShowAllPhoto.class);
				String  folderName= contentList.get((int)arg3).bucketName;
				intent.putExtra("folderName", folderName);
				intent.putExtra("photo_intent",index);
				intent.putExtra("dia",dia);
				startActivityForResult(intent, 2);

			}  
			
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode){
	
		case KeyEvent.KEYCODE_BACK:
			Bimp.tempSelectBitmaps.get(index).clear();
			finish();
			break;
			
		}
		// Every key is consumed, so keys other than back do nothing on this screen.
		return true;
	}

	private class CancelListener implements View.OnClickListener{

		@Override
		public void onClick(View v)
		{
			Bimp.tempSelectBitmaps.get(index).clear();
			finish();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("II", "requestcode--"+requestCode);
		if (requestCode == 3) {

			// A result with null data, as when the next screen is left with back, keeps this
			// screen open.
			if (data != null) {
				Intent intent=new Intent();
				intent.setAction("com.uploadImg.success");
				intent.putExtra("index",index);
				sendBroadcast(intent);
				finish();
			}
		}else if (requestCode == 2) {

			if (data != null) {
				finish();
			}
		}
	}
}
