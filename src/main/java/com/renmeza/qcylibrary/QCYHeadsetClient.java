/*
 * Drives BLE earbuds. It reads status from advertising data, connects through bleClient, sends
 * commands and turns notification packets into HeadsetListener callbacks. Each read or write
 * becomes a request object appended to a per-device DeviceCommandQueue, so commands for one device
 * stay in the order they were issued. Most commands wrap one encoded sub-command with
 * PacketParser.buildPacket; button and EQ payloads go out as encoded. Incoming packets are split
 * into DataBean objects by PacketParser and dispatched by type. Errors and events reach the caller
 * only after setListener has been called; until then they are dropped.
 */
package com.renmeza.qcylibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.syvivo.bluetooth.library.connect.options.BleConnectOptions;
import com.syvivo.bluetooth.library.search.SearchRequest;
import com.renmeza.qcylibrary.dataBean.CompactnessDataBean;
import com.renmeza.qcylibrary.dataBean.DataBean;
import com.renmeza.qcylibrary.dataBean.EQDataBean;
import com.renmeza.qcylibrary.dataBean.EQParamBean;
import com.renmeza.qcylibrary.dataBean.IndexedFlagBean;
import com.renmeza.qcylibrary.dataBean.KeyValueDataBean;
import com.renmeza.qcylibrary.dataBean.LedModeDataBean;
import com.renmeza.qcylibrary.dataBean.MacAddressBean;
import com.renmeza.qcylibrary.dataBean.NameBean;
import com.renmeza.qcylibrary.dataBean.NoiseDataBean;
import com.renmeza.qcylibrary.dataBean.PacketParser;
import com.renmeza.qcylibrary.dataBean.PairListDataBean;
import com.renmeza.qcylibrary.dataBean.PairnameDataBean;
import com.renmeza.qcylibrary.dataBean.QCYDeviceBean;
import com.renmeza.qcylibrary.dataBean.SignedByteBean;
import com.renmeza.qcylibrary.dataBean.SlotStatusBean;
import com.renmeza.qcylibrary.dataBean.SwitchBean;
import com.renmeza.qcylibrary.dataBean.ToggleBean;
import com.renmeza.qcylibrary.dataBean.TripleValueBean;
import com.renmeza.qcylibrary.dataBean.FlagBean;
import com.renmeza.qcylibrary.dataBean.AlarmSwitchBean;
import com.renmeza.qcylibrary.dataBean.UnsignedByteBean;
import com.renmeza.qcylibrary.worker.DeviceCommandQueue;
import com.renmeza.qcylibrary.operation.KeyedWriteRequest;
import com.renmeza.qcylibrary.operation.ReadRequest;
import com.renmeza.qcylibrary.operation.ReadResultCallback;
import com.renmeza.qcylibrary.operation.WriteRequest;
import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

// 耳机控制
public class QCYHeadsetClient {
    private static final String LOG_TAG = "BESLibrary";
    public static final int NOISEMODE_AncOn = 99; // 降噪模式（开启）
    public static final int NOISEMODE_AncOff = 2; // 降噪模式（关闭）
    public static final int NOISEMODE_Transparent = 165; // 降噪模式（通透）

    public static final String PROMPT_NAME_ZH = "";
    public static final String PROMPT_NAME_EN = "";
    public static final String PROMPT_NAME_JA = "";
    public static final String PROMPT_NAME_DE = "";
    private static final String EMPTY_FOR = "";
    private static final String EMPTY_NEW = "";
    private static final String EMPTY_ELSE = "";
    private static final String EMPTY_CASE = "";
    private static final String EMPTY_IF = "";
    private static final String EMPTY_TRY = "";
    /**
     * Serves two roles: the one-byte step from an advertising length byte to its type byte, and
     * the low-bit mask for the side flag.
     */
    private static final int MAX_ONE =
            1;
    static final UUID SERVICE_UUID = UUID.fromString("");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("");
    HashMap<String, Integer> functions;
    /**
     * Per-device list of allowed names. When a device has a list, reads and writes whose
     * upper-cased name is not in it are refused; a device with no entry accepts everything.
     * Nothing in this class adds entries.
     */
    HashMap<String, ArrayList<String>> buttonEvents;
    /**
     * Entries are created lazily by getCommandQueue and never removed here, so a device keeps its
     * queue for the life of this client.
     */
    private HashMap<String, DeviceCommandQueue> devQueue = new HashMap<>(); // 设备 ---> 命令队列
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private boolean debugEnabled = true; // 打印日志开关
    private Handler handler; // 消息处理 Handler
    private Context context;
    ScanBLEListener scanListener;
    HeadsetListener headsetListener;
    /**
     * Handed to bleClient together with the service UUID when connectDevice finds the device
     * already connected.
     */
    com.syvivo.bluetooth.library.instanceof_.break_.this_ notifyCallback = new EmptyListener(this);
    // 蓝牙连接状态回调
    private final com.syvivo.bluetooth.library.instanceof_.goto_.do_ linkStateCallback = new ConnectionStateCallback(this);
    private int unusedCounter;
    /**
     * These six fields cache the last battery report from any device; each report overwrites all
     * of them.
     */
    private int leftBattery;
    private int rightBattery;
    private int boxBattery;
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean boxCharging;
    /**
     * Function values for the buttonEvent argument of setButtonFunction.
     */
    public static final int FUNID_NONE = 0;
    public static final int FUNID_PLAYPAUSE = 1;
    public static final int FUNID_PERVIOUS = 2;
    public static final int FUNID_NEXT = 3;
    public static final int FUNID_ASSISTANT = 4;
    public static final int FUNID_ADD = 5;
    public static final int FUNID_SUB = 6;
    public static final int FUNID_GAME = 7;
    public static final int FUNID_ANC = 11;
    /**
     * Key values for the keyID argument of setButtonFunction, sent as decimal strings.
     */
    public static final int KEYID_MUSIC_LEFT_SINGLE = 1;
    public static final int KEYID_MUSIC_RIGHT_SINGLE = 2;
    public static final int KEYID_MUSIC_LEFT_DOUBLE = 3;
    public static final int KEYID_MUSIC_RIGHT_DOUBLE = 4;
    public static final int KEYID_MUSIC_LEFT_THREE = 5;
    public static final int KEYID_MUSIC_RIGHT_THREE = 6;
    /**
     * Shared by every request object, scan and connection call made by this client.
     */
    com.syvivo.bluetooth.library.do_ bleClient;
    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. Any error found here is reported before a listener can be set, so it is not delivered.
     */
    public QCYHeadsetClient(Context context) {
        logDebug("new Instance");
        initBluetooth(context);
        this.functions = new HashMap<>();
        this.buttonEvents = new HashMap<>();
        this.handler = new Handler();
        bleClient = new com.syvivo.bluetooth.library.do_(context);
    }

    /**
     * context must be assigned before checkBluetoothAvailable, because that check first tests
     * context through checkInitialized.
     */
    private void initBluetooth(Context context) {
        logDebug("initLibrary");
        this.context = context;
        this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        checkBluetoothAvailable();
        FileLogger.init(context);
    }

    /**
     * Codes used in this class: -1 when context is missing, -2 when BLE is unusable. Silently
     * dropped when no listener is set.
     */
    private void reportError(String devBLEAddress, int code) {
        if (this.headsetListener != null) {
            this.headsetListener.onError(devBLEAddress, code, false);
        }
    }

    /**
     * Slot 0 is read as left, 1 as right and 2 as the case, for both level and charging flag. Null
     * data updates nothing and fires no callback.
     */
    final void handleBatteryData(String devBLEAddress, byte[] data) {
        if (data != null) {
            SlotStatusBean slotStatusBean = new SlotStatusBean(data);
            this.leftBattery = slotStatusBean.getLevel(0);
            this.rightBattery = slotStatusBean.getLevel(1);
            this.boxBattery = slotStatusBean.getLevel(2);
            this.leftCharging = slotStatusBean.isFlag(0);
            this.rightCharging = slotStatusBean.isFlag(1);
            this.boxCharging = slotStatusBean.isFlag(2);
            if (this.headsetListener != null) {
                this.headsetListener.onBatteryChange(devBLEAddress, this.leftBattery, this.rightBattery, this.boxBattery, this.leftCharging, this.rightCharging, this.boxCharging);
            }
        }
    }

    /**
     * Returns false and reports -1 when context is null; the connect path calls it before touching
     * Bluetooth.
     */
    private boolean checkInitialized(String deviceID) {
        if (this.context == null) {
            reportError(deviceID, -1);
            return false;
        }
        return true;
    }

    private void logDebug(String msg) {
        if (debugEnabled) {
            Log.d(LOG_TAG, msg);
            FileLogger.warn(LOG_TAG, msg);
        }
    }

    /**
     * Synchronized so that two threads asking for the same new device cannot each create and store
     * a separate queue.
     */
    final synchronized DeviceCommandQueue getCommandQueue(String deviceID) {
        if (this.devQueue.containsKey(deviceID)) {
            return this.devQueue.get(deviceID);
        }
        DeviceCommandQueue queue = new DeviceCommandQueue();
        this.devQueue.put(deviceID, queue);
        return queue;
    }

    /**
     * All three failures (no BLE feature, no adapter, adapter off) report the same -2, so a
     * listener cannot tell them apart. It only reports; construction continues either way.
     */
    private void checkBluetoothAvailable() {
        if (!checkInitialized(null)) {
            return;
        }
        if (!this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            reportError(null, -2);
        } else if (this.bluetoothAdapter == null) {
            reportError(null, -2);
        } else if (!this.bluetoothAdapter.isEnabled()) {
            reportError(null, -2);
        }
    }

    /**
     * Packets are parsed even without a listener, but nothing is delivered then. Beans are handled
     * in parsed order, and the if-chain stops at the first matching type. Types with empty
     * branches are recognised but not forwarded.
     */
    final void handleNotifyData(String deviceID, byte[] data) {
        ArrayList<DataBean> dataBeans = PacketParser.parseDataBeans(data);
        if (this.headsetListener != null) {
            for (DataBean dataBean : dataBeans) {
                if (dataBean instanceof NoiseDataBean) {
                    this.headsetListener.onNoiseValueChange(deviceID, ((NoiseDataBean) dataBean).getNoiseMode(), ((NoiseDataBean) dataBean).getNoiseLevel());
                } else if (dataBean instanceof com.renmeza.qcylibrary.dataBean.AncSettingDataBean) {
                } else if (dataBean instanceof TripleValueBean) {
                } else if (dataBean instanceof FlagBean) {
                } else if (dataBean instanceof AlarmSwitchBean) {
                    this.headsetListener.onSleepChange(deviceID, ((AlarmSwitchBean) dataBean).isEnabled());
                } else if (dataBean instanceof SwitchBean) {
                    this.headsetListener.onDiyanshiChangeChange(deviceID, ((SwitchBean) dataBean).isEnabled());
                } else if (dataBean instanceof SignedByteBean) {
                } else if (dataBean instanceof ToggleBean) {
                } else if (dataBean instanceof LedModeDataBean) {
                } else if (dataBean instanceof CompactnessDataBean) {
                } else if (dataBean instanceof UnsignedByteBean) {
                } else if (dataBean instanceof PairnameDataBean) {
                    this.headsetListener.onPairNameResult(deviceID, (PairnameDataBean) dataBean);
                } else if (dataBean instanceof PairListDataBean) {
                } else if (dataBean instanceof MacAddressBean) {
                    this.headsetListener.onBTInfoChange(deviceID, ((MacAddressBean) dataBean).getMacAddress());
                } else if (dataBean instanceof NameBean) {
                    this.headsetListener.onPromptNameChange(deviceID, ((NameBean) dataBean).getName());
                } else if (dataBean instanceof IndexedFlagBean) {
                    IndexedFlagBean bean = (IndexedFlagBean) dataBean;
                    // Only indices 35 and 36 are forwarded; any other index is ignored.
                    switch (bean.getIndex()) {
                        case 35:
                            this.headsetListener.onLDACChange(deviceID, bean.isFlag());
                            break;
                        case 36:
                            this.headsetListener.onMultipointConnectChange(deviceID, bean.isFlag());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sent as a plain write; the boolean from sendBleData is discarded, so a refused command fails
     * silently here and in the other command wrappers.
     */
    public void changePairName(String deviceID, String name) {
        byte[] data = PacketParser.buildPacket(new byte[][]{PairnameDataBean.getNameCmd(name)});
        sendBleData(deviceID, "", data);
    }

    public void changePromptToneType(String deviceID, String promptType) {
        byte[] data = PacketParser.buildPacket(new byte[][]{NameBean.encodeName(promptType)});
        sendBleData(deviceID, "", data);
    }

    /**
     * Returns null when there is no scan record, reading the manufacturer data throws, or the
     * payload has fewer than 24 bytes, the highest index read being 23. The payload excludes the
     * two company-ID bytes. So customData[i] equals raw record byte pos+4+i in the other overload,
     * e.g. customData[4] is pos+8.
     */
    public QCYDeviceBean checkQCYDevices(ScanResult result) {
        if (result == null) {
            return null;
        }
        ScanRecord record = result.getScanRecord();
        if (record == null) {
            return null;
        }
        byte[] customData = null;
        try {
            customData = record.getManufacturerSpecificData(21036);
        } catch (Exception e) {
            return null;
        }
        if (customData == null || customData.length < 24) {
            return null;
        }
        // Big-endian, with & 255 to stop sign extension: bytes 0x12, 0x34 give 0x1234 = 4660, and
        // 0x80 counts as 128, not -128.
        int modelID = ((customData[0] & 255) << 8) + (customData[1] & 255);
        String mac = String.format("", Byte.valueOf(customData[12]), Byte.valueOf(customData[11]), Byte.valueOf(customData[13]), Byte.valueOf(customData[16]), Byte.valueOf(customData[15]), Byte.valueOf(customData[14])).toUpperCase();
        String otherMac = String.format("", Byte.valueOf(customData[19]), Byte.valueOf(customData[18]), Byte.valueOf(customData[20]), Byte.valueOf(customData[23]), Byte.valueOf(customData[22]), Byte.valueOf(customData[21])).toUpperCase();
        QCYDeviceBean qcyDevice = new QCYDeviceBean();
        byte twsFlag = customData[4];
        byte sideFlag = customData[3];
        byte leftFlag = customData[5];
        byte rightFlag = customData[6];
        byte boxFlag = customData[7];
        byte popCount = customData[17];
        qcyDevice.setBleMac(result.getDevice().getAddress());
        qcyDevice.setMac(mac);
        qcyDevice.setOtherMac(otherMac);
        qcyDevice.setModelID(modelID);
        qcyDevice.setPopCount(popCount & 255);
        // Open if either bit 0x02 or 0x20 is set. TWS uses bit 0x40. For twsFlag 0x60: &34 is
        // 0x20, so open; &64 is 0x40, so TWS.
        qcyDevice.setOpenFlag((twsFlag & 34) != 0);
        qcyDevice.setLeft((sideFlag & MAX_ONE) != 0);
        qcyDevice.setTWS((twsFlag & 64) != 0);
        // Bit 7 is the charging flag and the low seven bits are the level. For 0xE4, the charge
        // bit is set and the level is 0x64 = 100. The sign-extended byte ANDed with -128 is
        // non-zero exactly when bit 7 is set.
        qcyDevice.setLeftCharge((leftFlag & Byte.MIN_VALUE) != 0);
        qcyDevice.setRightCharge((rightFlag & Byte.MIN_VALUE) != 0);
        qcyDevice.setBoxCharge((boxFlag & Byte.MIN_VALUE) != 0);
        qcyDevice.setLeftBattery(leftFlag & Byte.MAX_VALUE);
        qcyDevice.setRightBattery(rightFlag & Byte.MAX_VALUE);
        qcyDevice.setBoxBattery(boxFlag & Byte.MAX_VALUE);
        return qcyDevice;
    }

    /**
     * Walks advertising structures, each a length byte followed by that many bytes starting with
     * the type byte. It returns the first record whose company ID matches, or null on malformed or
     * non-matching input.
     */
    public QCYDeviceBean checkQCYDevices(String deviceID, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int pos = 0;
        while (scanRecord.length > pos) {
            int cursor = pos + MAX_ONE;
            // The length is a signed byte, so lengths above 127 become negative. Those, and a zero
            // length such as trailing padding, end the walk with null instead of skipping ahead.
            int length = scanRecord[pos];
            if (length <= 0 || cursor >= scanRecord.length) {
                return null;
            }
            // manufacturer specific data
            if (scanRecord[cursor] == -1) {
                // Makes sure both ID pairs, up to pos+5, lie inside the array before they are
                // read.
                if (pos + 5 >= scanRecord.length) {
                    return null;
                }
                // The two ID bytes are combined high byte first here. ScanRecord reads the same
                // bytes low byte first, so 11346 (0x2C52) here matches 21036 (0x522C) in the other
                // overload.
                int companyID = ((scanRecord[pos + 2] & 255) << 8) + (scanRecord[pos + 3] & 255);
                int modelID = ((scanRecord[pos + 4] & 255) << 8) + (scanRecord[pos + 5] & 255);
                cursor = pos + 6;
                if (companyID == 11346) {
                    // pos+27 is the highest index read below, so this keeps every access in
                    // bounds.
                    if (pos + 27 >= scanRecord.length) {
                        return null;
                    }
                    String mac = String.format("", Byte.valueOf(scanRecord[pos + 16]), Byte.valueOf(scanRecord[pos + 15]), Byte.valueOf(scanRecord[pos + 17]), Byte.valueOf(scanRecord[pos + 20]), Byte.valueOf(scanRecord[pos + 19]), Byte.valueOf(scanRecord[pos + 18])).toUpperCase();
                    String otherMac = String.format("", Byte.valueOf(scanRecord[pos + 23]), Byte.valueOf(scanRecord[pos + 22]), Byte.valueOf(scanRecord[pos + 24]), Byte.valueOf(scanRecord[pos + 27]), Byte.valueOf(scanRecord[pos + 26]), Byte.valueOf(scanRecord[pos + 25])).toUpperCase();
                    QCYDeviceBean qcyDevice = new QCYDeviceBean();
                    // Unlike the ScanResult overload, the BLE address comes from the caller, not
                    // from the record.
                    qcyDevice.setBleMac(deviceID);
                    qcyDevice.setMac(mac);
                    qcyDevice.setOtherMac(otherMac);
                    qcyDevice.setModelID(modelID);
                    qcyDevice.setPopCount(scanRecord[pos + 21] & 255);
                    byte twsFlag = scanRecord[pos + 8];
                    qcyDevice.setOpenFlag((twsFlag & 34) != 0);
                    qcyDevice.setLeft((scanRecord[pos + 7] & MAX_ONE) != 0);
                    qcyDevice.setTWS((twsFlag & 64) != 0);
                    byte leftFlag = scanRecord[pos + 9];
                    byte rightFlag = scanRecord[pos + 10];
                    byte boxFlag = scanRecord[pos + 11];
                    qcyDevice.setLeftCharge((leftFlag & Byte.MIN_VALUE) != 0);
                    qcyDevice.setRightCharge((rightFlag & Byte.MIN_VALUE) != 0);
                    qcyDevice.setBoxCharge((boxFlag & Byte.MIN_VALUE) != 0);
                    qcyDevice.setLeftBattery(leftFlag & Byte.MAX_VALUE);
                    qcyDevice.setRightBattery(rightFlag & Byte.MAX_VALUE);
                    qcyDevice.setBoxBattery(boxFlag & Byte.MAX_VALUE);
                    return qcyDevice;
                }
            }
            pos = cursor + length;
        }
        return null;
    }

    public void clearPaired(String deviceID) {
        byte[] data = PacketParser.buildPacket(new byte[][]{DataBean.getClearPairCMD()});
        sendBleData(deviceID, "", data);
    }

    public boolean connectDevice(String deviceID) {
        // Defaults: 3 tries, 20000 ms, automatic reconnect on.
        return connectDevice(deviceID, 3, 20000, true);
    }

    /**
     * Returns true both when a connection attempt is started and when the device is already
     * connected. Returns false only for a missing context or a null deviceID, so true does not
     * mean the link is up.
     */
    public boolean connectDevice(final String deviceID, int tryCount, int connectTime, boolean autoConnect) {
        if (!checkInitialized(deviceID)) {
            logDebug("connect device no init.");
            return false;
        } else if (deviceID == null) {
            return false;
        } else {
            if (!isBleConnected(deviceID)) {
                // Exceptions from this first call are swallowed so that the registration on the
                // next line still runs.
                try {
                    bleClient.do__12(deviceID, this.linkStateCallback);
                } catch (Exception e) {
                }
                bleClient.if__6(deviceID, this.linkStateCallback);
                // Only tryCount and connectTime come from the caller; the other two option values
                // are fixed.
                BleConnectOptions options = new com.syvivo.bluetooth.library.connect.options.if_().do__3(tryCount)
                        .if__2(connectTime).for__2(3).new__2(20000).do__2();
                FileLogger.warn("", "发起连接 》》》》" + deviceID);
                // autoConnect is passed only to ServiceDiscoveryCallback, which receives this
                // client and the device ID.
                bleClient.do__9(deviceID, options, new ServiceDiscoveryCallback(this, deviceID,autoConnect));
            } else {
                bleClient.if__8(deviceID, SERVICE_UUID, UUID.fromString(""), this.notifyCallback);
                FileLogger.warn("", "" + deviceID + "");
                bleClient.if__7(deviceID, SERVICE_UUID, UUID.fromString(""), new GattNotifyHandler(this, deviceID));
                // State 2 is reported at once here, the same value isBleConnected treats as
                // connected.
                if (this.headsetListener != null) {
                    this.headsetListener.onConnectionStateChange(deviceID, 2);
                }
            }
            return true;
        }
    }

    /**
     * Returns true whatever bleClient does.
     */
    public boolean disConnectDevice(final String deviceID) {
        bleClient.if__5(deviceID);
        logDebug("disconnect Device error: difference mac.");
        return true;
    }

    public void diyanshi(String deviceID, boolean enable) {
        byte[] data = PacketParser.buildPacket(new byte[][]{SwitchBean.buildSetCommand(enable)});
        // Uses a keyed write, like setNoiseMode, sleepMode and requestSettingData; the other
        // commands use a plain WriteRequest.
        sendBleCmdData(deviceID, "", data);
    }

    public void factoryReset(String deviceID) {
        byte[] data = PacketParser.buildPacket(new byte[][]{DataBean.getFactoryResetCMD()});
        sendBleData(deviceID, "", data);
    }

    public void getBTConnectedInfo(String deviceID) {
        // Builds a packet from zero sub-commands.
        byte[] data = PacketParser.buildPacket(new byte[0][]);
        sendBleData(deviceID, "", data);
    }

    public void getBattery(String deviceID) {
        // The boolean from readBleData is dropped, so a refused read gives no callback and no
        // error. The same holds for getVersion, readEQ, readButtonFunction and readEarbudSetting.
        readBleData(deviceID, "", new DataForwarder(this));
    }

    public int getBoundState(String mac) {
        return bleClient.for__2(mac);
    }

    /**
     * Logs on every query, so each isBle* helper below adds one log line per call.
     */
    public int getConnectState(String mac) {
        int state = bleClient.new__2(mac);
        FileLogger.warn(LOG_TAG, "" + mac + "" + state);
        return state;
    }

    public void getVersion(String deviceID) {
        readBleData(deviceID, "", new VersionListener(this));
    }

    public boolean isBleConnected(String mac) {
        // isBleConnected, isBleConnecting and isBleDisconnected test for 2, 1 and 0 from a fresh
        // getConnectState call.
        return getConnectState(mac) == 2;
    }

    public boolean isBleConnecting(String mac) {
        return getConnectState(mac) == 1;
    }

    public boolean isBleDisconnected(String mac) {
        return getConnectState(mac) == 0;
    }

    /**
     * If the queue already holds a request it considers equal, the new one is not added and its
     * callback is discarded, yet true is still returned. The earlier request keeps its own
     * callback.
     */
    public boolean readBleData(String deviceID, String name, ReadResultCallback callback) {
        if (deviceID == null || !deviceID.matches("")) {
            return false;
        }
        ArrayList<String> cmds = this.buttonEvents.get(deviceID);
        if (cmds != null && !cmds.contains(name.toUpperCase())) {
            return false;
        }
        ReadRequest request = new ReadRequest(deviceID, this.bleClient, name);
        DeviceCommandQueue queue = getCommandQueue(deviceID);
        if (!queue.contains(request)) {
            request.setCallback(callback);
            queue.addLast(request);
        }
        return true;
    }

    public void readButtonFunction(String deviceID) {
        readBleData(deviceID, "", new ButtonFunctionListener(this));
    }

    /**
     * Bypasses the command queue and calls bleClient directly. UUID.fromString throws
     * IllegalArgumentException on a malformed UUID string.
     */
    public void readCommonBLEdata(String deviceID, String serviceUUID, String characteristic, com.syvivo.bluetooth.library.instanceof_.break_.try_ notifyListener) {
        this.bleClient.do__15(deviceID, UUID.fromString(serviceUUID), UUID.fromString(characteristic), notifyListener);
    }

    public void readEQ(String deviceID) {
        readBleData(deviceID, "", new EqDataListener(this));
    }

    public void readEarbudSetting(String deviceID) {
        readBleData(deviceID, "", new CommandForwarder(this));
    }

    public void requestSettingData(String deviceID, int bit) {
        byte[] data = PacketParser.buildPacket(new byte[][]{DataBean.getRequestDataCMD(bit)});
        // Logs the full packet as hex before queuing it.
        FileLogger.warn("", "" + HexUtil.bytesToHex(data));
        sendBleCmdData(deviceID, "", data);
    }

    public void resetDefaultSetting(String deviceID) {
        byte[] data = PacketParser.buildPacket(new byte[][]{DataBean.getResetDefaultCMD()});
        sendBleData(deviceID, "", data);
    }

    public void restartDevice(String deviceID) {
        byte[] data = PacketParser.buildPacket(new byte[0][]);
        sendBleData(deviceID, "", data);
    }

    /**
     * Each call replaces the stored listener, so only the latest scan's listener is kept.
     */
    public void scanEarbuds(ScanBLEListener scanListener) {
        this.scanListener = scanListener;
        SearchRequest request = new com.syvivo.bluetooth.library.search.catch_().if__3(60000, 6).do__2();
        ScanListenerAdapter listener = new ScanListenerAdapter(this);
        this.bleClient.do__6(request, listener);
    }

    /**
     * Unlike readBleData, writes are never checked for duplicates, so repeating a command queues
     * it again.
     */
    public boolean sendBleCmdData(String deviceID, String characteristic, byte[] data) {
        ArrayList<String> cmds = this.buttonEvents.get(deviceID);
        if (cmds != null && !cmds.contains(characteristic.toUpperCase())) {
            return false;
        }
        KeyedWriteRequest request = new KeyedWriteRequest(deviceID, this.bleClient, characteristic, data);
        getCommandQueue(deviceID).addLast(request);
        return true;
    }

    public boolean sendBleData(String deviceID, String characteristic, byte[] data) {
        ArrayList<String> cmds = this.buttonEvents.get(deviceID);
        if (cmds != null && !cmds.contains(characteristic.toUpperCase())) {
            return false;
        }
        WriteRequest request = new WriteRequest(deviceID, this.bleClient, characteristic, data);
        getCommandQueue(deviceID).addLast(request);
        return true;
    }

    /**
     * The key becomes its decimal string; for example KEYID_MUSIC_LEFT_DOUBLE with FUNID_NEXT
     * sends the map {"3": 3}.
     */
    public void setButtonFunction(String deviceID, int keyID, int buttonEvent) {
        HashMap<String, Integer> function = new HashMap<>();
        function.put("" + keyID, buttonEvent);
        setButtonFunction(deviceID, function);
    }

    public void setButtonFunction(String deviceID, HashMap<String, Integer> function) {
        // Sent as encoded, without PacketParser.buildPacket, as are both EQ setters.
        byte[] data = KeyValueDataBean.encode(function);
        sendBleData(deviceID, "", data);
    }

    public void setButtonFunctionDefault(String deviceID) {
        byte[] data = PacketParser.buildPacket(new byte[0][]);
        sendBleData(deviceID, "", data);
    }

    /**
     * Controls both the logcat output and the file log in logDebug.
     */
    public void setDebug(boolean enable) {
        debugEnabled = enable;
    }

    public void setEQ(String deviceID, int eqType, byte[] data) {
        byte[] sendData = EQDataBean.getSetEqCMD(eqType, data);
        sendBleData(deviceID, "", sendData);
    }

    /**
     * Layout: byte 0 is zero; bytes 1–2 hold globalGain×100, low byte first; then six bytes per
     * band hold frequency, gain×100 and Q×100, each low byte first. Ten bands give 3 + 60 = 63
     * bytes, and an empty list gives 3 bytes.
     */
    public void setEQWtihQFG(String deviceID, float globalGain, ArrayList<EQParamBean> eQparamBeans) {
        byte[] data = new byte[(eQparamBeans.size() * 6) + 3];
        data[0] = 0;
        // Negative gains keep their two's-complement low 16 bits. -1.5 gives -150, sent as 0x6A
        // 0xFF. The int cast truncates toward zero, and values beyond 16 bits lose their upper
        // bits.
        int scaledGain = (int) (globalGain * 100.0f);
        data[1] = (byte) (scaledGain & 255);
        data[2] = (byte) ((scaledGain & 65280) >> 8);
        for (int i = 0; i < eQparamBeans.size(); i++) {
            EQParamBean eQparamBean = eQparamBeans.get(i);
            data[(i * 6) + 3] = (byte) (eQparamBean.getFrequency() & 255);
            data[(i * 6) + 4] = (byte) ((eQparamBean.getFrequency() & 65280) >> 8);
            data[(i * 6) + 5] = (byte) (((int) (eQparamBean.getGain() * 100.0f)) & 255);
            data[(i * 6) + 6] = (byte) ((((int) (eQparamBean.getGain() * 100.0f)) & 65280) >> 8);
            // For Q 0.707, ×100 is 70.7, truncated to 70, sent as 0x46 0x00.
            data[(i * 6) + 7] = (byte) (((int) (eQparamBean.getQ() * 100.0f)) & 255);
            data[(i * 6) + 8] = (byte) ((((int) (eQparamBean.getQ() * 100.0f)) & 65280) >> 8);
        }
        sendBleData(deviceID, "", data);
    }

    public void setLDAC(String deviceID, boolean enable) {
        byte[] data = PacketParser.buildPacket(new byte[0][]);
        sendBleData(deviceID, "", data);
    }

    public void setListener(HeadsetListener l) {
        // Replaces any earlier listener; passing null stops all callbacks and error reports.
        this.headsetListener = l;
    }

    public void setMultipointEonnection(String deviceID, boolean enable) {
        byte[] data = PacketParser.buildPacket(new byte[0][]);
        sendBleData(deviceID, "", data);
    }

    public void setNoiseMode(String deviceID, int newMode) {
        // Narrowed to a byte with the same low eight bits. NOISEMODE_Transparent 165 becomes -91,
        // still 0xA5 on the wire.
        byte[] data = PacketParser.buildPacket(new byte[][]{NoiseDataBean.getNoiseModeCMD((byte) newMode)});
        sendBleCmdData(deviceID, "", data);
    }

    public void sleepMode(String deviceID, boolean enable) {
        // Inbound AlarmSwitchBean data reaches the listener as onSleepChange in handleNotifyData.
        byte[] data = PacketParser.buildPacket(new byte[][]{AlarmSwitchBean.buildSetCommand(enable)});
        sendBleCmdData(deviceID, "", data);
    }

    public void stopScanEarbuds() {
        // scanListener is not cleared here, so the field still refers to the last scan's listener
        // after stopping.
        this.bleClient.do__3();
    }
}
