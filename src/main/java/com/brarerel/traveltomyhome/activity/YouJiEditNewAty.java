/*
 * Lets the user compose a travel note with a title, main text, a cover image and any number of
 * extra sections, each holding text that follows an image. Tapping the cover area or an add-image
 * button sets isFeng, then opens a popup to take a photo or pick one from the gallery.
 * onActivityResult compresses the chosen image and passes it to sendImageToService. On a
 * successful upload, the callback either installs the cover or stores the bitmap and server image
 * id and calls addLayout to build the next section. insertYoujiData collects the title, the main
 * text, each section's text joined by "|", the slash-separated image ids and the cover URL, and
 * posts them.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.BitmapInputTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

//游记编辑界面
public class YouJiEditNewAty extends BaseAty implements OnClickListener{

	private Button btn_back;
	private TextView title;
	private TextView wancheng;
	private EditText biaoti_edt;
	private EditText content_edt;
	private LinearLayout ll;
	private LinearLayout feng_ll;
	private ImageView fengImg;
	private TextView tian_img;
	
	/**
	 * Cover image URL taken from the upload response and sent as "image" on publish; it stays
	 * empty until a cover upload succeeds.
	 */
	private String HEAD_SAVE_URL="";
	
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private int userId;
	
	/* 拍照图片文件 */
	private File mPhotoFile;
	/**
	 * File name under DCIM that the camera writes to and that onActivityResult reads back; it is
	 * also the file name given to each upload part.
	 */
	private static String IMAGE_FILE_NAME = "youji.jpg";

	/* 请求识别码 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * IMAGE_REQUEST_CODE marks gallery results; onActivityResult does nothing for
	 * RESULT_REQUEST_CODE.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	
	private Resources resources;
	private Dialog dialog;
	private Dialog dialog2;
	private Bitmap myBitmap;
	private byte[] mContent;
	/**
	 * Index 0 holds a null placeholder, so each body image sits at the index equal to the idNum
	 * value in use when addLayout runs for it.
	 */
	private List<Bitmap> listImage;
	/**
	 * Remains null until a cover upload succeeds; insertYoujiData refuses to publish while it is
	 * null.
	 */
	private Bitmap fenBitmap;
	private int who;
	/**
	 * Server ids of body images in upload order, separated by "/".
	 */
	private StringBuffer imageId;
	/**
	 * Number of the next dynamic section. View ids are derived from it: layout 10+n, text field
	 * 1110+n, add button 1210+n, image 1310-1+n.
	 */
	private int idNum=1;
	/**
	 * Set before the popup opens; the upload callback reads it to decide whether the image becomes
	 * the cover or a new section.
	 */
	private boolean isFeng=false;
	/**
	 * Bitmap decoded from the bytes being uploaded, kept so the success callback can display
	 * exactly what was sent.
	 */
	private Bitmap newBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youji_edit_new_aty);
		resources=getResources();
		userId=SharedPreferenceTools.getIntSP(YouJiEditNewAty.this, "reg_userid");
		who=getIntent().getIntExtra("who", 0);
		title=(TextView) findViewById(R.id.title);
		title.setText(resources.getString(R.string.edityouji));
		btn_back=(Button) findViewById(R.id.back);
		btn_back.setVisibility(View.VISIBLE);
		wancheng=(TextView) findViewById(R.id.wancheng);
		wancheng.setText(resources.getString(R.string.wancheng));
		wancheng.setVisibility(View.VISIBLE);
		biaoti_edt=(EditText) findViewById(R.id.youji_edit_biaoti_edt);
		biaoti_edt.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Lets the title field scroll its own text inside a scrolling parent: the parent is told
		// not to intercept touches until the finger lifts. Returning false keeps the EditText's
		// normal touch handling.
		biaoti_edt.setOnTouchListener(new OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
                 v.getParent().requestDisallowInterceptTouchEvent(true);
                 switch (event.getAction() & MotionEvent.ACTION_MASK){
                 case MotionEvent.ACTION_UP:
                         v.getParent().requestDisallowInterceptTouchEvent(false);
                         break;
                 }
                 return false;
         }
 });  
		ll=(LinearLayout) findViewById(R.id.youji_edit_ll);
		feng_ll=(LinearLayout) findViewById(R.id.youji_edit_fengmian_ll);
		content_edt=(EditText) findViewById(R.id.youji_edit_content_edt);
		tian_img=(TextView) findViewById(R.id.youji_edit_tian_img);
		fengImg=(ImageView) findViewById(R.id.youji_edit_fengmian_img);
		btn_back.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		feng_ll.setOnClickListener(this);
		tian_img.setOnClickListener(this);
		
		// The null entry fills index 0 so that addLayout's listImage.get(idNum), with idNum
		// starting at 1, finds the first body image at index 1.
		listImage=new ArrayList<Bitmap>();
		fenBitmap=null;
		listImage.add(fenBitmap);
		imageId=new StringBuffer();
		// One loading dialog is created here and reused for every image upload.
		dialog = AlertDialogTools.createLoadingDialog(YouJiEditNewAty.this, resources.getString(R.string.uploadtupian));
	}
	
	/*弹出界面 */
	private void initAddHead() {
		// Builds a new popup on every call, so callers must run this before pop.showAtLocation,
		// since pop is only assigned here. A background drawable is set so that touches outside
		// can dismiss it.
		pop = new PopupWindow(YouJiEditNewAty.this);
		View conView = LayoutInflater.from(this).inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);

		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);

		RelativeLayout parent = (RelativeLayout) conView
				.findViewById(R.id.parent);

		Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);

		// Tapping the popup's backdrop closes it without choosing anything.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() { // 拍照
					public void onClick(View v) {
						photo();
						pop.dismiss();
						ll_popup.clearAnimation();
					}
				});
		bt2.setOnClickListener(new OnClickListener() { // 从图库中选择
					public void onClick(View v) {
						getPic();
						pop.dismiss();
						ll_popup.clearAnimation();
					}
				});
		bt3.setOnClickListener(new OnClickListener() { // 取消
					public void onClick(View v) {
						pop.dismiss();
						ll_popup.clearAnimation();
					}
				});
	}
	
	/*拍照*/
	public void photo(){
		// The output file is set only when external storage is mounted; the camera is launched
		// either way, and onActivityResult repeats the mounted check before reading the file.
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File pathDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(pathDCIM, IMAGE_FILE_NAME)));
		}
		
		startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
	}
	
	/* 从图库中选在图片     */
	public void getPic() {
		Intent getImage = new Intent();
		getImage.setType("image/*");
		getImage.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(getImage, IMAGE_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = getContentResolver();
		// With EXTRA_OUTPUT the photo is written to the DCIM file, so it is decoded from that
		// fixed path rather than taken from data.
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				File pathDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				mPhotoFile = new File(pathDCIM, IMAGE_FILE_NAME);
				Bitmap BM=BitmapFactory.decodeFile(mPhotoFile.getPath());
				// Without a network connection the image is dropped and only a toast is shown.
				if(HttpTools.isHasNet(YouJiEditNewAty.this)){
					sendImageToService(BitmapInputTools.comp(BM));
				} else{
					Toast.makeText(YouJiEditNewAty.this, resources.getString(R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(),resources.getString(R.string.nocuntu), Toast.LENGTH_SHORT).show();
			}
		} else if(requestCode == RESULT_REQUEST_CODE){
			
		} else{
			 // resultCode is not checked on this path; a missing data intent is the only case that
			 // skips the upload.
			 if(requestCode == IMAGE_REQUEST_CODE){
				 if (data != null) {
					 try{
						 Uri originalUri = data.getData();
						 // The whole stream is read into bytes and then decoded. Any exception is
						 // printed, and no upload or dialog follows.
						 mContent = Util.readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
						 myBitmap = Util.getPicFromBytes(mContent, null);
						 if(HttpTools.isHasNet(YouJiEditNewAty.this))	{
							sendImageToService(BitmapInputTools.comp(myBitmap));
						 }else{
							Toast.makeText(YouJiEditNewAty.this, resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT)
									.show();
						 }
					 } catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
				} 
			}
		 }
	}
	
    private void sendImageToService(ByteArrayOutputStream upBaos){
    	// Both callbacks dismiss this dialog, so it closes whether the upload succeeds or fails.
    	dialog.show();
		RequestParams params = new RequestParams();
		// The multipart body is built from the compressed JPEG bytes, with their exact length.
		ByteArrayInputStream isBm = new ByteArrayInputStream(upBaos.toByteArray());
		params.addBodyParameter("file", isBm, upBaos.size(), IMAGE_FILE_NAME, "image/jpeg");
		// A second stream over the same bytes gives the preview bitmap, so the image shown matches
		// the compressed upload and not the original.
		newBitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(upBaos.toByteArray()), null, null);
		HttpUtils http = new HttpUtils();
		// userId and typeId=2 travel in the query string; the file is the only body part.
		http.send(HttpRequest.HttpMethod.POST, "http://travel-app.example/upload?userId="+userId+"&typeId=2", params, new RequestCallBack<String>() {  
		    @Override  
		    public void onFailure(HttpException arg0, String arg1) {  
		    	dialog.dismiss();
		    	Toast.makeText(YouJiEditNewAty.this,
						resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
		    }  

		    @Override  
		    public void onSuccess(ResponseInfo<String> responseInfo) {  
		    	String result=responseInfo.result;
	        	String status=JsonTools.getRelustStatus(result);
	        	dialog.dismiss();
	        	// Only a status of "200" parsed from the JSON counts as success; any other status
	        	// shows the server's message.
	        	if(status!=""&&status.equals("200")){
	        		// Cover path: isFeng is reset, the bitmap is shown, the cover picker area is
	        		// hidden and the returned URL is kept for publishing.
	        		if(isFeng){
	        			isFeng=false;
	        			fenBitmap=newBitmap;
	        			fengImg.setImageBitmap(fenBitmap);
	        			feng_ll.setVisibility(View.GONE);
	        			HEAD_SAVE_URL=JsonTools.getImgUrl(result);
	        		}else{
	        			// The bitmap must be added before addLayout runs, because addLayout reads
	        			// listImage.get(idNum). After two body uploads the list is [null, b1, b2]
	        			// and idNum is 3.
	        			listImage.add(newBitmap);
	        			int imgId=JsonTools.getRelustId(result);
	        			addLayout();
	        			// Ids are joined by "/", so uploads returning 15 and then 22 give "15/22".
	        			if("".equals(imageId.toString())){
	            			imageId.append(imgId);
	            		}else{
	            			imageId.append("/").append(imgId);
	            		}
	        		}
	        	}else{
	        		Toast.makeText(YouJiEditNewAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
	        	}
		    }  
		});   
	}

    //动态添加布局
    private void addLayout(){
		// Each call does two things. It places the newly uploaded image into the previous section,
		// replacing that section's add button. It then appends a new section holding a text field
		// and its own add button. For example, with idNum 2 it finds layout 11, removes view 1211,
		// puts the image below view 1111, then creates layout 12 with text 1112 and button 1212.
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lpContent;
		RelativeLayout.LayoutParams lpImage;
		RelativeLayout.LayoutParams lpAddImage;
		RelativeLayout layout=new RelativeLayout(YouJiEditNewAty.this);
		layout.setId(10+idNum);
		layout.setBackgroundResource(R.drawable.shap_gray_bg);
		EditText edit_youji_content;
		TextView youji_edit_add;
		ImageView image;
		// Text fields are 150dp tall. Sections get 10dp outer margins and text fields 3dp margins.
		int dipTopx = SystemTools.dipTopx(this, 150);
		int magin=SystemTools.dipTopx(this, 10);
		lp1.setMargins(magin, magin, magin, magin);
		edit_youji_content=new EditText(YouJiEditNewAty.this);
		lpContent=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dipTopx);
		int sandp=SystemTools.dipTopx(this, 3);
		lpContent.setMargins(sandp, sandp, sandp, sandp);
		edit_youji_content.setTextColor(YouJiEditNewAty.this.getResources().getColor(R.color.changgray));
		edit_youji_content.setHintTextColor(getResources().getColor(R.color.changgray));
		edit_youji_content.setGravity(Gravity.TOP);
		edit_youji_content.setId(1110+idNum);
		edit_youji_content.setHint(resources.getString(R.string.addcontent));
		edit_youji_content.setSingleLine(false);
		edit_youji_content.setCursorVisible(true);
		edit_youji_content.setBackgroundColor(YouJiEditNewAty.this.getResources().getColor(R.color.white));
		edit_youji_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Same scroll-versus-parent touch handling as the title field, so long section text can
		// scroll.
		edit_youji_content.setOnTouchListener(new OnTouchListener() {
	         @Override
	         public boolean onTouch(View v, MotionEvent event) {
	                 v.getParent().requestDisallowInterceptTouchEvent(true);
	                 switch (event.getAction() & MotionEvent.ACTION_MASK){
	                 case MotionEvent.ACTION_UP:
	                         v.getParent().requestDisallowInterceptTouchEvent(false);
	                         break;
	                 }
	                 return false;
	         }
	 }); 
		youji_edit_add=new TextView(YouJiEditNewAty.this);
		lpAddImage=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		youji_edit_add.setGravity(Gravity.CENTER_VERTICAL);
		youji_edit_add.setHint(resources.getString(R.string.addtupian));
		youji_edit_add.setHintTextColor(getResources().getColor(R.color.changgray));
		youji_edit_add.setId(1210+idNum);
		
		int p=SystemTools.dipTopx(this, 3);
		Drawable topDrawable = getResources().getDrawable(R.drawable.xieyouji_add);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        youji_edit_add.setCompoundDrawables(topDrawable,null,null,null);
		// Clearing isFeng sends the next upload down the body-image path, which adds another
		// section.
		youji_edit_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				isFeng=false;
				initAddHead();
				pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		});
		
		image=new ImageView(YouJiEditNewAty.this);
		lpImage=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		image.setPadding(p, p, p, p);
		image.setId(1310-1+idNum);
		image.setImageBitmap(listImage.get(idNum));
		// The first body image goes into the static layout from XML. Its add-image view is removed
		// and the image is placed below the main content field.
		if(1==idNum){
			RelativeLayout lastlay=(RelativeLayout) findViewById(R.id.youji_edit_new_con_rl);
			lastlay.removeView(lastlay.findViewById(R.id.youji_edit_tian_img));
			
			lpImage.addRule(RelativeLayout.BELOW, lastlay.findViewById(R.id.youji_edit_content_edt).getId());
			lastlay.addView(image, lpImage);
		}else{
			// Later images go into the previous dynamic section, located by the id pattern 10+n,
			// 1210+n and 1110+n with n = idNum-1.
			RelativeLayout lastlay=(RelativeLayout) findViewById(10+idNum-1);
			lastlay.removeView(lastlay.findViewById(1210+idNum-1));
			
			lpImage.addRule(RelativeLayout.BELOW, lastlay.findViewById(1110+idNum-1).getId());
			lastlay.addView(image, lpImage);
		}
		layout.addView(edit_youji_content, lpContent);
		lpAddImage.addRule(RelativeLayout.BELOW, edit_youji_content.getId());
		layout.addView(youji_edit_add, lpAddImage);
		ll.addView(layout, lp1);
		// Incremented last so the next call treats this new layout as the previous section.
		idNum++;
	}
    
    /*发表游记 */
    private void insertYoujiData(){
    	// Checks run in order (title, then main text, then cover) and only the first failure is
    	// reported. The title is trimmed but the main text is not.
    	String youjiTitle=biaoti_edt.getText().toString().trim();
    	String youjiContent=content_edt.getText().toString();
    	StringBuffer youjiContentCollection=new StringBuffer();
    	EditText et;
    	int youjiImageNum=0;
    	if("".equals(youjiTitle)){
    		Toast.makeText(this, resources.getString(R.string.youtitlekong), Toast.LENGTH_SHORT).show();
    	}else if("".equals(youjiContent)){
    		Toast.makeText(this, resources.getString(R.string.youjicontentkong), Toast.LENGTH_SHORT).show();
    	}else if(fenBitmap==null){
    		Toast.makeText(this, resources.getString(R.string.youfengkong), Toast.LENGTH_SHORT).show();
    	}else{
    		// Detaching the listener blocks a second submit while the request runs; both callbacks
    		// reattach it.
    		wancheng.setOnClickListener(null);
    		dialog2 = AlertDialogTools.createLoadingDialog(YouJiEditNewAty.this, resources.getString(R.string.fabiaoyouji));
			dialog2.show();
			youjiContentCollection.append(youjiContent);
    		// Each successful body upload added one id and one section text field, so the id count
    		// also tells how many fields 1110+1 through 1110+n exist.
    		if(!"".equals(imageId.toString())){
    			youjiImageNum=imageId.toString().split("/").length;
    		}
    		// Section texts are appended after "|". An empty text becomes "(null)", except in the
    		// last section, where it becomes nothing. With main text "A" and section texts "",
    		// "B", "", the loop gives "A|(null)|B|".
    		for(int i=1;i<=youjiImageNum;i++){
    			et=(EditText) findViewById(1110+i);
    			if("".equals(et.getText().toString())){
    				if(i==youjiImageNum){
    					youjiContentCollection.append("|");
    				}else{
    					youjiContentCollection.append("|").append("(null)");
    				}
    			}else{
    				youjiContentCollection.append("|").append(et.getText().toString());
    			}
    		}
    		RequestParams params=new RequestParams();
    		params.addBodyParameter("userId", userId+"");
    		params.addBodyParameter("travelTitle", youjiTitle);
    		params.addBodyParameter("travelContent", youjiContentCollection.toString());
    		params.addBodyParameter("imageAddress", imageId.toString());
    		params.addBodyParameter("image", HEAD_SAVE_URL);
    		// travelstype is always sent as "0".
    		params.addBodyParameter("travelstype", "0");
    		// The saved language picks the yuyan code: "tw" sends 3, "en" sends 2, and anything
    		// else sends 1.
    		String sp=SharedPreferenceTools.getStringSP(YouJiEditNewAty.this, "language");
    		if(sp.equals("tw")){
    			params.addBodyParameter("yuyan", "3");
    		}else if(sp.equals("en")){
    			params.addBodyParameter("yuyan", "2");
    		}else{
    			params.addBodyParameter("yuyan", "1");
    		}
    		HttpUtils http = new HttpUtils(); 
    		http.send(HttpRequest.HttpMethod.POST, Https.URL_INSERT_YOUJI, params, new RequestCallBack<String>() {
    		    @Override  
    		    public void onFailure(HttpException arg0, String arg1) {  
    		    	dialog2.dismiss();
    		    	wancheng.setOnClickListener(YouJiEditNewAty.this);
    		    	Toast.makeText(YouJiEditNewAty.this,
    						resources.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
    		    }  

    		    @Override  
    		    public void onSuccess(ResponseInfo<String> responseInfo) {
    		    	dialog2.dismiss();
    		    	wancheng.setOnClickListener(YouJiEditNewAty.this);
    		    	String result=responseInfo.result;
    	        	String status=JsonTools.getRelustStatus(result);
    	        	if(status!=""&&status.equals("200")){
    	        		Toast.makeText(YouJiEditNewAty.this, resources.getString(R.string.youfabusuc), Toast.LENGTH_SHORT).show();
    	        		// Only when the caller passed who=1 is result code 1 set before finishing.
    	        		if(who==1){
    	        			Intent intent=new Intent(YouJiEditNewAty.this, YoujiAty.class);
    	        			YouJiEditNewAty.this.setResult(1, intent);
    	        		}
    	        		finish();
    	        	}else{
    	        		Toast.makeText(YouJiEditNewAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
    	        	}
    		    }  
    		});  
    	}
    }
    
	@Override
	public void onClick(View view) {
		// The cover area and the static add-image view open the same popup and differ only in the
		// isFeng value they set first.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.wancheng:
			insertYoujiData();
			break;
		case R.id.youji_edit_fengmian_ll:
			isFeng=true;
			initAddHead();
			pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.youji_edit_tian_img:
			isFeng=false;
			initAddHead();
			pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

}
