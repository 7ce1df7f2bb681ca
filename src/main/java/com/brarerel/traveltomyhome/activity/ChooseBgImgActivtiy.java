/*
 * Lets the user pick a background image from a list the server provides, and returns the chosen
 * path to the caller. getData shows a loading dialog, sends a GET request, and splits the
 * response's data.address string on ";" into paths that fill the grid. The dialog is dismissed on
 * success and on failure. Tapping a cell returns that path as the "img" extra and finishes. The
 * result code is 2 when the "name" extra is "maketripplanactivtiy" and 7 otherwise.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.BgImageAdapter;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseBgImgActivtiy extends BaseAty implements View.OnClickListener{

	private Button back;
    private TextView title;
    GridView bgImgGridView;
    /**
     * Null until a successful response; the grid gets its adapter from this same list, so cells
     * can only be tapped once it is filled.
     */
    List<String> bgImgLists;
	private Dialog dialog;
	/**
	 * Caller tag read from the intent; it only selects the result code.
	 */
	private String name;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bg_lmg_layout);
        name = getIntent().getStringExtra("name");
		title = (TextView) findViewById(R.id.title);
		title.setText("选择背景图片");
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseBgImgActivtiy.this.finish();
            }
        });
        bgImgGridView = (GridView) findViewById(R.id.bg_img_gv);
        bgImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String img = bgImgLists.get(position);
                // Used only as result data through setResult; the named activity is not started
                // from here.
                Intent sIntent = new Intent(ChooseBgImgActivtiy.this,MyTripMapMakeEdt.class);
                sIntent.putExtra("img",img);
				// The constant is placed first, so a missing "name" extra (null) falls to code 7
				// instead of throwing.
				if("maketripplanactivtiy".equals(name)){
					setResult(2, sIntent);
				}else{
					setResult(7, sIntent);
				}
                finish();
            }
        });
		// Created before getData because getData shows it straight away.
		dialog = AlertDialogTools.createLoadingDialog(this, "图片获取中。。。");
        getData();
    }

    private void getData(){
		dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, Https.URL_CHOICE_BG_IMG, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
				dialog.dismiss();
                // On failure the grid keeps no adapter and stays empty.
                ToastTools.showToast(ChooseBgImgActivtiy.this,"数据异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String imgs = obj.getJSONObject("data").getString("address");
                    // Example: "a.jpg;b.jpg;" gives ["a.jpg", "b.jpg"], because String.split drops
                    // trailing empty strings.
                    String[] datas = imgs.split(";");
                    bgImgLists = new ArrayList<String>();
                    for(int i=0; i<datas.length; i++){
                        bgImgLists.add(datas[i]);
                    }
                    // The final argument 1 is passed as shown; its meaning lies in BgImageAdapter.
                    BgImageAdapter bgImgAdaper = new BgImageAdapter(ChooseBgImgActivtiy.this,bgImgLists,1);
                    bgImgGridView.setAdapter(bgImgAdaper);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
