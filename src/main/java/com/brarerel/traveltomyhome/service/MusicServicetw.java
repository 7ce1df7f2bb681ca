/*
 * Plays two independent audio streams from a started service: a background track built from a
 * relative path and a word clip from a full URL. onStartCommand reads "type" (1 background, 2
 * word) and "state" (1 play, 2 stop) from the extras, and starting either kind first stops the
 * other if it is playing. Both players announce a finished clip with a broadcast whose action is
 * BackGroundMusicService_filter and whose "key" extra is 1. onCreate builds the word player that
 * later commands reuse, and onDestroy releases both players.
 */
package com.brarerel.traveltomyhome.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

public class MusicServicetw extends Service
{
    private String TAG="MusicService";
    /**
     * The background player is replaced on each type 1 play command, while the word player is
     * created once and reused through reset.
     */
    private MediaPlayer  mediaPlayerBackGound,mediaPlayerWord;
    /**
     * Holds the "key" string of the latest word play request; here it is only logged.
     */
    private String key;
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        if (mediaPlayerWord != null) {
            mediaPlayerWord.stop();//停止播放音频
            mediaPlayerWord.reset();//状态为Idle
        }else {
            mediaPlayerWord = new MediaPlayer();
        }
        // A finished word clip is reported by a broadcast with key=1; the empty bundle adds no
        // extras of its own.
        mediaPlayerWord.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp){
                Intent intent=new Intent();
                intent.setAction(BackGroundMusicService_filter);
                Bundle bundle=new Bundle();
                intent.putExtras(bundle);
                intent.putExtra("key",1);
                sendBroadcast(intent);
            }
        });
    }

    /**
     *
     * @param intent  传过来的播放有关意图
     * @param flags   当前启动标志
     * @param startId 每次启动自己的id
     */
    @Override
    public int onStartCommand(Intent intent,int flags,int startId)
    {
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                // A missing "type" yields -1, so the whole command is ignored.
                int type=bundle.getInt("type",-1);
                if(type!=-1){
                    if (type==1){
                        // Stopping and resetting returns the word player to Idle, the state a
                        // later setDataSource needs.
                        if (mediaPlayerWord!=null&&mediaPlayerWord.isPlaying()) {
                            mediaPlayerWord.stop();
                            mediaPlayerWord.reset();
                        }
                        // State 1 plays and 2 stops; a missing or other value does nothing.
                        int state=bundle.getInt("state",-1);
                        if(state!=-1){
                            if(state==1){
                                bundle.getInt("temResId",-1);
                                bundle.getInt("welcomeId",-1);
                                String path=bundle.getString("url");

                                // The old player is released before being replaced, because a
                                // released player can't be reused and create builds a fresh one.
                                if(mediaPlayerBackGound!=null){
                                    mediaPlayerBackGound.stop();
                                    mediaPlayerBackGound.release();
                                }
                                // MediaPlayer.create prepares synchronously and returns null on
                                // failure, hence the null check and the direct start below without
                                // prepare.
                                mediaPlayerBackGound=MediaPlayer.create(this, Uri.parse("http://media-host.example/"+path));
                                if(mediaPlayerBackGound!=null){
                                    mediaPlayerBackGound.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayerLine){
                                            // After completion the player is reset to Idle, then
                                            // the same action as the word player is broadcast, so
                                            // receivers can't tell the two streams apart by action
                                            // or key.
                                            if(mediaPlayerBackGound!=null){
                                                mediaPlayerBackGound.stop();
                                                mediaPlayerBackGound.reset();
                                                Intent intent=new Intent();
                                                intent.setAction(BackGroundMusicService_filter);
                                                intent.putExtra("key",1);
                                                Log.i("II","II--key--"+key);
                                                sendBroadcast(intent);
                                            }
                                        }
                                    });
                                    mediaPlayerBackGound.start();
                                }
                            }else if(state==2){//停止
                                // Only a playing track is stopped; a paused or finished player is
                                // left as it is.
                                if(mediaPlayerBackGound!=null){
                                    if (mediaPlayerBackGound.isPlaying()) {
                                        mediaPlayerBackGound.stop(); mediaPlayerBackGound.reset();
                                    }
                                }
                            }
                        }
                    }else if(type==2){
                        // Starting a word clip silences the background track first.
                        if(mediaPlayerBackGound!=null&&mediaPlayerBackGound.isPlaying()){
                            mediaPlayerBackGound.stop(); mediaPlayerBackGound.reset();
                        }

                        int state=bundle.getInt("state",-1);

                        if(state!=-1){
                            if(state==1){
                                // "no" is the default for a missing url; the TextUtils check below
                                // also drops an empty one.
                                String url=bundle.getString("url","no");
                                if(url!=null&&!url.equals("no")){
                                    if(!TextUtils.isEmpty(url))
                                    {
                                        key=bundle.getString("key");
                                        if (mediaPlayerWord!=null&&mediaPlayerWord.isPlaying()) {
                                            mediaPlayerWord.stop();
                                            mediaPlayerWord.reset();
                                        }

                                        // reset puts the player in Idle before setDataSource;
                                        // prepareAsync returns at once and onPrepared starts
                                        // playback when buffering ends. A bad source or illegal
                                        // state is printed and the request dropped.
                                        try {
                                            mediaPlayerWord.reset();
                                            mediaPlayerWord.setDataSource(url);
                                            mediaPlayerWord.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                                                @Override
                                                public void onPrepared(MediaPlayer mp){
                                                    mp.start();//播放
                                                }
                                            });
                                            mediaPlayerWord.prepareAsync();//缓冲
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }else if(state==2){
                                // The word player exists from onCreate until onDestroy, so only
                                // its playing state is checked.
                                if(mediaPlayerWord.isPlaying()){
                                    mediaPlayerWord.stop(); mediaPlayerWord.reset();
                                }
                            }
                        }
                    }
                }
            }
        }
        // The restart policy is left to the base Service implementation.
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mediaPlayerBackGound!=null){
            mediaPlayerBackGound.stop();           //停止音乐的播放
            mediaPlayerBackGound.release();        //释放资源
            mediaPlayerBackGound=null;
        }
        if(mediaPlayerWord!=null){
            mediaPlayerWord.stop();           //停止音乐的播放
            mediaPlayerWord.release();        //释放资源
            mediaPlayerWord=null;
        }
    }
    public static final String MUSIC_COMPLETE="cn.firstleap.parent.music.MUSIC_COMPLETE";
    public final static String BackGroundMusicService_filter="cn.firstleap.mec.customspace.music.BackGroundMusicService";
}
