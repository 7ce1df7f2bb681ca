/*
 * Shows an image handed over in the launching Intent and, when the upload view is tapped, passes
 * that image and its path to one of four upload helpers in backHttpTools, then closes. The
 * "myindex" and "index" extras pick the helper, and the "myindex" extra also picks whether the
 * dialog comes from NewGroupFirstStep or Bianji.
 */
package com.brarerel.traveltomyhome.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.easemob.ui.group.NewGroupFirstStep;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Bianji;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.backHttpTools;

public class PreviewActivity extends Activity implements View.OnClickListener{

	private String path;
    ImageView preview;
    private Bitmap bitmap=null;
    private TextView uploadbackimg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    // Must run before setContentView, since Android throws once the content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.jianqieimg);  		

	uploadbackimg=(TextView) findViewById(R.id.uploadbackimg);
	uploadbackimg.setOnClickListener(PreviewActivity.this);
	
	//接收上一个Activity传递来的值
	Intent in = getIntent();
	if(in != null){	
    path=in.getStringExtra("path");
    byte[] Picture=in.getByteArrayExtra("bitmap");
    // decodeByteArray returns null for bytes it cannot decode, which the check below covers.
    bitmap = BitmapFactory.decodeByteArray(Picture, 0, Picture.length);		   	
    }
    preview=(ImageView) findViewById(R.id.preview);
    if(bitmap!=null){
    	preview.setImageBitmap(bitmap);
    }
	}

	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {          //上传背景图片
		case R.id.uploadbackimg:			
			// The stored user id is put into the upload URL together with a fixed type id of 6.
			int userId=SharedPreferenceTools.getIntSP(PreviewActivity.this,"reg_userid");
			String uploadbackurl="http://app-server.example/upload?userId="+userId+"&typeId=6";
			 // Both extras default to 0, and any level other than 1 or 2 uploads nothing and
			 // leaves the activity open.
			 int level=getIntent().getIntExtra("myindex", 0); 
			 int index=getIntent().getIntExtra("index", 0); 
			 if(level==1){
				 // Index 1 calls the Paizhao helper and 2 the Xiangce helper, and any other index
				 // does nothing.
				 if(index==1){
					 //添加群组模块上传背景
					 backHttpTools.creatGroupUploadBeijingByPaizhao(NewGroupFirstStep.dialog,PreviewActivity.this,uploadbackurl,path,bitmap);  
				     finish();  
				 }
				 if(index==2){
					//添加群组模块上传背景
					 backHttpTools.creatGroupUploadBeijingByXiangce(NewGroupFirstStep.dialog,PreviewActivity.this,uploadbackurl,path,bitmap);  
				     finish();  
				 }
			 }			
			
			if(level==2){
				 if(index==1){
					 //编辑群组模块上传背景
					 backHttpTools.bianjiGroupUploadBeijingByPaizhao(Bianji.dialog,PreviewActivity.this,uploadbackurl,path,bitmap);   
				     finish();  
				 }
				 if(index==2){
					//编辑群组模块上传背景
					backHttpTools.bianjiGroupUploadBeijingByXiangce(Bianji.dialog,PreviewActivity.this,uploadbackurl,path,bitmap);    
				     finish();  
				 }
			 }	

			break;
		}

	}
}
