/*
 * Runs a hearing test that plays tones and asks the user how many they heard, then turns the
 * results into an EQ. initData prepares a TestModel and, after a 600 ms delay, raises the media
 * volume and plays the first tone. Each answer goes to TestModel.nextDb, and its result decides
 * whether the same step plays again or the test moves to the next frequency. When no frequency is
 * left, the gains from TestModel are packed into an EqData and passed to EqDetailActivity, and
 * this page closes. The answer buttons stay disabled while a tone plays and are re-enabled by the
 * ON_AUDIO_PLAY_FINISH event.
 */
package com.veldavio.headset.page.activity.eq;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.jalnefen.tool_base.page.widget.view.WaveView;
import com.jalnefen.tool_base.util.AudioUtil;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.model.TestModel;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;
import com.veldavio.headset.util.SoundPeatsConstants;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 个性化eq-测试页
 */
public class EqTestActivity extends BaseDeviceOperateActivity {
    /**
     * Builds the launch intent; the extra keys used here must match the ones read back in
     * initData.
     */
    public static Intent initIntent(Context context, EarphoneData earphoneData, boolean isConnected) {
        Intent intent = new Intent(context, EqTestActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isConnected", isConnected);
        return intent;
    }

    @BindView(R.id.iv_pic)
    protected ImageView picIv;
    @BindView(R.id.wave_view_top)
    protected WaveView topWavView;
    @BindView(R.id.wave_view_bottom)
    protected WaveView bottomWavView;
    @BindViews({R.id.tv_one_time, R.id.tv_two_time, R.id.tv_three_time, R.id.tv_not_hear})
    protected TextView[] timeChoiceIvs;
    @BindViews({R.id.ll_one_time, R.id.ll_two_time, R.id.ll_three_time, R.id.ll_not_hear})
    protected LinearLayout[] timeChoiceLLs;
    @BindView(R.id.tv_listener_again)
    protected TextView listenerAgainTv;
    @BindView(R.id.pb_progress)
    protected ProgressBar progressBar;
    @BindView(R.id.tv_frequency)
    protected TextView frequencyTv;
    @BindView(R.id.tv_volume)
    protected TextView volumeTv;

    /**
     * These values select which ear playVoice and hasToNextFreq target; PROGRESS_FLAG_RIGHT
     * produces a true right-side argument.
     */
    private final static int PROGRESS_FLAG_RIGHT = 0;
    private final static int PROGRESS_FLAG_LEFT = 1;
    private int progressFlag = PROGRESS_FLAG_RIGHT;

    private TestModel testModel;

    private float gains[];
    private float[] originalGains;
    private EarphoneData earphoneData;

    private String testPhoneName;

    /**
     * This timer drives the wave animation; startWave replaces it and stopWave cancels and clears
     * it.
     */
    private Timer waveStartTimer;

    /**
     * Holds the delayed first-tone runnable so that onDestroy can remove it if the page closes
     * within the 600 ms delay.
     */
    private Handler startHandler;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_eq_test;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleLeftTvText(getString(R.string.back));

        // The progress bar counts frequencies, so its maximum is the length of the frequency label
        // table and its progress is set to TestModel's frequency count.
        progressBar.setMax(Constants.freqString.length);
        progressBar.setProgress(0);
    }

    @Override
    protected void initData() {
        super.initData();

        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        // The inherited isConnected field falls back to false when the extra is missing.
        isConnected = getIntent().getBooleanExtra("isConnected", false);

        AudioUtil.getInstance(getActivityForNotNull()).requestAudioFocus();

        // The three init calls run before the first playVoice, which reads getFreqCount and
        // getDbCount to index the label tables.
        testModel = new TestModel(this);
        testModel.initFreBandLevelDb();
        testModel.init();
        testModel.initDbCount();

        startHandler = new Handler(Looper.getMainLooper());
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The volume is raised here rather than at startup; onDestroy restores the
                // original value with setOriginalSystemVolume.
                testModel.setMaxSystemVolume(); //设置当前媒体音量为最大
                playVoice(false);
            }
        }, 600);

        getTestEarphone();
    }

    /**
     * Takes the name of the first entry in Constants.connectBluetoothDeviceList; if the list is
     * empty, testPhoneName stays null and the saved EqData carries a null name.
     */
    private void getTestEarphone() {
        if (!Constants.connectBluetoothDeviceList.isEmpty()) {
            testPhoneName = Constants.connectBluetoothDeviceList.get(0).getName();
        }
    }

    private boolean isSingleEarModel() {
        return false;
    }

    /**
     * A listenAgain value of true replays the same step, keeping the labels and the random value.
     * A value of false refreshes both labels from TestModel's current counts and calls putRandom
     * for a new value.
     */
    private void playVoice(boolean listenAgain) {
        if (!listenAgain) {
            frequencyTv.setText(Constants.freqString[testModel.getFreqCount()]);
            volumeTv.setText(Constants.dbAll[testModel.getDbCount()] + "dB");
            testModel.putRandom();
        }
        // Answers are blocked until onAudioPlayFinish re-enables them, so the user cannot answer
        // before the tone ends.
        setTimeChoiceEnable(false);
        startWave();
        // If playAudio throws IOException, the error is only printed; the buttons then stay
        // disabled until a finish event arrives.
        try {
            testModel.playAudio(isSingleEarModel(), progressFlag == PROGRESS_FLAG_RIGHT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_one_time, R.id.ll_one_time, R.id.tv_two_time, R.id.ll_two_time, R.id.tv_three_time, R.id.ll_three_time, R.id.tv_not_hear, R.id.ll_not_hear})
    protected void onTimeChoiceClick(View v) {
        // Each numbered option counts as correct only when its number equals
        // testModel.getRandom(). For example, if getRandom() is 2, tapping the "two" option calls
        // nextDb(true) and tapping "one" calls nextDb(false). The "not hear" option always passes
        // false. Both the text and the layout of an option map to the same case.
        boolean toNextDb = false;
        switch (v.getId()) {
            case R.id.tv_one_time:
            case R.id.ll_one_time:
                toNextDb = testModel.nextDb(testModel.getRandom() == 1);
                break;
            case R.id.tv_two_time:
            case R.id.ll_two_time:
                toNextDb = testModel.nextDb(testModel.getRandom() == 2);
                break;
            case R.id.tv_three_time:
            case R.id.ll_three_time:
                toNextDb = testModel.nextDb(testModel.getRandom() == 3);
                break;
            case R.id.tv_not_hear:
            case R.id.ll_not_hear:
                toNextDb = testModel.nextDb(false);
                break;
        }
        toPlayNextModel(toNextDb);
    }

    /**
     * A true toNextFreq value moves to the next frequency or finishes the test; a false value
     * replays at the step TestModel now holds.
     */
    private void toPlayNextModel(boolean toNextFreq) {
        if (toNextFreq) {
            // When another frequency remains, the dB count is reset before playVoice so that the
            // new frequency starts from its initial level.
            if (testModel.hasToNextFreq(isSingleEarModel(), progressFlag == PROGRESS_FLAG_RIGHT)) {
                testModel.initDbCount();
                playVoice(false);
            } else {
                if (isSingleEarModel()) {
                    // After the right side finishes, the code switches to the left side and
                    // restarts both counts and the progress bar from zero.
                    if (progressFlag == PROGRESS_FLAG_RIGHT) {
                        progressFlag = PROGRESS_FLAG_LEFT;
                        testModel.setFreqCount(0); //当播放频率到达最大（测试完该侧耳机后再次设其频率为0）
                        testModel.initDbCount(); //每次重新测试需要恢复成默认值；
                        playVoice(false);
                        progressBar.setProgress(0);
                    } else if (progressFlag == PROGRESS_FLAG_LEFT) {
                        // The EqData is built from the current time, TestModel's gains, the fixed
                        // frequency table, a bandwidth constant and the device name, and then
                        // handed to EqDetailActivity. This page finishes so that Back does not
                        // return to a finished test.
                        EqData eqData = new EqData(System.currentTimeMillis(), testModel.getGains(), Constants.freqs, SoundPeatsConstants.BW_SELF_ADAPTER, testPhoneName);
                        startActivity(EqDetailActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected, eqData));
                        finish();
                    }
                } else {
                    EqData eqData = new EqData(System.currentTimeMillis(), testModel.getGains(), Constants.freqs, SoundPeatsConstants.BW_SELF_ADAPTER, testPhoneName);
                    startActivity(EqDetailActivity.initIntent(getActivityForNotNull(), earphoneData, isConnected, eqData));
                    finish();
                }
            }
            // The progress bar mirrors the frequency count after any reset or advance above.
            progressBar.setProgress(testModel.getFreqCount());
        } else {
            playVoice(false);
        }
    }

    @OnClick(R.id.tv_listener_again)
    protected void onListenerAgainClick() {
        playVoice(true);
    }

    /**
     * Delivered on the main thread, so touching the views here is allowed; it ends the playing
     * state that playVoice started.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ON_AUDIO_PLAY_FINISH")
    private void onAudioPlayFinish(String msg) {
        setTimeChoiceEnable(true);
        stopWave();
    }

    private void startWave() {
        // Cancelling any running timer first ensures that only one animation timer exists at a
        // time.
        stopWave();
        waveStartTimer = new Timer();
        // The task starts with no delay and repeats every 200 ms on the Timer's own thread.
        waveStartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Both invalidate calls are posted to the main looper because views may only be
                // redrawn from the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        topWavView.invalidate();
                        bottomWavView.invalidate();
                    }
                });
            }
        }, 0, 200);
    }

    private void stopWave() {
        if (waveStartTimer != null) {
            waveStartTimer.cancel();
            waveStartTimer = null;
        }
    }

    /**
     * The two arrays are walked by the same index, so they must stay the same length and in the
     * same option order.
     */
    public void setTimeChoiceEnable(boolean enable) {
        for (int i = 0; i < timeChoiceIvs.length; i++) {
            timeChoiceIvs[i].setEnabled(enable);
            timeChoiceLLs[i].setEnabled(enable);
        }
        listenerAgainTv.setEnabled(enable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing all callbacks drops the pending first-tone runnable, so no sound starts after
        // the page is gone.
        if (startHandler != null) {
            startHandler.removeCallbacksAndMessages(null);
        }
        stopWave();
        // This undoes the setMaxSystemVolume call made before the first tone, and the audio focus
        // requested in initData is then released.
        testModel.setOriginalSystemVolume();

        AudioUtil.getInstance(this).abandonAudioFocus();
    }

    /**
     * The page closes when an event tagged SAVE_EQ_SUCCESS arrives.
     */
    @Subscriber(tag = "SAVE_EQ_SUCCESS")
    private void onSaveEqSuccess(EqData eqData) {
        finish();
    }

    /**
     * 以下两个重载方法，用于停止系统音频的响声（在测试界面点击音量键不出现音频大小调节界面）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) //监听音量减 -
            return true;
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) //监听音量加 +
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) //监听音量减 -
            return true;
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) //监听音量加 +
            return true;
        return super.onKeyUp(keyCode, event);
    }

}
