/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UpgradeSubscriber;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;
import com.qualcomm.qti.libraries.upgrade.data.EndType;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Sends the file of the options over the open link in chunks, publishing upload progress, then asks
 * for the TRANSFER_COMPLETE confirmation; ConfirmUpgradeRequest ends the upgrade. A failed transfer
 * reports the error and ends the upgrade as aborted.
 */
public class StartUpgradeRequest extends Request<Void, Void, Void> {
    private static final int CHUNK_SIZE = 256;
    private final UpdateOptions options;

    public StartUpgradeRequest(UpdateOptions options, RequestListener<Void, Void, Void> listener) {
        super(listener);
        this.options = options;
    }

    @Override
    public void run(Context context) {
        new Thread(() -> {
            BluetoothSocket socket = GaiaClientService.getSocket();
            try (InputStream in = context.getContentResolver().openInputStream(options.getFileLocation())) {
                if (socket == null || in == null) throw new java.io.IOException("no link or no file");
                byte[] file = readAll(in);
                OutputStream out = socket.getOutputStream();
                for (int sent = 0; sent < file.length; ) {
                    int n = Math.min(CHUNK_SIZE, file.length - sent);
                    out.write(file, sent, n);
                    out.flush();
                    sent += n;
                    double percent = sent * 100.0 / file.length;
                    publish(UpgradeProgress.upload(percent));
                }
                onComplete(null);
                publish(UpgradeProgress.confirmation(UpgradeConfirmation.TRANSFER_COMPLETE,
                        Collections.singletonList(ConfirmationOptions.CONFIRM)));
            } catch (Exception e) {
                GaiaClientService.getPublicationManager().publish(UpgradeSubscriber.class,
                        s -> s.onError(new UpgradeFail(UpgradeErrorStatus.CONNECTION_ERROR)));
                onError(null);
                publish(UpgradeProgress.end(EndType.ABORTED));
            }
        }, "gaia-upgrade").start();
    }

    private static void publish(UpgradeProgress progress) {
        GaiaClientService.getPublicationManager().publish(UpgradeSubscriber.class, s -> s.onProgress(progress));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    @Override
    protected void onEnd() {
    }
}
