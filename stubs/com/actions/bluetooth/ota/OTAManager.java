/* Stand-in for the Actions Semiconductor Bluetooth SDK (com.actions.ibluz, com.actions.bluetooth.ota), not served and held in the tree only by its caller ActionsSemiOtaModel: called members only. */
package com.actions.bluetooth.ota;

import com.actions.ibluz.factory.IBluzIO;

import java.io.File;
import java.nio.file.Files;

/**
 * prepare() reads the OTA file and reports status 2 then 3 (prepared); upgrade() writes it to the
 * link in chunks, reporting status 4, progress, then 5 (transferred), or onError.
 */
public class OTAManager {
    public static final int STATUS_UNKNOWN = 0, STATUS_IDLE = 1, STATUS_PREPARING = 2,
            STATUS_PREPARED = 3, STATUS_TRANSFERRING = 4, STATUS_TRANSFERRED = 5;
    private static final int CHUNK_SIZE = 512;

    public interface OTAListener {
        void onAudioDataReceived(int psn, int len, byte[] data);

        void onStatus(int state);

        void onRemoteStatusReceived(RemoteStatus status);

        void onProgress(int progress, int total);

        void onError(int errcode, String errmsg);
    }

    private final IBluzIO io;
    private OTAListener listener;
    private String path;
    private byte[] firmware;
    private volatile boolean cancelled;

    public OTAManager(IBluzIO io) { this.io = io; }

    public void setListener(OTAListener listener) { this.listener = listener; }

    public void setOTAFile(String path) { this.path = path; }

    public void prepare() {
        cancelled = false;
        listener.onStatus(STATUS_PREPARING);
        try {
            firmware = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            listener.onError(-1, "cannot read " + path);
            return;
        }
        listener.onStatus(STATUS_PREPARED);
    }

    public void upgrade() {
        byte[] data = firmware;
        new Thread(() -> {
            listener.onStatus(STATUS_TRANSFERRING);
            try {
                for (int sent = 0; sent < data.length && !cancelled; ) {
                    int n = Math.min(CHUNK_SIZE, data.length - sent);
                    byte[] chunk = new byte[n];
                    System.arraycopy(data, sent, chunk, 0, n);
                    io.write(chunk);
                    sent += n;
                    listener.onProgress(sent, data.length);
                }
                if (!cancelled) listener.onStatus(STATUS_TRANSFERRED);
            } catch (Exception e) {
                listener.onError(-2, e.getMessage());
            }
        }, "actions-ota").start();
    }

    public void cancel() { cancelled = true; }

    public void release() { firmware = null; }
}
