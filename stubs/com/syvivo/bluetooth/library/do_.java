// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// do_ is the client, over Android's BluetoothGatt and BluetoothLeScanner. Per device address it
// keeps one GATT link and runs its operations one at a time; every response is delivered on the
// main thread. Members, as their callers use them:
//   do__9 connect (with retries and timeouts from BleConnectOptions, then service discovery),
//   if__5 disconnect, new__2 link state (0 disconnected, 1 connecting, 2 connected, 3 disconnecting),
//   for__2 bond state, if__6 / do__12 add / remove a link-state listener (16 up, 32 down),
//   do__15 read, do__18 write, notify / if__7 and unnotify / if__8 a characteristic's
//   notifications, requestMtu, do__6 search (BLE scan rounds) and do__3 stop the search.
// Response codes: 0 success, -1 failure.
package com.syvivo.bluetooth.library;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvivo.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.syvivo.bluetooth.library.connect.options.BleConnectOptions;
import com.syvivo.bluetooth.library.connect.response.BleConnectResponse;
import com.syvivo.bluetooth.library.connect.response.BleMtuResponse;
import com.syvivo.bluetooth.library.connect.response.BleNotifyResponse;
import com.syvivo.bluetooth.library.instanceof_.break_.break_;
import com.syvivo.bluetooth.library.instanceof_.break_.this_;
import com.syvivo.bluetooth.library.instanceof_.break_.try_;
import com.syvivo.bluetooth.library.model.BleGattCharacter;
import com.syvivo.bluetooth.library.model.BleGattProfile;
import com.syvivo.bluetooth.library.model.BleGattService;
import com.syvivo.bluetooth.library.search.SearchRequest;
import com.syvivo.bluetooth.library.search.SearchResult;
import com.syvivo.bluetooth.library.search.response.SearchResponse;
import com.syvivo.bluetooth.library.utils.BroadcastUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("MissingPermission")
public class do_ {
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = -1;
    private static final int REQUESTED_MTU = 512;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<com.syvivo.bluetooth.library.instanceof_.goto_.do_>> statusListeners = new HashMap<>();

    private ScanCallback scanCallback;
    private SearchResponse searchResponse;
    private Runnable nextRound;

    public do_(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : null;
        BroadcastUtils.init(this.context);
    }

    // ---------------------------------------------------------------- link state

    public int new__2(String mac) {
        Link link = links.get(mac);
        return link == null ? BluetoothProfile.STATE_DISCONNECTED : link.state;
    }

    public int for__2(String mac) {
        BluetoothDevice device = remoteDevice(mac);
        return device == null ? BluetoothDevice.BOND_NONE : device.getBondState();
    }

    public void if__6(String mac, com.syvivo.bluetooth.library.instanceof_.goto_.do_ listener) {
        List<com.syvivo.bluetooth.library.instanceof_.goto_.do_> list = statusListeners.get(mac);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            statusListeners.put(mac, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void do__12(String mac, com.syvivo.bluetooth.library.instanceof_.goto_.do_ listener) {
        List<com.syvivo.bluetooth.library.instanceof_.goto_.do_> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void reportStatus(String mac, int status) {
        List<com.syvivo.bluetooth.library.instanceof_.goto_.do_> list = statusListeners.get(mac);
        if (list != null) {
            for (com.syvivo.bluetooth.library.instanceof_.goto_.do_ listener : list) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    // ---------------------------------------------------------------- connect / disconnect

    public void do__9(String mac, BleConnectOptions options, BleConnectResponse response) {
        main.post(() -> {
            Link link = links.get(mac);
            if (link != null && link.state == BluetoothProfile.STATE_CONNECTED && link.gatt != null) {
                response.onResponse(CODE_SUCCESS, link.profile());
                return;
            }
            BluetoothDevice device = remoteDevice(mac);
            if (device == null) {
                response.onResponse(CODE_FAIL, null);
                return;
            }
            if (link == null) {
                link = new Link(mac, device);
                links.put(mac, link);
            }
            link.connect(options, response);
        });
    }

    public void if__5(String mac) {
        main.post(() -> {
            Link link = links.get(mac);
            if (link != null) {
                link.disconnect();
            }
        });
    }

    // ---------------------------------------------------------------- read / write / notify

    public void do__15(String mac, UUID service, UUID character, try_ response) {
        enqueue(mac, () -> response.do__2(CODE_FAIL, null), link -> {
            BluetoothGattCharacteristic c = link.characteristic(service, character);
            if (c == null || !link.gatt.readCharacteristic(c)) {
                link.finish(() -> response.do__2(CODE_FAIL, null));
                return;
            }
            link.pendingRead = response;
        });
    }

    public void do__18(String mac, UUID service, UUID character, byte[] value, break_ response) {
        enqueue(mac, () -> response.do__2(CODE_FAIL), link -> {
            BluetoothGattCharacteristic c = link.characteristic(service, character);
            if (c == null) {
                link.finish(() -> response.do__2(CODE_FAIL));
                return;
            }
            boolean noResponse = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0
                    && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
            c.setWriteType(noResponse ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            c.setValue(value);
            if (!link.gatt.writeCharacteristic(c)) {
                link.finish(() -> response.do__2(CODE_FAIL));
                return;
            }
            link.pendingWrite = response;
        });
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        enqueue(mac, () -> response.onResponse(CODE_FAIL), link -> {
            BluetoothGattCharacteristic c = link.characteristic(service, character);
            if (c == null || !link.gatt.setCharacteristicNotification(c, true)) {
                link.finish(() -> response.onResponse(CODE_FAIL));
                return;
            }
            link.notifyResponses.put(key(service, character), response);
            boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
            link.writeClientConfig(c, indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, response);
        });
    }

    public void if__7(String mac, UUID service, UUID character, BleNotifyResponse response) {
        notify(mac, service, character, response);
    }

    public void unnotify(String mac, UUID service, UUID character, this_ response) {
        enqueue(mac, () -> response.onResponse(CODE_FAIL), link -> {
            link.notifyResponses.remove(key(service, character));
            BluetoothGattCharacteristic c = link.characteristic(service, character);
            if (c == null || !link.gatt.setCharacteristicNotification(c, false)) {
                link.finish(() -> response.onResponse(CODE_FAIL));
                return;
            }
            link.writeClientConfig(c, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, response);
        });
    }

    public void if__8(String mac, UUID service, UUID character, this_ response) {
        unnotify(mac, service, character, response);
    }

    public void requestMtu(String mac, BleMtuResponse response) {
        enqueue(mac, () -> response.onResponse(CODE_FAIL, 23), link -> {
            if (!link.gatt.requestMtu(REQUESTED_MTU)) {
                int mtu = link.mtu;
                link.finish(() -> response.onResponse(CODE_FAIL, mtu));
                return;
            }
            link.pendingMtu = response;
        });
    }

    // ---------------------------------------------------------------- search

    public void do__6(SearchRequest request, SearchResponse response) {
        main.post(() -> {
            stopScan();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                response.onSearchStarted();
                response.onSearchCanceled();
                return;
            }
            searchResponse = response;
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                    SearchResult found = new SearchResult(result.getDevice(), result.getRssi(), record);
                    main.post(() -> {
                        if (searchResponse == response) {
                            response.onDeviceFounded(found);
                        }
                    });
                }

                @Override
                public void onScanFailed(int errorCode) {
                    main.post(() -> {
                        if (searchResponse == response) {
                            stopScan();
                            searchResponse = null;
                            response.onSearchCanceled();
                        }
                    });
                }
            };
            response.onSearchStarted();
            runRound(scanner, request.getTimes(), request.getDuration(), response);
        });
    }

    private void runRound(BluetoothLeScanner scanner, int roundsLeft, int duration, SearchResponse response) {
        if (roundsLeft <= 0 || searchResponse != response) {
            if (searchResponse == response) {
                stopScan();
                searchResponse = null;
                response.onSearchStopped();
            }
            return;
        }
        scanner.startScan(scanCallback);
        nextRound = () -> {
            if (scanCallback != null) {
                scanner.stopScan(scanCallback);
            }
            runRound(scanner, roundsLeft - 1, duration, response);
        };
        main.postDelayed(nextRound, duration);
    }

    public void do__3() {
        main.post(() -> {
            SearchResponse response = searchResponse;
            stopScan();
            searchResponse = null;
            if (response != null) {
                response.onSearchCanceled();
            }
        });
    }

    private void stopScan() {
        if (nextRound != null) {
            main.removeCallbacks(nextRound);
            nextRound = null;
        }
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    // ---------------------------------------------------------------- internals

    private BluetoothDevice remoteDevice(String mac) {
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    private interface Op {
        void run(Link link);
    }

    /** Queues a GATT operation on a connected link; without one, fail runs at once. */
    private void enqueue(String mac, Runnable fail, Op op) {
        main.post(() -> {
            Link link = links.get(mac);
            if (link == null || link.state != BluetoothProfile.STATE_CONNECTED || link.gatt == null) {
                fail.run();
                return;
            }
            link.ops.add(new Runnable[]{() -> op.run(link), fail});
            link.runNext();
        });
    }

    private final class Link extends BluetoothGattCallback {
        final String mac;
        final BluetoothDevice device;
        BluetoothGatt gatt;
        int state = BluetoothProfile.STATE_DISCONNECTED;
        int mtu = 23;

        BleConnectOptions options;
        BleConnectResponse connectResponse;
        int connectTries;
        int discoverTries;
        Runnable timeout;

        final ArrayDeque<Runnable[]> ops = new ArrayDeque<>();
        Runnable[] current;
        try_ pendingRead;
        break_ pendingWrite;
        this_ pendingDescriptor;
        BleMtuResponse pendingMtu;
        final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();

        Link(String mac, BluetoothDevice device) {
            this.mac = mac;
            this.device = device;
        }

        void connect(BleConnectOptions options, BleConnectResponse response) {
            this.options = options;
            this.connectResponse = response;
            this.connectTries = 0;
            this.discoverTries = 0;
            openGatt();
        }

        private void openGatt() {
            closeGatt();
            state = BluetoothProfile.STATE_CONNECTING;
            gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) {
                connectFailed();
                return;
            }
            arm(options.getConnectTimeout(), this::connectFailed);
        }

        /** A failed or timed-out attempt: try again while retries are left, else report it. */
        private void connectFailed() {
            disarm();
            closeGatt();
            state = BluetoothProfile.STATE_DISCONNECTED;
            if (connectResponse == null) {
                return;
            }
            if (connectTries < options.getConnectRetry()) {
                connectTries++;
                openGatt();
                return;
            }
            BleConnectResponse response = connectResponse;
            connectResponse = null;
            response.onResponse(CODE_FAIL, null);
        }

        private void discover() {
            if (!gatt.discoverServices()) {
                discoverFailed();
                return;
            }
            arm(options.getServiceDiscoverTimeout(), this::discoverFailed);
        }

        private void discoverFailed() {
            disarm();
            if (discoverTries < options.getServiceDiscoverRetry() && state == BluetoothProfile.STATE_CONNECTED) {
                discoverTries++;
                discover();
                return;
            }
            BleConnectResponse response = connectResponse;
            connectResponse = null;
            if (response != null) {
                response.onResponse(CODE_FAIL, null);
            }
        }

        void disconnect() {
            connectResponse = null;
            disarm();
            if (gatt == null) {
                state = BluetoothProfile.STATE_DISCONNECTED;
                return;
            }
            state = BluetoothProfile.STATE_DISCONNECTING;
            gatt.disconnect();
        }

        /** The link went down: fail what was waiting, close, and tell the listeners. */
        private void dropped() {
            boolean wasUp = state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTING;
            state = BluetoothProfile.STATE_DISCONNECTED;
            failPending();
            closeGatt();
            notifyResponses.clear();
            if (wasUp) {
                reportStatus(mac, BleConnectStatusListener.STATUS_DISCONNECTED);
            }
        }

        private void failPending() {
            Runnable[] running = current;
            current = null;
            pendingRead = null;
            pendingWrite = null;
            pendingDescriptor = null;
            pendingMtu = null;
            if (running != null) {
                running[1].run();
            }
            while (!ops.isEmpty()) {
                ops.poll()[1].run();
            }
        }

        private void closeGatt() {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
        }

        private void arm(long delay, Runnable action) {
            disarm();
            timeout = action;
            main.postDelayed(action, delay);
        }

        private void disarm() {
            if (timeout != null) {
                main.removeCallbacks(timeout);
                timeout = null;
            }
        }

        BleGattProfile profile() {
            List<BleGattService> services = new ArrayList<>();
            if (gatt != null) {
                for (BluetoothGattService service : gatt.getServices()) {
                    List<BleGattCharacter> characters = new ArrayList<>();
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        characters.add(new BleGattCharacter(c.getUuid(), c.getProperties()));
                    }
                    services.add(new BleGattService(service.getUuid(), characters));
                }
            }
            return new BleGattProfile(services);
        }

        BluetoothGattCharacteristic characteristic(UUID service, UUID character) {
            BluetoothGattService s = gatt.getService(service);
            return s == null ? null : s.getCharacteristic(character);
        }

        void writeClientConfig(BluetoothGattCharacteristic c, byte[] value, this_ response) {
            BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                finish(() -> response.onResponse(CODE_SUCCESS));
                return;
            }
            descriptor.setValue(value);
            if (!gatt.writeDescriptor(descriptor)) {
                finish(() -> response.onResponse(CODE_FAIL));
                return;
            }
            pendingDescriptor = response;
        }

        void runNext() {
            if (current != null || ops.isEmpty()) {
                return;
            }
            current = ops.poll();
            current[0].run();
        }

        /** Ends the running operation, delivers its response, then starts the next one. */
        void finish(Runnable deliver) {
            current = null;
            deliver.run();
            runNext();
        }

        // ------------------------------------------------------------ GATT callbacks (binder thread)

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    disarm();
                    state = BluetoothProfile.STATE_CONNECTED;
                    reportStatus(mac, BleConnectStatusListener.STATUS_CONNECTED);
                    if (connectResponse != null) {
                        discover();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    if (connectResponse != null && state == BluetoothProfile.STATE_CONNECTING) {
                        connectFailed();
                    } else {
                        BleConnectResponse response = connectResponse;
                        connectResponse = null;
                        disarm();
                        dropped();
                        if (response != null) {
                            response.onResponse(CODE_FAIL, null);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (g != gatt || connectResponse == null) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    discoverFailed();
                    return;
                }
                disarm();
                BleConnectResponse response = connectResponse;
                connectResponse = null;
                response.onResponse(CODE_SUCCESS, profile());
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            main.post(() -> {
                try_ response = pendingRead;
                pendingRead = null;
                if (response != null) {
                    finish(() -> response.do__2(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAIL, value));
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            main.post(() -> {
                break_ response = pendingWrite;
                pendingWrite = null;
                if (response != null) {
                    finish(() -> response.do__2(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAIL));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            main.post(() -> {
                this_ response = pendingDescriptor;
                pendingDescriptor = null;
                if (response != null) {
                    finish(() -> response.onResponse(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAIL));
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mtu = newMtu;
                }
                BleMtuResponse response = pendingMtu;
                pendingMtu = null;
                if (response != null) {
                    int inForce = mtu;
                    finish(() -> response.onResponse(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAIL, inForce));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            UUID service = c.getService() == null ? null : c.getService().getUuid();
            UUID character = c.getUuid();
            main.post(() -> {
                BleNotifyResponse response = notifyResponses.get(key(service, character));
                if (response != null) {
                    response.onNotify(service, character, value);
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            onCharacteristicChanged(g, c, value == null ? null : value.clone());
        }
    }
}
