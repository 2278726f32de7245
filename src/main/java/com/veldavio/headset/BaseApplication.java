/*
 * Application subclass that runs one-time process setup in onCreate. It initialises shared
 * preferences, the device and OTA tools, a crash handler that writes under the app directory's log
 * folder, the Facebook SDK, and the Alibaba cloud push channel plus vendor push registration. It
 * keeps a static reference to itself and the default locale captured at startup, and both are read
 * later through getters. initCloudChannel registers for push asynchronously and, on Android O and
 * later, creates the notification channel.
 */
package com.veldavio.headset;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.facebook.FacebookSdk;
import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.crashlog.CrashApphandler;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.jalnefen.tool_base.util.tool.GaiaOTATool;

import java.io.File;
import java.util.Locale;

public class BaseApplication extends Application {
    /**
     * Static handle set in onCreate; getInstance returns null if it is read before the
     * application's onCreate has run.
     */
    private static BaseApplication instance;
    private Locale systemLanguageLocal;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup calls, so anything they reach that calls getInstance gets this
        // object rather than null.
        instance = this;

        /*初始化SP*/
        SpUtil.init(getApplicationContext(), "sound_peats");

        DeviceTools.init(this);

        GaiaOTATool.init(this);

        CrashApphandler.getInstance(DeviceTools.getAppDirectory(getApplicationContext()) + File.separator + "log")
                .init(getApplicationContext());

        // Snapshot of the default locale at launch; getSystemLanguageLocal keeps returning it even
        // if the default locale is changed later in the process.
        systemLanguageLocal = Locale.getDefault();

        FacebookSdk.sdkInitialize(getApplicationContext());

        initCloudChannel(this);
        //注册辅助 Push 厂商
        boolean isHuaWei = HuaWeiRegister.register(this);
        boolean isVivo = VivoRegister.register(getApplicationContext());
        boolean isOppo = OppoRegister.register(getApplicationContext(), "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        // The FCM route is registered only as a fallback, when none of the Huawei, Vivo or Oppo
        // registrations returns true.
        if (!isHuaWei && !isVivo && !isOppo) {
            GcmRegister.register(this,
                    "YOUR_FCM_SENDER_ID", // FCM 的 Sender ID
                    "YOUR_FCM_APPLICATION_ID");// FCM 的 Application ID
        }
    }

    public Locale getSystemLanguageLocal() {
        return systemLanguageLocal;
    }


    /**
     * Registration results arrive through the callback and are only logged, so a failed push
     * registration does not stop application start-up.
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("init cloudchannel success : ");
                LogUtil.e("cloudPushService.getDeviceId() : "+pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtil.e("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        // NotificationChannel exists only from API 26, so earlier versions skip this block
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mNotificationChannel = new NotificationChannel("1",
                    "notification channel",
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.setDescription("notification description");
            mNotificationChannel.enableLights(true);
            mNotificationChannel.setLightColor(Color.RED);
            mNotificationChannel.enableVibration(true);
            mNotificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mNotificationChannel);
        }

    }

}
