/*
 * Drives a firmware upgrade over a Bluetooth connection and reports connection state, progress and
 * results to an OTAListener. The constructor looks up the bonded, currently connected device with
 * the given MAC, builds a DataUpgradeMode handler on the connector and connects at once. A
 * successful connect records status 2 in UpgradeState.statistics, and startOta requires that value
 * before it builds an UpgradeManager for the file. The manager's numeric codes are mapped to
 * listener calls, while its status listener releases or drops the connector. disconnect and
 * onDestroy tear down the link and task differently depending on whether startOta has run.
 */
package com.renmeza.qcylibrary.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renmeza.qcylibrary.OTAListener;
import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.wq.upgrade.BaseUpgradeHandler;
import com.renmeza.qcylibrary.wq.upgrade.DataUpgradeMode;
import com.renmeza.qcylibrary.wq.upgrade.UpgradeManager;
import com.renmeza.qcylibrary.wq.upgrade.UpgradeState;
import com.renmeza.qcylibrary.wq.goto_.constants.AbstractConnection;
import com.renmeza.qcylibrary.wq.ota.constants.bluetooth.BluetoothConnection;
import com.renmeza.qcylibrary.ota.protected_.DataCallback;
import com.renmeza.qcylibrary.ota.protected_.ResponseParser;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

public class WQPresenter {
    /**
     * Set by progress value -2 and cleared by -3; it selects which info message accompanies later
     * 0 to 100 progress values.
     */
    private boolean playingMusic;


    private Context context;

    private OTAListener listener;
    private BluetoothDevice device;


    private UpgradeManager otaTask = null;
    /**
     * Package-visible so ConnectionStateListener and DelayedStartTask can call it directly.
     */
    AbstractConnection connector = new BluetoothConnection();
    private BaseUpgradeHandler bleOta;
    /**
     * Logs the first two fields of each packet ResponseParser can parse; packets it returns null
     * for are ignored.
     */
    private DataCallback logCallback = packet -> {
        String[] values = ResponseParser.INSTANCE.parse(packet);
        if(values==null){
            return;
        }
        FileLogger.warn("WQPresenter",values[0]+", "+values[1]);
    };


    /**
     * Returns the bonded device whose address equals mac, but only when the adapter's connection
     * state is STATE_CONNECTED and that device reports itself connected; both checks go through
     * reflection, and any exception yields null.
     */
    private BluetoothDevice findConnectedDevice(String mac) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
            method.setAccessible(true);
            int state=(int)method.invoke(bluetoothAdapter);
            if(state==BluetoothAdapter.STATE_CONNECTED){
                Log.i("BLUETOOTH","BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                Log.i("BLUETOOTH", "devices:" + devices.size());
                // Devices that are not connected are skipped before the address check, so a bonded
                // but idle match still gives null; the comparison is exact, so "aa:bb" case
                // differs from "AA:BB".
                for (BluetoothDevice device1 : devices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device1);
                    if (isConnected) {
                        Log.e("BLUETOOTH","connected: "+device1.getName());
                    }else{
                        continue;
                    }
                    if (device1.getAddress().equals(mac)) {
                        return device1;
                    }
                }
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public WQPresenter(Context ctx, OTAListener l, String serverMac){
        // Must be set before connect() below, which calls onSPPConnectFail synchronously when no
        // device was found.
        listener=l;
        device = findConnectedDevice(serverMac);
        context = ctx;
        // The upgrade handler is built on the same connector, so its traffic uses the link opened
        // in connect.
        this.bleOta =  ( new DataUpgradeMode(connector));
        this.bleOta.setCallback(logCallback);
        connect();
    }

    private void scheduleDelayedStart() {
        // new Handler() binds to the calling thread's looper, so the packet is posted there one
        // second later.
        new Handler().postDelayed(new DelayedStartTask(this), 1000);
    }

    private void connect() {
        FileLogger.warn("WQPresenter", "开始连接");
        if (device != null) {
            // The first callback handles a completed connection, the second a later drop and the
            // third a failed attempt; each returns Unit.INSTANCE.
            connector.connect(device, ()-> {
                // Status 2 is the value startOta checks before it will start an upgrade.
                UpgradeState.statistics.setConnectionStatus(2);
                scheduleDelayedStart();
                FileLogger.warn("WQPresenter", "连接成功");
                // 延迟2秒后执行
                new Handler().postDelayed(() -> {
                    // Fires two seconds after connecting, one second after DelayedStartTask has
                    // fed its packet in.
                    listener.onSPPConnected();
                }, 2000);
                return Unit.INSTANCE;
            }, ()-> {
                // Runs before the listener is told, so the status is already -1 when
                // onSPPDisconnect fires.
                disconnect();
                FileLogger.warn("WQPresenter", "断开连接");
                listener.onSPPDisconnect();
                return Unit.INSTANCE;
            }, ()-> {
                // -2 marks a failed attempt and -1 a drop; startOta refuses both.
                UpgradeState.statistics.setConnectionStatus(-2);
                FileLogger.warn("WQPresenter", "连接失败");
                listener.onSPPConnectFail(-1);
                return Unit.INSTANCE;
            });
        } else {
            listener.onSPPConnectFail(-1);
        }
    }

    /**
     * Only resets the connection status until startOta has created an upgrade task; the link is
     * only dropped when that task is still running.
     */
    private void disconnect() {
        if(otaTask==null){
            UpgradeState.statistics.setConnectionStatus(-1);
            return;
        }
        // A task that has already stopped leaves the link up; the task is released in both cases.
        if(otaTask != null && !otaTask.getStopped()){
            connector.disConnect(null);
        }
        UpgradeState.statistics.setConnectionStatus(-1);
        otaTask.release();
    }



    /**
     * 100013 closes the upgrade's current state and 100014 restarts it, other codes are ignored;
     * needs startOta to have run, since otaTask is null until then.
     */
    protected void handleOtaCode(int code) {
        switch (code) {
            case 100013:
                otaTask.closeCurrentState();
                break;
            case 100014:
                otaTask.restart();
                break;
            default:
                break;
        }
    }

    protected void stopOtaTask() {
        otaTask.release();
    }

    /**
     * Before any upgrade, disconnect() only resets the status, so the link is dropped here first;
     * after startOta, disconnect() decides itself.
     */
    public void onDestroy() {
       if(otaTask==null){
           connector.disConnect(null);
       }
       disconnect();
    }


    public void startOta(String filePath) {
        // Refuses with onError(-1) unless the status is 2, as set by a successful connect.
        if (UpgradeState.statistics.getConnectionStatus() != 2) {
            listener.onError(-1,"连接失败");
            return;
        }
        FileLogger.warn("WQPresenter", "开始升级");
        // Each call builds a new UpgradeManager over the same handler and replaces any earlier
        // otaTask.
        otaTask = new UpgradeManager(bleOta, filePath);
        otaTask.setStatusListener(new ConnectionStateListener(this));
        otaTask.setListener((code, msg) -> {
            switch (code) {
                case -100001:
                    FileLogger.warn("WQPresenter", "MESSAGE_UPGRADE_FINISH_BY_USER:" + msg);
                    break;
                case 100012:
                    if (msg instanceof Integer) {
                        // -1 resets progress to 0 and reports a firmware download, -2 and -3 only
                        // toggle playingMusic, and 0 to 100 are percentages: 42 calls
                        // onProgressChange(42), then info type 2 or 0 by playingMusic. Other
                        // integers are only logged.
                        if ((Integer) msg == -1) {
                            listener.onProgressChange(0);
                            listener.onImportantInfo(1,"正在下载固件");
                        } else if ((Integer) msg == -2) {
                            playingMusic = true;
                        } else if ((Integer) msg == -3) {
                            playingMusic = false;
                        } else if ((Integer) msg >= 0 && (Integer) msg <= 100) {
                            listener.onProgressChange((Integer) msg);
                            if(playingMusic){
                                listener.onImportantInfo(2,"正在播放音乐，");
                            }else{
                                listener.onImportantInfo(0,"正在升级，请不要退出界面");
                            }

                        }
                    } else if (msg instanceof String) {
                        listener.onImportantInfo(0,(String) msg );
                    }

                    FileLogger.warn("WQPresenter", "MESSAGE_UPGRADE_PROGRESS:" + msg);
                    break;
                case 100000:
                    listener.onFinishOTA(0,"OTA 成功");
                    FileLogger.warn("WQPresenter", "MESSAGE_UPGRADE_FINISH_SUCCESS:" + msg);
                    break;
                case -100000:
                    // Failure text may come as a String or as an array, of which only the first
                    // element reaches the listener.
                    if (msg instanceof String) {
                        listener.onError(-2,(String)msg);
                    } else if (msg instanceof String[]) {
                        String result = ((String[]) msg)[0];
                        listener.onError(-2,result);
                    }
                    FileLogger.warn("WQPresenter", "MESSAGE_UPGRADE_FINISH_FAIL:" + msg);
                    break;
                case 100015:
                    if (msg instanceof String) {
                        listener.onImportantInfo(0,(String) msg);
                    } else if (msg instanceof String[]) {
                        listener.onImportantInfo(0,((String[]) msg)[0]);
                    }
                    FileLogger.warn("WQPresenter", "MESSAGE_INFORMATION:" + msg);
                    break;
                case 100013:
                    // Reported as error -3, but the task is neither paused nor released here.
                    listener.onError(-3,"电量低");
                    FileLogger.warn("WQPresenter", "MESSAGE_UPGRADE_PAUSE:" + msg);
                    break;
                case 100014:
                    FileLogger.warn("WQPresenter", "MESSAGE_UPGRADE_RESTART:" + msg);
                    break;
                case 200000:
                    listener.onError(-2,"双耳升级失败");
                    FileLogger.warn("WQPresenter", "ERROR_MESSAGE:" + msg);
                    // The only code in this listener that releases the task itself.
                    otaTask.release();
                    break;
                case 100016:
                    // Only list payloads are logged; nothing reaches the listener for this code.
                    if (msg instanceof List) {
                        FileLogger.warn("WQPresenter", "MESSAGE_UPGRADE_TIME:" + msg);
                    }
                    break;
                default:
                    break;
            }
        });
        otaTask.prepareAndStart();
        // Called only after prepareAndStart has returned.
        listener.onStartOTA();
    }


    /**
     * Drops the link and then releases the connector, the two steps ConnectionStateListener takes
     * separately on failure and success.
     */
    protected void resetConnection() {
        connector.disConnect(null);
        connector.release();
    }


}
