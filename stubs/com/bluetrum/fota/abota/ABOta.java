/* Stand-in for the Bluetrum FOTA SDK (com.bluetrum.fota), not served and held in the tree only by its caller FotaOtaModel: called members only. */
package com.bluetrum.fota.abota;

/**
 * prepareToUpdate() reports status 0 (ready); startOTA() reports 1 and sends the first chunk
 * through the send callback; each nextRun() sends the next one with status 2 and the percent; after
 * the last chunk it reports 5 (done). No data means status 7 (failed); so does a chunk the link does
 * not confirm within RECEIVE_TIMEOUT_MS (status 7, value 4099: receive timeout).
 */
public class ABOta {
    public static final int STATUS_READY = 0, STATUS_START = 1, STATUS_PROGRESS = 2, STATUS_PAUSE = 3,
            STATUS_CONTINUE = 4, STATUS_SUCCESS = 5, STATUS_WAIT_FINISH = 6, STATUS_FAIL = 7;
    private static final int CHUNK_SIZE = 512;
    private static final int ERROR_RECEIVE_TIMEOUT = 4099;
    private static final long RECEIVE_TIMEOUT_MS = 5000;

    public interface EventListener {
        void onStatusChanged(int status, int value);

        void onReceiveVersion(int version);

        void onReceiveTwsInfo(boolean isTws, boolean isTwsConnected);

        void onReceiveChannel(boolean isLeftChannel);
    }

    /** Where the OTA hands each chunk to the link. */
    public interface SendCallback {
        void send(byte[] data);
    }

    private byte[] otaData;
    private EventListener eventListener;
    private SendCallback sendCallback;
    private int sent;
    private boolean running;
    private java.util.Timer watchdog;
    private java.util.TimerTask timeout;

    public void setOtaData(byte[] data) { otaData = data; }

    public void setEventListener(EventListener listener) { eventListener = listener; }

    public void setSendCallback(SendCallback callback) { sendCallback = callback; }

    public void prepareToUpdate() {
        if (otaData == null || otaData.length == 0) {
            eventListener.onStatusChanged(STATUS_FAIL, 0);
            return;
        }
        eventListener.onStatusChanged(STATUS_READY, 0);
    }

    public void startOTA() {
        sent = 0;
        running = true;
        eventListener.onStatusChanged(STATUS_START, 0);
        nextRun();
    }

    /** Replies from the device; the stand-in needs none to go on. */
    public void handleData(byte[] data) {
    }

    public synchronized void nextRun() {
        if (!running) return;
        if (timeout != null) timeout.cancel();
        if (sent >= otaData.length) {
            running = false;
            eventListener.onStatusChanged(STATUS_SUCCESS, 100);
            return;
        }
        int n = Math.min(CHUNK_SIZE, otaData.length - sent);
        byte[] chunk = new byte[n];
        System.arraycopy(otaData, sent, chunk, 0, n);
        sent += n;
        eventListener.onStatusChanged(STATUS_PROGRESS, (int) (sent * 100L / otaData.length));
        timeout = new java.util.TimerTask() {
            @Override public void run() {
                synchronized (ABOta.this) {
                    if (!running) return;
                    running = false;
                }
                eventListener.onStatusChanged(STATUS_FAIL, ERROR_RECEIVE_TIMEOUT);
            }
        };
        if (watchdog == null) watchdog = new java.util.Timer("abota-timeout", true);
        watchdog.schedule(timeout, RECEIVE_TIMEOUT_MS);
        sendCallback.send(chunk);
    }
}
