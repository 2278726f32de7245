/*
 * Wraps the over-the-air upgrade steps for one Context: it reports missing OTA data with a toast,
 * compares version strings, prepares the local download folder, and forwards start, abort and
 * confirmation calls to GaiaOTATool's static methods. When the upgrade library asks for a
 * confirmation, the public showConfirmation either answers on its own or builds a non-cancelable
 * dialog whose buttons map back to the offered options. Every automatic answer and every button
 * click ends in gaiaConfirmUpgrade. The hasToShowConfirmation flag given to the constructor
 * decides whether the commit and transfer-complete steps wait for the user.
 */
package com.jalnefen.tool_base.util.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;
import com.jalnefen.tool_base.R;
import com.jalnefen.tool_base.bean.OtaData;
import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.tool.GaiaOTATool;

import java.io.File;

public class UpgradeModel {

    private Context context;
    private int retryCount = 0;
    /**
     * When false, COMMIT and TRANSFER_COMPLETE are answered automatically; the low-battery and
     * file-different cases still show a dialog either way.
     */
    private boolean hasToShowConfirmation;
    private static final int RETRY_COUNT = 3;

    public UpgradeModel(Context context, boolean hasToShowConfirmation) {
        this.context = context;
        this.hasToShowConfirmation = hasToShowConfirmation;

    }

    /**
     * Only null counts as empty; a non-null OtaData returns false without its fields being
     * checked, and the toast is shown only on the true path.
     */
    public boolean isOTADataEmpty(OtaData mOtaData) {
        if (null == mOtaData) {
            ToastUtil.show(context, context.getString(R.string.newest_ota_data_empty));
            return true;
        }
        return false;
    }

    /**
     * 判断版本号是否不同
     */
    public boolean judgeSoftwareVersion(String currentVersion, String newestVersion) {
        // Any string difference counts, so a downgrade also returns true, and "1.2" against "1.10"
        // is different. A null currentVersion throws NullPointerException; a null newestVersion
        // returns true.
        return !currentVersion.equals(newestVersion);
    }

    public File getOTADirectory() {
        // The path is the app directory, a separator, then "/download/ota"; java.io.File collapses
        // the doubled separator.
        File fileDir = new File(DeviceTools.getAppDirectory(context) + File.separator + "/download/ota");
        if (!fileDir.exists()) {
            // mkdirs also creates any missing parent folders.
            fileDir.mkdirs();
        }
        return fileDir;
    }

    public void startUpdate(Uri uri) {
        // GaiaOTATool returns silently without starting when no device address is stored.
        gaiaUpdate(uri);
    }

    public void abortUpgrade(){
        // GaiaOTATool clears its upgrade flag before sending the abort, so later disconnect events
        // clear the stored address again.
        GaiaOTATool.abortUpgrade(context);
    }


    private void gaiaUpdate(Uri uri) {
        GaiaOTATool.startUpgrade(context,uri);
    }

    private void gaiaConfirmUpgrade(UpgradeConfirmation upgradeConfirmation, ConfirmationOptions confirmationOptions) {
        GaiaOTATool.confirmUpgrade(context,upgradeConfirmation,confirmationOptions);
    }


    /**
     * @param upgradeConfirmation the type of confirmation to show
     * @param availableOptions    the available options for the given confirmation
     */
    public void showConfirmation(final UpgradeConfirmation upgradeConfirmation, final ConfirmationOptions[] availableOptions) {
        // Confirmation types without a case here get no dialog and no answer.
        switch (upgradeConfirmation) {
            case COMMIT:
                if (hasToShowConfirmation) {
                    showConfirmation(upgradeConfirmation, R.string.alert_upgrade_commit_title, R.string.alert_upgrade_commit_message, availableOptions);
                } else {
                    // With no dialog wanted, the commit is always confirmed.
                    gaiaConfirmUpgrade(upgradeConfirmation, ConfirmationOptions.CONFIRM);
                }
                break;

            case IN_PROGRESS:
                // IN_PROGRESS is confirmed without asking, whatever hasToShowConfirmation says.
                gaiaConfirmUpgrade(upgradeConfirmation, ConfirmationOptions.CONFIRM);
                break;

            case TRANSFER_COMPLETE:
                if (hasToShowConfirmation) {
                    showConfirmation(upgradeConfirmation, R.string.alert_upgrade_transfer_complete_title, R.string.alert_upgrade_transfer_complete_message, availableOptions);
                } else {
                    // Sends the first CONFIRM or INTERACTIVE_COMMIT found in array order; for
                    // example, [SILENT_COMMIT, INTERACTIVE_COMMIT, CONFIRM] sends
                    // INTERACTIVE_COMMIT. If neither is offered, no answer is sent.
                    for (ConfirmationOptions confirmationOptions : availableOptions) {
                        if (confirmationOptions == ConfirmationOptions.CONFIRM) {
                            gaiaConfirmUpgrade(upgradeConfirmation, ConfirmationOptions.CONFIRM);
                            break;

                        } else if (confirmationOptions == ConfirmationOptions.INTERACTIVE_COMMIT) {
                            gaiaConfirmUpgrade(upgradeConfirmation, ConfirmationOptions.INTERACTIVE_COMMIT);
                            break;
                        }
                    }
                }
                break;

            case BATTERY_LOW_ON_DEVICE:
                showConfirmation(upgradeConfirmation, R.string.alert_upgrade_low_battery_title, R.string.alert_upgrade_low_battery_message, availableOptions);
                break;

            case WARNING_FILE_IS_DIFFERENT:
                showConfirmation(upgradeConfirmation, R.string.alert_upgrade_sync_id_different_title, R.string.alert_upgrade_sync_id_different_message, availableOptions);
                break;
        }
    }

    /**
     * @param upgradeConfirmation the type of confirmation to show
     * @param title               a string resource to use for the title
     * @param message             a string resource to use for the message
     * @param availableOptions    the available options for the given confirmation
     */
    private void showConfirmation(final UpgradeConfirmation upgradeConfirmation, int title, int message, final ConfirmationOptions[] availableOptions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        // Not cancelable, so the back key or a touch outside cannot dismiss the dialog; the user
        // has to press a button.
        builder.setCancelable(false);
        // One option becomes the positive button. With two, the first is negative and the second
        // positive; with three, they become neutral, negative and positive in order. Any other
        // length adds no buttons.
        switch (availableOptions.length) {
            case 1:
                builder.setPositiveButton(optionsName(availableOptions[0]), optionsClick(upgradeConfirmation, availableOptions[0]));
                break;
            case 2:
                builder.setNegativeButton(optionsName(availableOptions[0]), optionsClick(upgradeConfirmation, availableOptions[0]));
                builder.setPositiveButton(optionsName(availableOptions[1]), optionsClick(upgradeConfirmation, availableOptions[1]));
                break;
            case 3:
                builder.setNeutralButton(optionsName(availableOptions[0]), optionsClick(upgradeConfirmation, availableOptions[0]));
                builder.setNegativeButton(optionsName(availableOptions[1]), optionsClick(upgradeConfirmation, availableOptions[1]));
                builder.setPositiveButton(optionsName(availableOptions[2]), optionsClick(upgradeConfirmation, availableOptions[2]));
                break;
        }
        builder.show();
    }

    /**
     * Returns the name to use of the specified option.
     *
     * @param option the option to get the name for
     * @return the name to use
     */
    private String optionsName(ConfirmationOptions option) {
        // Options without a case here get an empty button label.
        switch (option) {
            case ABORT:
                return context.getString(R.string.button_abort);
            case CANCEL:
                return context.getString(R.string.button_cancel);
            case CONFIRM:
                return context.getString(R.string.button_confirm);
            case INTERACTIVE_COMMIT:
                return context.getString(R.string.button_reboot_now);
            case SILENT_COMMIT:
                return context.getString(R.string.button_reboot_later);
            default:
                break;
        }
        return "";
    }

    /**
     * Returns the listener used to communicate with the Upgrade Manager.
     *
     * @param upgradeConfirmation the confirmation type to send to the Upgrade Manager
     * @param option              the option chosen by the User
     * @return a click listener
     */
    private DialogInterface.OnClickListener optionsClick(final UpgradeConfirmation upgradeConfirmation, final ConfirmationOptions option) {
        // Each listener captures its own confirmation and option, so a button always sends the
        // exact pair it was built for.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gaiaConfirmUpgrade(upgradeConfirmation, option);
            }
        };
    }

}
