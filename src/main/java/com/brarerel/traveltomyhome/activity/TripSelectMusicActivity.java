/*
 * Shows a list of background music tracks fetched from a server and returns the user's choice to
 * the calling screen. initView builds the views and a shared music list that the adapter also
 * holds; initData then fetches JSON, fills that list with TripMusicBean objects and hands it to
 * the adapter. initData must run after initView, because the callback uses musics and adapter.
 * Tapping the confirm view sends the chosen track's name and sound URL back with result code 101
 * and closes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.BgMusicAdapter;
import com.brarerel.traveltomyhome.beans.TripMusicBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.MusicPlayUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripSelectMusicActivity extends BaseAty implements View.OnClickListener {

    private Button back;
    private TextView title;
    private TextView sure;
    private MusicPlayUtil util;
    private ListView musicView;
    private BgMusicAdapter adapter;
    private List<TripMusicBean> musics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_selectmusic_listview);
        initView();
        initData();

    }

    private void initData() {

        HttpUtils httpUtils = new HttpUtils();
        // The GET runs asynchronously through xUtils, so the list stays empty until onSuccess
        // fills it.
        httpUtils.send(HttpRequest.HttpMethod.GET, Https.URL_TRIP_MAKE_BGMUSIC, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.i("info", "///////" + responseInfo.result);
                    JSONObject obj = new JSONObject(responseInfo.result);
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("list");
                    // A missing key or wrong type in any item throws JSONException, which ends the
                    // loop. Items added before it stay in musics, but setData is skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TripMusicBean tripMusicBean = new TripMusicBean();
                        tripMusicBean.setCreateTime(jsonArray.getJSONObject(i).getString("createTime"));
                        tripMusicBean.setId(jsonArray.getJSONObject(i).getInt("id"));
                        tripMusicBean.setSoundAddress(jsonArray.getJSONObject(i).getString("soundAddress"));
                        tripMusicBean.setType(jsonArray.getJSONObject(i).getInt("type"));
                        tripMusicBean.setUserId(jsonArray.getJSONObject(i).getInt("userId"));
                        String sound= jsonArray.getJSONObject(i).getString("soundAddress");
                        // Builds a display name from the URL by dropping the last four characters
                        // (an extension such as ".mp3") and keeping the final path segment. For
                        // example, "a/b/rain.mp3" becomes "a/b/rain" and then "rain".
                        sound=sound.substring(0,sound.length()-4);
                        String[] split = sound.split("/");
                        tripMusicBean.setMusicName(split[split.length - 1]);

                        musics.add(tripMusicBean);
                    }

                    // musics is the same list the adapter got in initView, so setData receives the
                    // list it already holds, now filled.
                    adapter.setData(musics);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        Resources resources = getResources();
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(resources.getString(R.string.trip_select_backgroundmusic));
        // The "yulan" view is reused as the confirm button, with the "ok" text.
        sure = (TextView) findViewById(R.id.yulan);
        sure.setVisibility(View.VISIBLE);
        sure.setOnClickListener(this);
        sure.setText(resources.getString(R.string.ok));
        View headView= LayoutInflater.from(this).inflate(R.layout.trip_music_headview,null);
        util = new MusicPlayUtil(this);
        // Must be created before the adapter, which is given this list.
        musics = new ArrayList<>();
        adapter = new BgMusicAdapter(this,musics,util);
        musicView = (ListView) findViewById(R.id.trip_selectmusic_listview);
        // The header is added before setAdapter, which older ListView versions require.
        musicView.addHeaderView(headView);
        musicView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yulan:

                // The track sent back is whatever bean obtainBean returns from the adapter,
                // together with its name and sound URL.
                TripMusicBean obtainBean =adapter.obtainBean();
                Intent intent = new Intent(this,TripAddImageActivity.class);
                intent.putExtra("musicname",obtainBean.getMusicName());
                Log.i("info", "///" + obtainBean.getSoundAddress());
                intent.putExtra("musicurl",obtainBean.getSoundAddress());
                // The caller reads result code 101 and the "musicname" and "musicurl" extras. The
                // intent's target class is not used, because the intent is only returned as the
                // result and not started.
                setResult(101,intent);
                finish();
                break;
        }
    }
}
