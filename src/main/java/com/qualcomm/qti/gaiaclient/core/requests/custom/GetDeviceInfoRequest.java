/*
 * Issues one device query or setting through the custom plugin, chosen by a string type key and an
 * optional byte payload. run looks up the plugin, passes the key to the matching plugin call, and
 * then marks the request complete. Any answer from the device is not returned by this request.
 * Read-style keys ignore the payload, while write-style keys and music control forward it.
 */
package com.qualcomm.qti.gaiaclient.core.requests.custom;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.CustomPlugin;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class GetDeviceInfoRequest extends Request<Void, Void, Void> {

    /**
     * These are the type keys callers pass in. GET keys, RESTORE and GET_FW_VERSION need no data,
     * while each SET key and MUSIC_CONTROL acts only when a data array is supplied.
     */
    public static final String INFO_TYPE_GET_LED_STATUS = "GET_LED_STATUS";
    public static final String INFO_TYPE_SET_LED_STATUS = "SET_LED_STATUS";

    public static final String INFO_TYPE_GET_CUSTOM_KEY = "GET_CUSTOM_KEY";
    public static final String INFO_TYPE_SET_CUSTOM_KEY = "SET_CUSTOM_KEY";

    public static final String INFO_TYPE_SET_EAR_ENTRY_DETECTION = "SET_EAR_ENTRY_DETECTION";
    public static final String INFO_TYPE_GET_EAR_ENTRY_DETECTION = "GET_EAR_ENTRY_DETECTION";

    public static final String INFO_TYPE_GET_GAME_MODE = "GET_GAME_MODE";
    public static final String INFO_TYPE_SET_GAME_MODE = "SET_GAME_MODE";

    public static final String INFO_TYPE_GET_WARNING_TONE_TOGGLE = "GET_WARNING_TONE_TOGGLE";
    public static final String INFO_TYPE_SET_WARNING_TONE_TOGGLE = "SET_WARNING_TONE_TOGGLE";

    public static final String INFO_TYPE_GET_ANC_MODE = "GET_ANC_MODE";
    public static final String INFO_TYPE_SET_ANC_MODE = "SET_ANC_MODE";

    public static final String INFO_TYPE_GET_VOLUME_CONTROL_SWITCH_MODEL = "GET_VOLUME_CONTROL_SWITCH_MODEL";
    public static final String INFO_TYPE_SET_VOLUME_CONTROL_SWITCH_MODEL = "SET_VOLUME_CONTROL_SWITCH_MODEL";

    public static final String INFO_TYPE_GET_LEFT_BATTERY = "GET_LEFT_BATTERY";
    public static final String INFO_TYPE_GET_RIGHT_BATTERY = "GET_RIGHT_BATTERY";

    public static final String INFO_TYPE_RESTORE = "RESTORE";
    public static final String INFO_TYPE_GET_FW_VERSION = "GET_FW_VERSION";
    public static final String INFO_TYPE_MUSIC_CONTROL = "MUSIC_CONTROL";

    /**
     * Selects the branch in run, so it must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    private String infoType;

    /**
     * Payload for write-style keys; it stays null with the one-argument constructor, which makes
     * those keys send nothing.
     */
    private byte[] data;

    /**
     * For keys that carry no payload, such as GET_LEFT_BATTERY or RESTORE.
     */
    public GetDeviceInfoRequest(String type) {
        super(null);
        infoType = type;
    }

    /**
     * For write-style keys; the array reference is kept and handed to the plugin when run
     * executes.
     */
    public GetDeviceInfoRequest(String type, byte[] data) {
        super(null);
        this.infoType = type;
        this.data = data;
    }

    @Override
    public void run(Context context) {
        // A null plugin skips all dispatch, yet the request still completes below instead of
        // reporting an error.
        CustomPlugin plugin = GaiaClientService.getQtilManager().getCustomPlugin();
        if (plugin != null) {
            // A key that matches no case does nothing, so a misspelled type sends nothing but
            // still completes.
            switch (infoType) {
                case INFO_TYPE_GET_LED_STATUS:
                    plugin.getLedStatus();
                    break;
                case INFO_TYPE_SET_LED_STATUS:
                    // Without data, the SET request is dropped here with no error; for example,
                    // new GetDeviceInfoRequest(INFO_TYPE_SET_LED_STATUS) sends nothing.
                    if (data != null)
                        plugin.setLedStatus(data);
                    break;
                case INFO_TYPE_GET_CUSTOM_KEY:
                    plugin.getCustomKey();
                    break;
                case INFO_TYPE_SET_CUSTOM_KEY:
                    if (data != null)
                        plugin.setCustomKey(data);
                    break;
                case INFO_TYPE_SET_EAR_ENTRY_DETECTION:
                    if (data != null)
                        plugin.setEarEntryDetection(data);
                    break;
                case INFO_TYPE_GET_EAR_ENTRY_DETECTION:
                    plugin.getEarEntryDetection();
                    break;
                case INFO_TYPE_RESTORE:
                    plugin.restore();
                    break;
                case INFO_TYPE_GET_FW_VERSION:
                    plugin.getFWVersion();
                    break;
                case INFO_TYPE_GET_GAME_MODE:
                    plugin.getGameMode();
                    break;
                case INFO_TYPE_SET_GAME_MODE:
                    if (data != null)
                        plugin.setGameMode(data);
                    break;
                case INFO_TYPE_GET_WARNING_TONE_TOGGLE:
                    plugin.getWarningToneToggle();
                    break;
                case INFO_TYPE_GET_ANC_MODE:
                    plugin.getANCMode();
                    break;
                case INFO_TYPE_GET_VOLUME_CONTROL_SWITCH_MODEL:
                    plugin.getVolumeControlSwitch();
                    break;
                case INFO_TYPE_GET_LEFT_BATTERY:
                    plugin.getLeftBattery();
                    break;
                case INFO_TYPE_GET_RIGHT_BATTERY:
                    plugin.getRightBattery();
                    break;
                case INFO_TYPE_SET_WARNING_TONE_TOGGLE:
                    if (data != null)
                        plugin.setWarningToneToggle(data);
                    break;
                case INFO_TYPE_SET_ANC_MODE:
                    if (data != null)
                        plugin.setANCMode(data);
                    break;
                case INFO_TYPE_SET_VOLUME_CONTROL_SWITCH_MODEL:
                    if (data != null)
                        plugin.setVolumeControlSwitch(data);
                    break;
                case INFO_TYPE_MUSIC_CONTROL:
                    if (data != null)
                        plugin.musicControl(data);
                    break;
            }
        }
        // Completion is signalled once the call is handed to the plugin, not when the device
        // answers, and always with a null value.
        onComplete(null);
    }

    @Override
    protected void onEnd() {

    }
}
