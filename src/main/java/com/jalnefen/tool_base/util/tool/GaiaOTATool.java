/*
 * Static bridge between the app and the GAIA client service. init prepares the service, keeps its
 * publication and request managers, and subscribes to connection, device-information and upgrade
 * events. Those events are rebroadcast on the default EventBus under string tags. The request
 * methods all target one remembered device address, and most return silently when none is set.
 * Shared static state ties this together: address picks the device whose events pass through,
 * mState holds the last known connection state, and isUpgrade stops disconnects and connection
 * errors from clearing the address while an upgrade runs. init must run before any request, since
 * mRequestManager is null until then.
 */
package com.jalnefen.tool_base.util.tool;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.Link;
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscription;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.CoreSubscription;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.ConnectionSubscriber;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.DeviceInformationSubscriber;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UpgradeSubscriber;
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.requests.custom.ChangeEQRequest;
import com.qualcomm.qti.gaiaclient.core.requests.custom.GetDeviceInfoRequest;
import com.qualcomm.qti.gaiaclient.core.requests.qtil.AbortUpgradeRequest;
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ConfirmUpgradeRequest;
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ConnectionRequest;
import com.qualcomm.qti.gaiaclient.core.requests.qtil.DisconnectionRequest;
import com.qualcomm.qti.gaiaclient.core.requests.qtil.StartUpgradeRequest;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.ChunkSizeType;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeInfoType;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.LogUtil;

import org.simple.eventbus.EventBus;

public class GaiaOTATool {
    /**
     * Set by the connect callbacks, by subscriber events and by disconnect; isConnected reads it.
     */
    private static ConnectionState mState;
    /**
     * Null or empty means no device is selected; connection events are matched against this value.
     */
    private static String address;
    private static PublicationManager mPublicationManager;
    private static RequestManager mRequestManager;
    /**
     * True from startUpgrade until the upgrade completes, fails or is aborted.
     */
    private static boolean isUpgrade = false;

    private static final ConnectionSubscriber mConnectionSubscriber = new ConnectionSubscriber() {
        @Override
        public Subscription getSubscription() {
            return CoreSubscription.CONNECTION;
        }

        @Override
        public void onConnectionStateChanged(Link link, ConnectionState connectionState) {
            // Stays empty for a null link, so the address check below rejects such events.
            String eventAddress = "";
            if (link != null) {
                eventAddress = link.getBluetoothAddress();
            }
            // Events for any other device are dropped without a post.
            if (!TextUtils.isEmpty(address) && address.equals(eventAddress)) {
                LogUtil.e("---onConnectionStateChanged--- state : " + connectionState + " , address : " + eventAddress);
                if (link != null && link.getTransport().getUuidService() != null) {
                    LogUtil.e("---onConnectionStateChanged--- getUuid : " + link.getTransport().getUuidService().getUuid().toString());
                }
                mState = connectionState;
                // During an upgrade the address is kept, so events for the same device still pass
                // the check above.
                if (!isUpgrade && connectionState == ConnectionState.DISCONNECTED) {
                    address = null;
                }
                // The state is posted even while upgrading, after mState is updated.
                EventBus.getDefault().post(connectionState, "GAIA_CONNECTION_STATE_CHANGED");

            }
        }

        @Override
        public void onConnectionError(Link link, BluetoothStatus bluetoothStatus) {
            String eventAddress = "";
            if (link != null) {
                eventAddress = link.getBluetoothAddress();
            }
            if (!TextUtils.isEmpty(address) && address.equals(eventAddress)) {
                LogUtil.e("---onConnectionError---");
                // Outside an upgrade, the reset lets a later connect call to the same address send
                // a fresh request.
                if (!isUpgrade) {
                    mState = ConnectionState.DISCONNECTED;
                    address = null;
                }
                EventBus.getDefault().post(bluetoothStatus, "GAIA_CONNECTION_ERROR");
            }
        }
    };
    private static final DeviceInformationSubscriber mDeviceInformationSubscriber = new DeviceInformationSubscriber() {
        @Override
        public Subscription getSubscription() {
            return CoreSubscription.DEVICE_INFORMATION;
        }

        @Override
        public void onInfo(DeviceInfo deviceInfo, Object object) {
            // Each info type is posted under its own tag. The casts expect a String for
            // FW_VERSION, an Integer for the battery, 030A and 030D results, and a byte array for
            // 030B, 030C and 030E. A payload of another type throws ClassCastException. Other
            // DeviceInfo values are not posted.
            switch (deviceInfo) {
                case FW_VERSION:
                    String version = (String) object;
                    // A null version is posted as the string "null" because of String.valueOf.
                    EventBus.getDefault().post(String.valueOf(version), "GAIA_GET_DEVICE_FW_VERSION");
                    break;
                case LEFT_BATTERY:
                    int left = (int) object;
                    EventBus.getDefault().post(left, "GAIA_GET_DEVICE_LEFT_BATTERY");
                    break;
                case RIGHT_BATTERY:
                    int right = (int) object;
                    EventBus.getDefault().post(right, "GAIA_GET_DEVICE_RIGHT_BATTERY");
                    break;
                case COMMANDS_030A_RESULT:
                    int commands_030a = (int) object;
                    EventBus.getDefault().post(commands_030a, "GAIA_GET_DEVICE_COMMANDS_030A_RESULT");
                    break;
                case COMMANDS_030B_RESULT:
                    byte[] commands_030b = (byte[]) object;
                    EventBus.getDefault().post(commands_030b, "GAIA_GET_DEVICE_COMMANDS_030B_RESULT");
                    break;
                case COMMANDS_030D_RESULT:
                    int commands_030d = (int) object;
                    EventBus.getDefault().post(commands_030d, "GAIA_GET_DEVICE_COMMANDS_030D_RESULT");

                    break;
                case COMMANDS_030C_RESULT:
                    byte[] commands_030c = (byte[]) object;
                    EventBus.getDefault().post(commands_030c, "GAIA_GET_DEVICE_COMMANDS_030C_RESULT");
                    break;
                case COMMANDS_030E_RESULT:
                    byte[] commands_030e = (byte[]) object;
                    EventBus.getDefault().post(commands_030e, "GAIA_GET_DEVICE_COMMANDS_030E_RESULT");
                    break;
            }
        }

        // Device-information errors are not forwarded, so listeners receive no event for a failed
        // query.
        @Override
        public void onError(DeviceInfo deviceInfo, Reason reason) {

        }
    };

    private static final UpgradeSubscriber mUpgradeSubscriber = new UpgradeSubscriber() {
        @Override
        public Subscription getSubscription() {
            return CoreSubscription.UPGRADE;
        }

        @Override
        public void onProgress(UpgradeProgress upgradeProgress) {
            // An END progress is treated as completion and clears isUpgrade; every other type is
            // forwarded as progress.
            if (upgradeProgress.getType() == UpgradeInfoType.END) {
                onUpgradeComplete(upgradeProgress);
            } else {
                onUpgradeProgress(upgradeProgress);

            }
        }

        @Override
        public void onError(UpgradeFail upgradeFail) {
            onUpgradeError(upgradeFail);
        }

        @Override
        public void onChunkSize(ChunkSizeType chunkSizeType, int chunkSize) {
            chunkSizeType.ordinal();
        }
    };


    public static void init(Context context) {
        // The service must be prepared before its managers are fetched, and the managers before
        // subscribing.
        GaiaClientService.prepare(context);
        mPublicationManager = GaiaClientService.getPublicationManager();
        mRequestManager = GaiaClientService.getRequestManager();
        mPublicationManager.subscribe(mConnectionSubscriber);
        mPublicationManager.subscribe(mDeviceInformationSubscriber);
        mPublicationManager.subscribe(mUpgradeSubscriber);
    }

    public static void connect(Context context, String newAddress) {
        LogUtil.e("GaiaOTATool.address : " + address + " , address : " + newAddress);
        // A repeat call with the stored address sends nothing. The address is cleared on
        // connection errors and, outside an upgrade, on disconnection, which allows connecting
        // again.
        if (address != null && address.equals(newAddress)) {
            return;
        }
        // The address is stored before the request runs, so subscriber events for this device pass
        // the address check while connecting.
        address = newAddress;
        mRequestManager.execute(context.getApplicationContext(), new ConnectionRequest(newAddress, new RequestListener<Void, Void, BluetoothStatus>() {
            @Override
            public void onProgress(Void aVoid) {
                LogUtil.e("---CONNECTING---");
                mState = ConnectionState.CONNECTING;
                EventBus.getDefault().post(ConnectionState.CONNECTING, "GAIA_CONNECTION_STATE_CHANGED");

            }

            @Override
            public void onComplete(Void aVoid) {
                LogUtil.e("---CONNECTED---");
                mState = ConnectionState.CONNECTED;
                EventBus.getDefault().post(ConnectionState.CONNECTED, "GAIA_CONNECTION_STATE_CHANGED");

            }

            @Override
            public void onError(BluetoothStatus bluetoothStatus) {
                LogUtil.e("---DISCONNECTED---");
                mState = ConnectionState.DISCONNECTED;
                address = null;
                EventBus.getDefault().post(bluetoothStatus, "GAIA_CONNECTION_ERROR");

            }
        }));
    }

    public static void disconnect(Context context) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // isConnected turns false at once. The address itself is cleared only when the
        // DISCONNECTED event arrives outside an upgrade.
        mState = ConnectionState.DISCONNECTED;
        mRequestManager.execute(context.getApplicationContext(), new DisconnectionRequest());
        LogUtil.e("DisconnectionRequest");

    }


    public static void changeEQ(Context context, float Preamp, float[] FrequencyBands, float[] Gains, float[] Qs) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        LogUtil.e("ChangeEQRequest : "+ Constants.arraysToString(Gains,10));
        // The listener ignores every outcome, so EQ changes report neither success nor failure.
        mRequestManager.execute(context.getApplicationContext(), new ChangeEQRequest(true, Preamp, FrequencyBands, Gains, Qs, new RequestListener<Void, Void, Void>() {
            @Override
            public void onProgress(Void aVoid) {

            }

            @Override
            public void onComplete(Void aVoid) {

            }

            @Override
            public void onError(Void aVoid) {

            }
        }));
    }

    public static void getDeviceInfo(Context context, String key) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // No listener is attached, so nothing about this request is reported back from here.
        mRequestManager.execute(context.getApplicationContext(), new GetDeviceInfoRequest(key));

    }

    public static void setDeviceInfo(Context context, String key, byte[] value) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        mRequestManager.execute(context.getApplicationContext(), new GetDeviceInfoRequest(key, value));

    }

    public static void startUpgrade(Context context, Uri uri) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Set before the request is sent, so a disconnect from now on keeps the address.
        isUpgrade = true;
        final UpdateOptions mOptions = new UpdateOptions(uri, false, false, true, 0);
        StartUpgradeRequest request = new StartUpgradeRequest(mOptions,
                new RequestListener<Void, Void, Void>() {
                    @Override
                    public void onProgress(Void v) {
                    }

                    @Override
                    public void onComplete(Void v) {
                    }

                    @Override
                    public void onError(Void v) {
                        // A failed start goes through the same fail path as library errors,
                        // clearing isUpgrade and posting GAIA_UPDATE_FAIL.
                        onUpgradeError(new UpgradeFail(UpgradeErrorStatus.GAIA_INITIALISATION_ERROR));
                    }
                });
        mRequestManager.execute(context.getApplicationContext(), request);
    }

    public static void abortUpgrade(Context context) {
        // The flag is cleared before sending and without a listener, so it stays false whatever
        // the abort request returns.
        isUpgrade = false;
        mRequestManager.execute(context.getApplicationContext(), new AbortUpgradeRequest());
    }

    /**
     * No address check here, so a confirmation is sent even when no device is stored. A failure is
     * reported as UPGRADE_PROCESS_ERROR.
     */
    public static void confirmUpgrade(Context context, UpgradeConfirmation upgradeConfirmation, ConfirmationOptions confirmationOptions) {
        ConfirmUpgradeRequest request = new ConfirmUpgradeRequest(upgradeConfirmation, confirmationOptions, new RequestListener<Void, Void, Void>() {
            @Override
            public void onProgress(Void aVoid) {

            }

            @Override
            public void onComplete(Void aVoid) {

            }

            @Override
            public void onError(Void aVoid) {
                onUpgradeError(new UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR));

            }
        });
        mRequestManager.execute(context, request);
    }

    private static void onUpgradeComplete(UpgradeProgress upgradeProgress) {
        isUpgrade = false;
        // Listeners must subscribe to this exact tag string to receive completion.
        EventBus.getDefault().post(upgradeProgress, "GAIA_UPDATE_SUEECESS");
    }

    private static void onUpgradeError(UpgradeFail upgradeFail) {
        isUpgrade = false;
        EventBus.getDefault().post(upgradeFail, "GAIA_UPDATE_FAIL");
    }

    private static void onUpgradeProgress(UpgradeProgress upgradeProgress) {
        EventBus.getDefault().post(upgradeProgress, "GAIA_UPDATE_PROGRESS_CHANGE");
    }

    public static boolean isConnected() {
        // Both parts must hold: a stored address and a last known state of CONNECTED.
        return !TextUtils.isEmpty(address) && mState == ConnectionState.CONNECTED;
    }

    public static void release() {
        // Nulling the manager makes a second release do nothing; init must run again before events
        // are received.
        if (mPublicationManager != null) {
            mPublicationManager.unsubscribe(mConnectionSubscriber);
            mPublicationManager.unsubscribe(mUpgradeSubscriber);
            mPublicationManager = null;
        }
    }
}
