/*
 * Shows the connected headset's name, per-earbud images and battery levels, and polls battery
 * every three seconds while connected. A Timer thread posts to the main looper to request the left
 * level. The reply arrives through EventBus, updates the left views and requests the right level.
 * The right reply updates its views and re-evaluates whether only one earbud is connected. A level
 * above 100 means that earbud is disconnected. The connected flag is saved with the instance
 * state, so a recreated fragment resumes polling or shows the disconnected view. A bottom help
 * menu is built once when the view is set up.
 */
package com.veldavio.headset.page.fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.util.model.GetDeviceInfoModel;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.ProductData;
import com.veldavio.headset.page.activity.DeviceEditActivity;
import com.veldavio.headset.page.activity.menu.FeedbackActivity;
import com.veldavio.headset.page.activity.menu.OfficialWebsiteActivity;
import com.veldavio.headset.page.activity.menu.ServicePhoneActivity;
import com.veldavio.headset.page.fragment.BaseSoundPeatsFragment;
import com.veldavio.headset.util.GlideUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainHomeFragment extends BaseSoundPeatsFragment {

  public static final String TAG = "MainHomeFragment";

  @BindView(R.id.iv_right_earphone)
  protected ImageView rightEarphoneIv;

  @BindView(R.id.iv_right_earphone_logo)
  protected ImageView rightEarphoneLogoIv;

  @BindView(R.id.iv_right_earphone_battery)
  protected ImageView rightEarphoneBatteryIv;

  @BindView(R.id.tv_right_earphone_battery)
  protected TextView rightEarphoneBatteryTv;

  @BindView(R.id.iv_right_earphone_disconnect)
  protected ImageView rightEarphoneDisconnectIv;

  @BindView(R.id.iv_left_earphone)
  protected ImageView leftEarphoneIv;

  @BindView(R.id.iv_left_earphone_logo)
  protected ImageView leftEarphoneLogoIv;

  @BindView(R.id.iv_left_earphone_battery)
  protected ImageView leftEarphoneBatteryIv;

  @BindView(R.id.tv_left_earphone_battery)
  protected TextView leftEarphoneBatteryTv;

  @BindView(R.id.iv_left_earphone_disconnect)
  protected ImageView leftEarphoneDisconnectIv;

  @BindView(R.id.tv_single_connect_hint)
  protected TextView singleConnectHintTv;

  @BindView(R.id.tv_earphone_name)
  protected TextView earphoneNameTv;

  @BindView(R.id.ll_edit)
  protected LinearLayout editLL;

  private PopupWindow helpPopupWindow;

  /**
   * Poll period in milliseconds, measured between the starts of successive left-battery requests.
   */
  private static final int GET_BATTERY_TIME = 3000;
  /**
   * Non-null only while polling; stopGetBatteryTimer resets it so polling can be restarted any
   * number of times.
   */
  private Timer getBatteryTimer;

  /**
   * Starts as true so a fresh fragment begins polling; earphoneDisconnect clears it, and it is
   * saved and restored across recreation.
   */
  private boolean isConnected = true;

  /**
   * Read from the fragment arguments in initData; stays null if no arguments were set.
   */
  private EarphoneData earphoneData;

  private GetDeviceInfoModel getDeviceInfoModel;

  private ProductData productData;

  /**
   * Last reported level for each side. Values above 100 mean disconnected, and earphoneDisconnect
   * writes 255 for both; both start at 0 until a reply or a disconnect arrives.
   */
  private int leftBattery;
  private int rightBattery;

  /**
   * Puts the earphone data in the arguments under "earphoneData" so it survives fragment
   * recreation; initData reads it back with the same key, and the object must be Serializable.
   */
  public static MainHomeFragment getInstance(EarphoneData earphoneData) {
    MainHomeFragment mainHomeFragment = new MainHomeFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("earphoneData", earphoneData);
    mainHomeFragment.setArguments(bundle);
    return mainHomeFragment;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_main_home;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isConnected", isConnected);
  }

  /**
   * A missing key falls back to true, matching the field's initial value.
   */
  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    if (savedInstanceState != null) {
      isConnected = savedInstanceState.getBoolean("isConnected", true);
    }
  }

  @Override
  protected void initView(View contentView) {
    super.initView(contentView);
    initHelpPopupWindow();
  }

  /**
   * The model has to be created before the timer starts, because the first timer task runs
   * immediately and dereferences it.
   */
  @Override
  protected void initData() {
    super.initData();
    if (getArguments() != null) {
      earphoneData = (EarphoneData) getArguments().getSerializable("earphoneData");
    }
    if (earphoneData != null) {
      earphoneNameTv.setText(earphoneData.getName());
    }
    getDeviceInfoModel = new GetDeviceInfoModel(getActivityForNotNull());
    if (isConnected) {
      startGetBatteryTimer();
    } else {
      earphoneDisconnect();
    }
  }

  /**
   * Without this, the Timer thread would keep posting battery requests after the fragment is gone.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    stopGetBatteryTimer();
  }

  /**
   * Marks the device connected and cancels any earlier timer first, so two polling loops never run
   * at once; a delay of 0 makes the first request immediate.
   */
  public void startGetBatteryTimer() {
    isConnected = true;
    stopGetBatteryTimer();
    getBatteryTimer = new Timer();
    getBatteryTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        // TimerTask runs on the timer's own thread, so the request is handed to the main looper
        // before calling the model.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            // Only the left level is requested here; the right request is chained from the left
            // reply handler.
            getDeviceInfoModel.getDeviceLeftBattery();
          }
        });
      }
    }, 0, GET_BATTERY_TIME);
  }

  public void stopGetBatteryTimer() {
    if (getBatteryTimer != null) {
      getBatteryTimer.cancel();
      getBatteryTimer = null;
    }
  }

  /**
   * A null argument is remembered but leaves the images unchanged; otherwise Glide loads each
   * side's image with a bundled icon as the fallback. The bound image views are dereferenced, so
   * this must run after binding.
   */
  public void putProductData(ProductData productData) {
    this.productData = productData;
    if (productData != null) {
      GlideUtil.loadUrl(getActivityForNotNull(), leftEarphoneIv, productData.getLeftEar(), R.mipmap.icon_home_left_earphone, false);
      GlideUtil.loadUrl(getActivityForNotNull(), rightEarphoneIv, productData.getRightEar(), R.mipmap.icon_home_right_earphone, false);
    }
  }

  public void getDeviceFWVersion() {
    getDeviceInfoModel.getDeviceFWVersion();
  }

  /**
   * 255 is simply any value above 100. With it, putDeviceBatteryView dims both earbud images to
   * alpha 0.4, hides the battery views and shows the disconnect icons.
   */
  public void earphoneDisconnect() {
    isConnected = false;
    leftBattery = 255;
    rightBattery = 255;
    putDeviceBatteryView(leftEarphoneIv, leftEarphoneBatteryTv, leftEarphoneLogoIv, leftEarphoneBatteryIv, leftEarphoneDisconnectIv, leftBattery);
    putDeviceBatteryView(rightEarphoneIv, rightEarphoneBatteryTv, rightEarphoneLogoIv, rightEarphoneBatteryIv, rightEarphoneDisconnectIv, rightBattery);
    judgeEarphoneConnectStatus();
  }

  /**
   * The hint shows when at least one side is above 100, but the event carries true only when
   * exactly one side is. Example: left 255 and right 80 give a visible hint and true; both at 255
   * give a visible hint and false.
   */
  private void judgeEarphoneConnectStatus() {
    singleConnectHintTv.setVisibility(leftBattery > 100 || rightBattery > 100 ? View.VISIBLE : View.GONE);
    EventBus.getDefault().post(Boolean.valueOf((leftBattery > 100 && rightBattery <= 100) || (leftBattery <= 100 && rightBattery > 100)), "ON_SINGLE_CONNECT_STATUS_CHANGE");
  }

  /**
   * The menu view is made focusable so its key listener receives the back key while the popup is
   * showing. Each entry dismisses the popup before opening its activity.
   */
  private void initHelpPopupWindow() {
    LayoutInflater inflater = (LayoutInflater) getActivityForNotNull().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View helpMenuView = inflater.inflate(R.layout.layout_main_help_menu, null);
    helpMenuView.setFocusable(true);
    helpMenuView.setFocusableInTouchMode(true);
    helpMenuView.findViewById(R.id.fl_feedback).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helpPopupWindow.dismiss();
        startActivity(FeedbackActivity.class);
      }
    });
    helpMenuView.findViewById(R.id.fl_service_phone).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helpPopupWindow.dismiss();
        startActivity(ServicePhoneActivity.class);
      }
    });
    helpMenuView.findViewById(R.id.fl_official_website).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helpPopupWindow.dismiss();
        startActivity(OfficialWebsiteActivity.class);
      }
    });
    helpMenuView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          helpPopupWindow.dismiss();
          return true;
        }
        return false;
      }
    });
    // Full width and wrapped height. The transparent background and focusable flag let the popup
    // take key events, while outside touches do not dismiss it.
    helpPopupWindow = new PopupWindow(helpMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    helpPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    helpPopupWindow.setFocusable(true);
    helpPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
    helpPopupWindow.setOutsideTouchable(false);
  }

  @OnClick({R.id.ll_edit, R.id.ll_help})
  protected void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_edit:
        // Passes the current connection flag, so the edit screen sees whether polling or the
        // disconnected state is active.
        startActivity(DeviceEditActivity.initIntent(getActivityForNotNull(), earphoneData, productData, isConnected));
        break;
      case R.id.ll_help:
        // Anchored to the activity's decor view so the menu appears at the bottom of the whole
        // window.
        helpPopupWindow.showAtLocation(getActivityForNotNull().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        break;
    }
  }

  /**
   * A level above 100 switches the views to the disconnected look: dimmed image, hidden logo,
   * battery icon and text, and a visible disconnect icon. Otherwise the normal look is shown.
   */
  private void putDeviceBatteryView(ImageView earphoneIv, TextView earphoneBattery, ImageView earphoneIcon, ImageView earphoneBatteryIv, ImageView earphoneDisconnectIv, int battery) {
    earphoneIv.setAlpha(battery > 100 ? 0.4f : 1.0f);
    earphoneIcon.setVisibility(battery > 100 ? View.INVISIBLE : View.VISIBLE);
    earphoneBatteryIv.setVisibility(battery > 100 ? View.INVISIBLE : View.VISIBLE);
    earphoneBattery.setVisibility(battery > 100 ? View.INVISIBLE : View.VISIBLE);
    earphoneDisconnectIv.setVisibility(battery > 100 ? View.VISIBLE : View.INVISIBLE);
    // The text is set even when it is hidden, so a disconnected side holds text like "255%" behind
    // the scenes.
    earphoneBattery.setText(battery + "%");
    // The icon is chosen by rounding down to ten-point steps: 57 picks the 50 icon, and 100 or
    // more (including 255) picks the 100 icon. A negative value matches no branch and leaves the
    // previous icon.
    if (battery >= 100) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_100);
    } else if (battery >= 90) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_90);
    } else if (battery >= 80) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_80);
    } else if (battery >= 70) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_70);
    } else if (battery >= 60) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_60);
    } else if (battery >= 50) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_50);
    } else if (battery >= 40) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_40);
    } else if (battery >= 30) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_30);
    } else if (battery >= 20) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_20);
    } else if (battery >= 10) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_10);
    } else if (battery >= 0) {
      earphoneBatteryIv.setImageResource(R.mipmap.icon_home_battery_0);
    }
  }

  /**
   * EventBus delivers this on the main thread. It stores and shows the left level, then asks for
   * the right level, which continues the polling round.
   */
  @Subscriber(mode = ThreadMode.MAIN, tag = "GAIA_GET_DEVICE_LEFT_BATTERY")
  private void getDeviceLeftBattery(int battery) {
    this.leftBattery = battery;
    putDeviceBatteryView(leftEarphoneIv, leftEarphoneBatteryTv, leftEarphoneLogoIv, leftEarphoneBatteryIv, leftEarphoneDisconnectIv, battery);
    getDeviceInfoModel.getDeviceRightBattery();
  }

  /**
   * The final step of a polling round. The connection check runs only here, so it always compares
   * the new right level with the most recent left level.
   */
  @Subscriber(mode = ThreadMode.MAIN, tag = "GAIA_GET_DEVICE_RIGHT_BATTERY")
  private void getDeviceRightBattery(int battery) {
    this.rightBattery = battery;
    putDeviceBatteryView(rightEarphoneIv, rightEarphoneBatteryTv, rightEarphoneLogoIv, rightEarphoneBatteryIv, rightEarphoneDisconnectIv, battery);
    judgeEarphoneConnectStatus();
  }
}
