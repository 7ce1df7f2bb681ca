/*
 * Streams one track for start and stop commands, creating the player lazily on the first command
 * and buffering it asynchronously. playWhenPrepared records the latest requested state, so a start
 * or stop arriving while buffering is honoured when onPrepared fires, and prepared keeps start and
 * pause from running before then. A playback error releases the player so the next command
 * rebuilds it.
 */
package com.brarerel.traveltomyhome.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * 播放音乐的服务
 */
public class PlayerService extends Service {

	public static final String ACTION_START = "ACTION_START";//开始播放
	public static final String ACTION_STOP = "ACTION_STOP";//暂停播放

	private MediaPlayer mp;
	private boolean prepared;//缓冲完成
	private boolean playWhenPrepared;//缓冲完成后是否播放

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("info","PlayerService onCreate");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
			// A null intent throws here and is caught below, so the command is ignored.
			if(ACTION_START.equals(intent.getAction())){//点击播放
				playWhenPrepared = true;
				if(mp==null){
					initMediaplayer(intent);//初始化控件
				}else if(prepared){
					mp.start();
				}
			}else if(ACTION_STOP.equals(intent.getAction())){//点击停止
				playWhenPrepared = false;
				// A stop as the first command still builds and buffers the player, without playing
				// it.
				if(mp==null){
					initMediaplayer(intent);
				}else if(prepared){
					mp.pause();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 初始化音乐播放控件
	 */
	private void initMediaplayer(Intent intent) throws IOException {
		mp = new MediaPlayer();
		prepared = false;
		mp.reset();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		String musicUrl=intent.getStringExtra("url");
		Log.i("info","Start address:"+musicUrl);
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				prepared = true;
				if(playWhenPrepared){
					player.start();//start()必须在初始化后执行
				}
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				// The identity check keeps an error from an old player from clearing the current
				// one; returning true marks the error handled so the completion listener is not
				// called.
				if(player==mp){
					mp = null;
					prepared = false;
				}
				player.release();
				return true;
			}
		});
		try{
			mp.setDataSource("http://media-host.example/"+musicUrl);
			mp.prepareAsync();//缓冲音乐
		}catch(IOException e){
			// The player is released and cleared before rethrowing, so onStartCommand logs the
			// failure and the next command retries.
			mp.release();
			mp = null;
			throw e;
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mp!=null){
			// stop is only called once preparation has finished; release runs in every case.
			if(prepared){
				mp.stop();
			}
			mp.release();
		}
	}
}
