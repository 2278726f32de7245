/*
 * Plays test tones from assets one frequency band at a time and moves through level indices
 * according to yes/no answers, storing one gain per band into gains and expGains.
 * initFreBandLevelDb and initDbCount must run before playAudio. putRandom sets how many beeps the
 * next playback makes. After playback an EventBus event tagged ON_AUDIO_PLAY_FINISH is posted.
 * nextDb then changes dbCount, and hasToNextFreq stores the level and advances to the next band.
 */
package com.jalnefen.tool_base.util.model;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.jalnefen.tool_base.util.AudioUtil;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.LibVLCUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Random;

import org.simple.eventbus.EventBus;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * EQ调节
 */

public class TestModel {

    private Context context;
    /**
     * Rows of equalizer levels for each band, indexed [freqCount][dbCount]; null until
     * initFreBandLevelDb runs.
     */
    private int[][] freBandLevelDbs;
    private AudioUtil audioUtil;
    /**
     * Media volume saved by setMaxSystemVolume; it is still 0 if setOriginalSystemVolume runs
     * first.
     */
    private int volumeValue;
    private int freqCount = 0;
    private int dbCount = 0;
    /**
     * Number of beeps in the next playback, from 1 to 3, set by putRandom.
     */
    private int random;
    private boolean hasToPause;

    private LibVLC mLibVLC;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.Equalizer mEqualizer;


    // 保存原始EQ
    private float[] gains;
    // 保存实验EQ
    private float[] expGains;

    public TestModel(Context context) {
        this.context = context;
        mLibVLC = LibVLCUtil.getLibVLC(context, null);

        gains = new float[Constants.freqs.length];
        expGains = new float[Constants.freqs.length];

    }

    public void setMaxSystemVolume() {
        audioUtil = AudioUtil.getInstance(context);
        volumeValue = audioUtil.getMediaVolume();
        audioUtil.setMediaVolume(audioUtil.getMediaMaxVolume());
    }

    public void setOriginalSystemVolume() {
        audioUtil = AudioUtil.getInstance(context);
        // 恢复之前保存的音量
        audioUtil.setMediaVolume(volumeValue);
    }

    public void initFreBandLevelDb() {
        // Constants.freqString must have at least ten entries, because rows 0 to 9 are filled by
        // index.
        freBandLevelDbs = new int[Constants.freqString.length][];
        freBandLevelDbs[0] = Constants.fre31BandLevelDb;
        freBandLevelDbs[1] = Constants.fre62BandLevelDb;
        freBandLevelDbs[2] = Constants.fre125BandLevelDb;
        freBandLevelDbs[3] = Constants.fre250BandLevelDb;
        freBandLevelDbs[4] = Constants.fre500BandLevelDb;
        freBandLevelDbs[5] = Constants.fre1000BandLevelDb;
        freBandLevelDbs[6] = Constants.fre2000BandLevelDb;
        freBandLevelDbs[7] = Constants.fre4000BandLevelDb;
        freBandLevelDbs[8] = Constants.fre8000BandLevelDb;
        freBandLevelDbs[9] = Constants.fre16000BandLevelDb;
    }


    public int[][] getFreBandLevelDbs() {
        return freBandLevelDbs;
    }

    public int getFreqCount() {
        return freqCount;
    }

    public void setFreqCount(int freqCount) {
        this.freqCount = freqCount;
    }

    public int getDbCount() {
        return dbCount;
    }

    public void setDbCount(int dbCount) {
        this.dbCount = dbCount;
    }

    public void initDbCount() {
        // Starts the level search at the middle of Constants.dbAll; for example, a length of 7
        // gives index 3.
        dbCount = Constants.dbAll.length / 2;
    }

    public void putRandom() {
        Random random = new Random();
        // nextInt(3) yields 0 to 2, so the count is 1, 2 or 3.
        this.random = random.nextInt(3) + 1;
    }


    /**
     * Creates a new player on each call, and playByTimes releases it afterwards. freqCount must be
     * 0 to 9 to index both freStrings and freBandLevelDbs.
     */
    public void playAudio(boolean isAll,boolean isChecked) throws IOException {

        this.mMediaPlayer = new MediaPlayer(mLibVLC);

        mMediaPlayer.setEventListener(eventListener);

        String[] freStrings = new String[]{"31", "62", "125", "250", "500", "1000", "2000", "4000", "8000", "16000"};
        String freq = freStrings[freqCount];
        // Level indices below 5 select the 50 dB file; all others select the 40 dB file.
        int dbIndex = dbCount < 5 ? 0 : 1;
        String db = (dbIndex == 0 ? "50" : "40");

        // A channel suffix is added only when isAll is true: isChecked gives _r, otherwise _l. For
        // example, freqCount 2, dbCount 3, isAll true and isChecked false give
        // audio/hz125_50db_l.mp3.
        String r_l = isAll?(isChecked?"_r":"_l"):"";

        String fileName = "audio/hz%s_%sdb%s.mp3";
        fileName = String.format(fileName, freq, db, r_l);
        AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(fileName);
        assetFileDescriptor.createInputStream();
        FileDescriptor fileDescriptor=assetFileDescriptor.getFileDescriptor();

        Media m = new Media(mLibVLC, fileDescriptor);

        mMediaPlayer.setMedia(m);
        mMediaPlayer.play();
        hasToPause = true;
        // Each call makes a new equalizer and sets the band at freqCount to the level read from
        // freBandLevelDbs.
        mEqualizer = MediaPlayer.Equalizer.create();
        mEqualizer.setAmp(freqCount, freBandLevelDbs[freqCount][dbCount]);

        mMediaPlayer.setEqualizer(mEqualizer);
    }

    private MediaPlayer.EventListener eventListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {
            try {
                if (event.type == MediaPlayer.Event.Playing) {
                    // 开始播放后按随机次数播放提示音
                    if (hasToPause) {
                        // Cleared before the thread starts because playByTimes calls play() again,
                        // which raises more Playing events that must not start a second sequence.
                        hasToPause = false;
                        // The beep sequence sleeps, so it runs on its own thread; the finish event
                        // is posted from that thread after the player is released.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                playByTimes();
                                EventBus.getDefault().post("", "ON_AUDIO_PLAY_FINISH");
                            }
                        }).start();
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Pauses, waits, plays the tone in 500 ms beeps separated by 500 ms gaps, and then releases
     * the player. The lead and tail waits are 1000, 500 or 0 ms for 1, 2 or 3 beeps, so every
     * sequence lasts 3000 ms; for 2 beeps this is 500 + 2×1000 + 500.
     */
    private void playByTimes() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }

            Thread.sleep(random == 1 ? 1000 : (random == 2 ? 500 : 0));
            for (int i = 0; i < random; i++) {
                Thread.sleep(500);
                if (mMediaPlayer != null) {
                    mMediaPlayer.play();
                }
                Thread.sleep(500);

                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                }

            }
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mMediaPlayer = null;
            Thread.sleep(random == 1 ? 1000 : (random == 2 ? 500 : 0));

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public int getRandom() {
        return random;
    }

    /**
     * Moves dbCount along a fixed table based on the answer. It returns true when the starting
     * index was 0, 2, 4 or 6, and false for 1, 3, 5 or any other value. For example, from 3 a no
     * moves to 5 and returns false, at 5 a yes moves to 4 and returns false, and at 4 a yes stays
     * at 4 and returns true.
     */
    public boolean nextDb(boolean isYes) {
        switch (dbCount) {
            case 0:
                if (isYes) {
                    dbCount = 0;
                } else {
                    dbCount = 1;
                }
                return true;
            case 1:
                if (isYes) {
                    dbCount = 0;
                } else {
                    dbCount = 2;
                }
                break;
            case 2:
                if (isYes) {
                    dbCount = 2;
                } else {
                    dbCount = 3;
                }
                return true;
            case 3:
                if (isYes) {
                    dbCount = 1;
                } else {
                    dbCount = 5;
                }
                break;
            case 4:
                if (isYes) {
                    dbCount = 4;
                } else {
                    dbCount = 5;
                }
                return true;
            case 5:
                if (isYes) {
                    dbCount = 4;
                } else {
                    dbCount = 6;
                }
                break;
            case 6:
                // Index 6 keeps its value whatever the answer.
                dbCount = 6;
                return true;
        }

        return false;
    }

    /**
     * Returns false without storing anything when any index is out of range. Otherwise it stores
     * dbAll[dbCount] divided by 10 for this band: with separateChannels, isChecked chooses which
     * array gets the value; without it, both arrays get it. It then advances freqCount, so with 10
     * freqs, storing at freqCount 9 makes it 10 and returns false.
     */
    public boolean hasToNextFreq(boolean separateChannels, boolean isChecked) {
        if (freqCount >= gains.length || freqCount >= expGains.length || dbCount >= Constants.dbAll.length) {
            return false;
        }
        if(separateChannels){
            if(isChecked){
                expGains[freqCount] = (float) (Constants.dbAll[dbCount] / 10);
            }else{
                gains[freqCount] = (float) (Constants.dbAll[dbCount] / 10);
            }
        }else{
            gains[freqCount] = (float) (Constants.dbAll[dbCount] / 10);
            expGains[freqCount] = (float) (Constants.dbAll[dbCount] / 10);
        }

        freqCount++;
        return (freqCount < Constants.freqs.length);
    }

    public float[] getGains() {
        return gains;
    }

    public float[] getExpGains() {
        return expGains;
    }

    public void init() {
    }

    public void onDestroy(float[] gains) {
    }

}
