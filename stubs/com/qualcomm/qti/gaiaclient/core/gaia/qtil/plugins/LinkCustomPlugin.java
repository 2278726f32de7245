/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

import android.bluetooth.BluetoothSocket;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.DeviceInformationSubscriber;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The custom commands as GAIA frames on the RFCOMM link: 0xFF, version 1, flags 0, payload length,
 * vendor 0x001D, command id (2 bytes), payload. A get is 0x03nn, a set 0x02nn with the same nn; the
 * device answers a command with its id | 0x8000 and the value, which is published as device information.
 */
public class LinkCustomPlugin implements CustomPlugin {
    static final int LEFT_BATTERY = 0x01, RIGHT_BATTERY = 0x02, FW_VERSION = 0x03, RESTORE = 0x04, MUSIC = 0x05,
            EQ = 0x06, ANC = 0x07, VOLUME_SWITCH = 0x08, LED = 0x0A, CUSTOM_KEY = 0x0B, EAR_DETECTION = 0x0C,
            WARNING_TONE = 0x0D, GAME_MODE = 0x0E;
    public final BluetoothSocket socket;

    public LinkCustomPlugin(BluetoothSocket socket) {
        this.socket = socket;
        Thread reader = new Thread(this::readReplies, "gaia-custom-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void send(int command, byte[] payload) {
        byte[] data = payload == null ? new byte[0] : payload;
        byte[] frame = new byte[8 + data.length];
        frame[0] = (byte) 0xFF;
        frame[1] = 0x01;
        frame[3] = (byte) data.length;
        frame[4] = 0x00;
        frame[5] = 0x1D;
        frame[6] = (byte) (command >> 8);
        frame[7] = (byte) command;
        System.arraycopy(data, 0, frame, 8, data.length);
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (this) {
                out.write(frame);
                out.flush();
            }
        } catch (IOException ignored) {
            // the link is gone; the connection state reports it
        }
    }

    private void get(int id) { send(0x0300 | id, null); }

    private void set(int id, byte[] data) { send(0x0200 | id, data); }

    private void readReplies() {
        try {
            InputStream stream = socket.getInputStream();
            DataInputStream in = new DataInputStream(stream);
            while (true) {
                if (in.readUnsignedByte() != 0xFF) continue;
                in.readUnsignedByte();
                in.readUnsignedByte();
                int length = in.readUnsignedByte();
                in.readUnsignedShort();
                int command = in.readUnsignedShort();
                byte[] value = new byte[length];
                in.readFully(value);
                if ((command & 0x8000) != 0 && (command & 0x7F00) == 0x0300) publish(command & 0xFF, value);
            }
        } catch (Exception ignored) {
            // the link closed
        }
    }

    private void publish(int id, byte[] value) {
        final DeviceInfo info;
        final Object object;
        int first = value.length > 0 ? value[0] & 0xFF : 0;
        switch (id) {
            case LEFT_BATTERY: info = DeviceInfo.LEFT_BATTERY; object = first; break;
            case RIGHT_BATTERY: info = DeviceInfo.RIGHT_BATTERY; object = first; break;
            case FW_VERSION: info = DeviceInfo.FW_VERSION; object = new String(value, StandardCharsets.UTF_8); break;
            case LED: info = DeviceInfo.COMMANDS_030A_RESULT; object = first; break;
            case CUSTOM_KEY: info = DeviceInfo.COMMANDS_030B_RESULT; object = value; break;
            case EAR_DETECTION: info = DeviceInfo.COMMANDS_030C_RESULT; object = value; break;
            case WARNING_TONE: info = DeviceInfo.COMMANDS_030D_RESULT; object = first; break;
            case GAME_MODE: info = DeviceInfo.COMMANDS_030E_RESULT; object = value; break;
            default: return;
        }
        GaiaClientService.getPublicationManager().publish(DeviceInformationSubscriber.class, s -> s.onInfo(info, object));
    }

    @Override public void getLeftBattery() { get(LEFT_BATTERY); }
    @Override public void getRightBattery() { get(RIGHT_BATTERY); }
    @Override public void getCustomKey() { get(CUSTOM_KEY); }
    @Override public void setCustomKey(byte[] data) { set(CUSTOM_KEY, data); }
    @Override public void getVolumeControlSwitch() { get(VOLUME_SWITCH); }
    @Override public void setVolumeControlSwitch(byte[] data) { set(VOLUME_SWITCH, data); }
    @Override public void getWarningToneToggle() { get(WARNING_TONE); }
    @Override public void setWarningToneToggle(byte[] data) { set(WARNING_TONE, data); }
    @Override public void musicControl(byte[] data) { set(MUSIC, data); }
    @Override public void changeEq(boolean isLeftBudEq, byte[] data) { set(EQ, data); }
    @Override public void getANCMode() { get(ANC); }
    @Override public void setANCMode(byte[] data) { set(ANC, data); }
    @Override public void getFWVersion() { get(FW_VERSION); }
    @Override public void setGameMode(byte[] data) { set(GAME_MODE, data); }
    @Override public void setLedStatus(byte[] data) { set(LED, data); }
    @Override public void getGameMode() { get(GAME_MODE); }
    @Override public void getLedStatus() { get(LED); }
    @Override public void getEarEntryDetection() { get(EAR_DETECTION); }
    @Override public void setEarEntryDetection(byte[] data) { set(EAR_DETECTION, data); }
    @Override public void restore() { send(0x0200 | RESTORE, null); }
}
