/*
 * Plays one looping network track. playUrl creates the player once, resets it and starts
 * asynchronous preparation; start plays at once when prepared, or otherwise records that
 * onPrepared should start playback. pause and stop clear that pending request, and stop also
 * releases the player, so the next playUrl builds a new one.
 */
package com.brarerel.traveltomyhome.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 背景音乐播放：先 playUrl 准备好网络音乐，再 start / pause / stop
 */
public class MusicPlayUtil implements MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    /**
     * Set by onPrepared and cleared by playUrl and stop.
     */
    private boolean prepared;           // 音乐是否已准备好
    /**
     * Set when start() is called before preparation finishes.
     */
    private boolean startWhenPrepared;  // 准备好后是否马上播放

    /**
     * @param context 播放音乐的界面
     */
    public MusicPlayUtil(Context context) {
    }

    /**
     * 设置要播放的网络音乐并开始准备
     */
    public void playUrl(String url) {
        // Created only once; later calls reuse it after reset.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
        }
        // Clearing the pending start means a start() given for the previous track does not carry
        // over; callers must call start again.
        prepared = false;
        startWhenPrepared = false;
        try {
            // reset returns the player to the idle state that setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On failure prepared stays false, so later start calls only record the pending
            // request.
            Log.e("MusicPlayUtil", "音乐加载失败：" + url, e);
        }
    }

    /**
     * 开始（或继续）播放，音乐还在准备时准备好就播放
     */
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Clearing the pending request keeps a later onPrepared from starting playback after a
        // pause.
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Runs when prepareAsync finishes; playback starts here only if start() was called
        // earlier.
        if (startWhenPrepared) {
            mp.start();
        }
    }
}
