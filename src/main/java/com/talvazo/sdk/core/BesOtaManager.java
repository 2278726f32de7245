/*
 * Runs a two-phase device upgrade through one process-wide instance. Resource items are sent one
 * by one over an SPP dial-service connection, and then the firmware item goes through a separate
 * OTA service. startUpgrade splits the entity into a queue of resources and one firmware item.
 * startRes drains that queue as state messages confirm each item, and after a 2-second delay
 * startConnectFwService opens the firmware service, whose connect message triggers startOtaFw. The
 * size fields feed callProgressChange, which reports overall progress. release sets isRelease so
 * late events and delayed tasks do nothing, and clears isOtaing so a new run can start.
 */
package com.talvazo.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvazo.bessdk.BesSdkConstants;
import com.talvazo.bessdk.service.BesOtaService;
import com.talvazo.bessdk.service.base.BesServiceConfig;
import com.talvazo.bessdk.service.base.BesServiceListener;
import com.talvazo.bessdk.service.customerdial.CustomerDialService;
import com.talvazo.bessdk.utils.LogUtils;
import com.talvazo.sdk.device.HmDevice;
import com.talvazo.sdk.ota.OTADfuInfo;
import com.talvazo.sdk.ota.OTATask;
import com.talvazo.sdk.ota.RemoteOTAConfig;
import com.talvazo.sdk.utils.DeviceProtocol;
import com.talvazo.sdk.utils.OTAStatus;

import java.util.LinkedList;

public class BesOtaManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BesOtaManager instance;

    public final String TAG = "BesOtaManager";

    private CustomerDialService dialService;
    private BesOtaService fwService;
    private Context context;
    private BesOtaCallback besOtaCallback;
    /**
     * All three sizes are in bytes: completedSize counts only items the device has confirmed,
     * currentBinSize is the item in flight, and callProgressChange combines them.
     */
    private float totalSize; // 要升级的总大小（b）
    private float completedSize; // 已经完成的大小
    private float currentBinSize;// 当前正在大小
    /**
     * Starts true, so listener events and delayed tasks are ignored until a run begins; release
     * sets it back.
     */
    private boolean isRelease = true;
    /**
     * Once true, errors from the resource service are ignored, because that service is being
     * closed for the firmware phase.
     */
    private boolean isOtaResFinish = false; // 是否完成了 ota 资源传输
    private BesOtaEntity.OtaItem currentOta;
    /**
     * Queue of non-firmware items; the head is the item being transferred and is removed only
     * after the device confirms it.
     */
    private LinkedList<BesOtaEntity.OtaItem> otaItems = new LinkedList<>();
    private String mac;
    /**
     * If several items have type TYPE_FW, the loop in startUpgrade keeps the last one.
     */
    private BesOtaEntity.OtaItem otaFw;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set directly on the BLE firmware path or copied from otaFw on the SPP path; startOtaFw uses
     * its length as the current item size.
     */
    private byte[] otaData = new byte[0];
    // 标记是否正在升级，升级中不能重复调用
    private boolean isOtaing = false;


    private BesOtaManager() {
    }

    /**
     * 开始升级
     */
    public void startUpgrade(Context context, String mac, BesOtaEntity besOtaEntity, BesOtaCallback callback) {
        OtaLog.logI("OTA mac " + mac);
        // A second call during an active run is dropped without any callback, because isOtaing is
        // cleared only by release.
        if (isOtaing) {
            loge("OTA ing, Disallow repeat call");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Rejects an empty item list or a blank address with error code -1 before any state is
        // changed.
        if (besOtaEntity.otaDataList.isEmpty() || TextUtils.isEmpty(mac)) {
            OtaLog.logI("OTA data is nil or mac address is nil");
            callback.onFailure(-1, new Throwable("param error"));
            return;
        }
        // Resets everything left from a previous run, so progress starts from zero and no stale
        // items remain queued.
        isOtaing = true;
        isOtaResFinish = false;
        isRelease = false;
        totalSize = 0f;// 要升级的总大小（b）
        completedSize = 0f; // 已经完成的大小
        currentBinSize = 0f;// 当前正在大小
        this.context = context;
        besOtaCallback = callback;
        otaItems.clear();
        otaFw = null;
        this.mac = mac;
        BesOtaEntity.OtaItem otaItem;
        for (int i = 0; i < besOtaEntity.otaDataList.size(); i++) {
            otaItem = besOtaEntity.otaDataList.get(i);
            // totalSize counts firmware and resources alike; for example, a 1,024-byte resource
            // plus a 3,072-byte firmware gives 4,096, which is logged as 4 KB.
            totalSize += otaItem.bytes.length;
            sb.append(otaItem);
            if (otaItem.type == BesOtaEntity.OtaItem.TYPE_FW) {
                otaFw = otaItem;
            } else {
                otaItems.add(otaItem);
            }
        }

        int totalKb = (int) (totalSize / 1024);
        OtaLog.logI("OTA 总大小" + totalKb + "(kb)" + " list " + sb);
        if (OtaLog.isWriteFile) {
            LogUtils.writeLog(TAG, "initialize 总大小 " + totalKb + "kb");
        }
        callback.initialize();
        // 先传输资源
        if (!otaItems.isEmpty() || otaFw == null) {
            startConnectResService();
        } else {
            // 这里可能只升级固件
            // 1. otaFw != null
            // 2. otaItems.isEmpty() 为true
            // 判断为true说明 用户只给了固件升级包
            isOtaResFinish = true;
            startConnectFwService();
        }

    }

    /**
     * 中断升级
     */
    public void interruptUpgrade() {
        release("interruptUpgrade");
    }

    private void log(String msg) {
        OtaLog.logI(msg);
    }

    private void loge(String msg) {
        OtaLog.logE(msg);
    }

    // 创建登入服务升级资源成功再启动固件升级服务
    private void startConnectResService() {
        // Uses an SPP connection to the address with TOTA v2 enabled; the transfer starts from
        // onTotaConnectState, not here.
        BesServiceConfig config = new BesServiceConfig();
        config.setServiceUUID(BesSdkConstants.BES_SPP_CONNECT);
        config.setUseTotaV2(true);
        config.setTotaConnect(true);
        config.setDeviceProtocol(DeviceProtocol.PROTOCOL_SPP);
        HmDevice device = new HmDevice();
        device.setDeviceMAC(mac);
        device.setPreferredProtocol(DeviceProtocol.PROTOCOL_SPP);
        config.setDevice(device);
        log("创建资源服务: " + mac);
        dialService = new CustomerDialService(config, customerDialListener, context);
    }

    private final BesServiceListener customerDialListener = new BesServiceListener() {
        @Override
        public void onTotaConnectState(boolean b, HmDevice hmDevice) {
            log("customerDialListener-onTotaConnectState " + b);
            // Only a successful TOTA connection starts the queue; a false state does nothing here.
            if (b) {
                startRes();
            }
        }

        @Override
        public void onErrorMessage(int msg, HmDevice hmDevice) {
            loge("customerDialListener onErrorMessage " + msg);
            // Errors that arrive after the resource phase ended, or after release has nulled
            // dialService, are dropped so they don't fail a run that already moved on.
            if (isOtaResFinish) return;
            if (dialService == null) return;
            if (besOtaCallback != null) {

                if (OtaLog.isWriteFile) {
                    LogUtils.writeLog(TAG, "OTA资源报错" + msg);
                }

                besOtaCallback.onFailure(msg, new Throwable("OTA资源报错:错误码0x" + Integer.toHexString(msg)));
            }
            release("customerDialListener onErrorMessage");
        }

        @Override
        public void onStateChangedMessage(int msg, String s, HmDevice hmDevice) {
            if (isRelease) {
                loge("customerDialListener onStateChangedMessage isRelease" + " msg" + msg);
                return;
            }
            // 0x0304 confirms the current item: its size moves into completedSize and it leaves
            // the queue before startRes sends the next head.
            if (msg == 0x0304) { // ota 成功
                if (currentOta != null) {
                    completedSize += currentOta.bytes.length;
                    log("OTA：" + currentOta.type + " 成功," + "completedSize:" + completedSize);
                    otaItems.remove(currentOta);
                }
                startRes();
            } else if (msg == 0x01BC) { // 444 OTA 报错
                onErrorMessage(msg, hmDevice);
            } else if (msg == 0x0306) { // ota 进度 s = 进度
                try {
                    // For progress messages, s holds the percent of the current item; text that
                    // doesn't parse is skipped.
                    float progress = Float.parseFloat(s);
                    callProgressChange(progress);
                } catch (NumberFormatException e) {
                    // 忽略无法解析的进度
                }
            }
        }

        @Override
        public void onSuccessMessage(int i, HmDevice hmDevice) {
            log("customerDialListener onSuccessMessage " + i);

        }
    };

    /**
     * ota资源升级
     */
    private void startRes() {
        // Called after the connection opens and after each confirmed item, so it either sends the
        // queue head or, when the queue is empty, closes the resource phase.
        if (isRelease) {
            loge("startRes isRelease");
            return;
        }
        if (otaItems.isEmpty()) {
            log("OTA 资源完成了 ");
            isOtaResFinish = true;
            if (dialService != null) {
                log("OTA 资源服务断开 ");
                dialService.disconnected();
            }
            log("OTA 固件服务延迟2秒启动 ");
            // The firmware phase starts 2 seconds after the resource service is disconnected;
            // release removes this task, and the isRelease check guards it as well.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRelease) startConnectFwService();

                }
            }, 2000);
        } else {
            currentOta = otaItems.getFirst();
            log("开始OTA资源：" + currentOta);
            // Set before the transfer so that this item's progress percentage is scaled by its own
            // size.
            currentBinSize = currentOta.bytes.length;
            dialService.startTransfer(null, currentOta.bytes, currentOta.type, 0, currentOta.param);
        }

    }


    /**
     * 开始升级固件
     */
    public void startConnectFwService(Context context, String mac, byte[] otaData,
                                      BesOtaCallback callback) {
        // Standalone firmware-only entry. It connects over BLE with explicit OTA service,
        // characteristic and descriptor UUIDs, and sets totalSize to the image length so progress
        // spans this one image.
        if (isOtaing) {
            loge("OTA ing, Disallow repeat call");
            return;
        }
        isOtaing = true;
        isOtaResFinish = false;
        isRelease = false;
        totalSize = 0f;// 要升级的总大小（b）
        completedSize = 0f; // 已经完成的大小
        currentBinSize = 0f;// 当前正在大小
        this.context = context;
        besOtaCallback = callback;
        this.otaData = otaData;
        totalSize = otaData.length;
        BesServiceConfig config = new BesServiceConfig();
        HmDevice device = new HmDevice();
        device.setBleAddress(mac);
        config.setDevice(device);
        config.setDeviceProtocol(DeviceProtocol.PROTOCOL_BLE);
        config.setServiceUUID(BesSdkConstants.BES_OTA_SERVICE_OTA_UUID);
        config.setCharacteristicsUUID(BesSdkConstants.BES_OTA_CHARACTERISTIC_OTA_UUID);
        config.setDescriptorUUID(BesSdkConstants.BES_OTA_DESCRIPTOR_OTA_UUID);
        config.setUSER_FLAG(1);
        fwService = new BesOtaService(config, fwListener, context);
    }

    /**
     * Second phase of startUpgrade. With no firmware item, the resource-only run is reported as
     * success; otherwise it connects over SPP and copies otaFw.bytes into otaData for startOtaFw.
     */
    private void startConnectFwService() {
        if (isRelease) {
            loge("startConnectFwService  isRelease");
            return;
        }
        if (otaFw == null) {
            // 只升级了资源的成功了
            log("OTA 固件没有找到固件包直接成功 ");
            if (besOtaCallback != null) {
                besOtaCallback.onSuccess();
                if (OtaLog.isWriteFile) {
                    LogUtils.writeLog(TAG, "besOtaCallback.onSuccess()");
                }
            }
            release("startConnectFwService otaFw is null");
            return;
        }
        BesServiceConfig config = new BesServiceConfig();
        HmDevice device = new HmDevice();
        device.setDeviceMAC(mac);
        config.setDevice(device);
        config.setDeviceProtocol(DeviceProtocol.PROTOCOL_SPP);
        config.setServiceUUID(BesSdkConstants.BES_OTA_SERVICE_OTA_UUID);
        config.setUSER_FLAG(1);
        otaData = otaFw.bytes;
        log("创建OTA固件服务 ");
        fwService = new BesOtaService(config, fwListener, context);
    }

    private final BesServiceListener fwListener = new BesServiceListener() {

        @Override
        public void onTotaConnectState(boolean b, HmDevice hmDevice) {
            log("fwListener onTotaConnectState " + b);
        }

        @Override
        public void onErrorMessage(int msg, HmDevice hmDevice) {
            loge("fwListener onErrorMessage " + msg);
            if (besOtaCallback != null) {
                besOtaCallback.onFailure(msg, new Throwable("OTA固件报错:错误码0x" + Integer.toHexString(msg)));
            }
            if (OtaLog.isWriteFile) {
                LogUtils.writeLog(TAG, "OTA固件报错 0x" + Integer.toHexString(msg));
            }
            // Runs release only while fwService is still set, so a repeated error after release
            // does not release again; by then the callback is already null.
            if (fwService != null) {
                release("fwListener onErrorMessage ");
            }
        }

        @Override
        public void onStateChangedMessage(int msg, String s, HmDevice hmDevice) {
            // 666 means the service connected; the transfer starts 2 seconds later through
            // startOtaFw, which checks isRelease itself.
            if (msg == 666) { // ota 服务连接成功
                log("OTA固件服务连接成功 " + s);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startOtaFw();
                    }
                }, 2000);
            } else if (msg == 2336) {
                // 2336 is ignored without logging.
                return;
            } else if (msg == 0x01BC) { // 444 OTA 报错
                onErrorMessage(msg, hmDevice);
            } else {
                log("fw onStateChangedMessage 0x" + Integer.toHexString(msg) + "  " + s);
            }
        }

        @Override
        public void onSuccessMessage(int i, HmDevice hmDevice) {
            log("fwListener onSuccessMessage " + i);
            if (besOtaCallback != null) {
                besOtaCallback.onSuccess();
                if (OtaLog.isWriteFile) {
                    LogUtils.writeLog(TAG, "回调 onSuccess ");
                }
            }
            // The service is stopped and cleared here, so the following release finds fwService
            // null and skips stopping it again.
            if (fwService != null) {
                fwService.stopDataTransfer();
                fwService.disconnected();
                fwService = null;
            }
            release("fwListener onSuccessMessage");
        }
    };

    private void startOtaFw() {
        if (isRelease) {
            loge("startOtaFw isRelease");
            return;
        }
        RemoteOTAConfig config = new RemoteOTAConfig();
        // Progress uses otaData length, which both firmware paths set before connecting.
        currentBinSize = otaData.length;
        fwService.setOtaConfig(config);
        OTADfuInfo info = new OTADfuInfo("001", 0);
        log("开始OTA固件 startDataTransfer " + config);
        // Transfer progress goes through callProgressChange, which adds completedSize, so in a
        // full upgrade the bar continues from where the resources ended.
        fwService.startDataTransfer(info, new OTATask.StatusListener() {
            @Override
            public void onOTAStatusChanged(OTAStatus otaState, HmDevice hmDevice) {
                log("OTA固件 onOTAStatusChanged " + otaState);
            }

            @Override
            public void onOTAProgressChanged(float progress, HmDevice hmDevice) {
                callProgressChange(progress);
            }
        });
    }

    /**
     * Last reported value in tenths of a percent; onProgress fires only when this value changes.
     */
    int lastProgress = 0;

    private void callProgressChange(float progress) {
        // 传入过来的是已经完成的部分
        float r = ((progress / 100) * currentBinSize + completedSize) / totalSize * 1000;
        if (lastProgress != (int) r) {
            lastProgress = (int) r;
            if (besOtaCallback != null) {
                besOtaCallback.onProgress((float) lastProgress / 10.0f); // 0-100
            }
        }
    }

    /**
     * 释放资源
     */
    public void release(String reason) {
        // Can run more than once: each step either resets a field or checks a service for null
        // before using it.
        log("BesOtaManager release:" + reason);
        completedSize = 0f;
        currentBinSize = 0f;
        totalSize = 0f;
        isOtaing = false;
        // Pending delayed tasks are removed; late listener events check this flag and do nothing.
        isRelease = true;
        handler.removeCallbacksAndMessages(null);
        isOtaResFinish = false;
        // Dropping the context and callback means later listener events report nothing to the
        // caller.
        context = null;
        besOtaCallback = null;
        otaItems.clear();
        if (dialService != null) {
            dialService.disconnected();
        }
        if (fwService != null) {
            fwService.stopDataTransfer();
            fwService.disconnected();
        }
        // Nulling the services lets later error and success paths see that the run has ended.
        dialService = null;
        fwService = null;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads from each creating one.
     */
    public static BesOtaManager getInstance() {
        if (instance == null) {
            synchronized (BesOtaManager.class) {
                if (instance == null) {
                    instance = new BesOtaManager();
                }
            }
        }
        return instance;
    }
}
