/*
 * Runs the firmware update screen for the headset. It asks the connected device for its firmware
 * string, looks up the matching OTA record on the server and compares the two versions. When the
 * button is tapped, it downloads the image file and hands it to the upgrade model. The int field
 * state moves from before-download to downloading, then to before-update (which starts the device
 * upgrade), then to updating, and back to before-download when a download or upgrade fails. Device
 * events arrive through EventBus subscriber methods keyed by tag strings, each state change is
 * re-posted under ON_UPLOAD_STATE_CHANGE, and UI work from other threads is posted to a
 * main-looper Handler.
 */
package com.veldavio.headset.page.activity.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obririx.widget.utils.DialogUtil;
import com.czp.library.ArcProgress;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeState;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.bean.OtaData;
import com.jalnefen.tool_base.bean.RecordData;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.model.GetDeviceInfoModel;
import com.jalnefen.tool_base.util.model.UpgradeModel;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.jalnefen.tool_base.util.permission.PermissionHelper;
import com.jalnefen.tool_base.util.permission.PermissionUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.ProductData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;
import com.veldavio.headset.util.GlideUtil;
import com.veldavio.headset.util.SoundPeatsConstants;
import com.veldavio.headset.util.net.RetrofitFactory;
import com.veldavio.headset.util.net.Urls;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 固件版本
 */
public class FirmwareVersionActivity extends BaseDeviceOperateActivity {

    @BindView(R.id.iv_product_logo)
    protected ImageView productLogoIv;
    @BindView(R.id.tv_ota_version)
    protected TextView otaVersionTv;
    @BindView(R.id.tv_hint_title)
    protected TextView hintTitleTv;
    @BindView(R.id.tv_hint)
    protected TextView hintTv;

    /**
     * The arc and the percentage text serve both the file download and the device upgrade.
     */
    @BindView(R.id.progress_bar)
    protected ArcProgress arcProgress;
    @BindView(R.id.ll_progress)
    protected LinearLayout progressLL;
    @BindView(R.id.tv_progress)
    protected TextView progressTv;
    @BindView(R.id.tv_progress_hint)
    protected TextView progressHintTv;

    /**
     * Made visible only during the validation and reboot steps of the upgrade.
     */
    @BindView(R.id.tv_validation_wait_hint)
    protected TextView validationWaitHintTv;

    @BindView(R.id.tv_btn)
    protected TextView btnTv;
    @BindView(R.id.tv_ota_size)
    protected TextView otaSizeTv;
    /**
     * Shown in place of the update button when the server version is not judged newer.
     */
    @BindView(R.id.tv_need_not_update_hint)
    protected TextView needNotUpdateHintTv;

    private PermissionHelper permissionHelper;
    /**
     * Also passed to the app settings screen after a denial. Both permission callbacks act only
     * while it is 1004, and nothing in this class changes it.
     */
    private int requestCode = 1004;
    private OtaData otaData;
    private File otaFile;
    private GetDeviceInfoModel getDeviceInfoModel;
    /**
     * Last underscore-separated part of the device firmware string, with v, V, w and W removed. It
     * stays empty until the device reports a version, or is set to a fixed fallback for forced
     * updates.
     */
    private String currentVersion;
    private UpgradeModel upgradeModel;
    /**
     * While true, finish() does nothing, so the screen cannot be closed. Only a COMPLETE upgrade
     * result clears it.
     */
    private boolean isForcedUpdate = false;
    /**
     * Holds one of the four STATE_ constants and starts at 0, STATE_BEFORE_DOWNLOAD.
     */
    private int state;
    public static final int STATE_BEFORE_DOWNLOAD = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_BEFORE_UPDATE = 2;
    public static final int STATE_UPDATING = 3;

    /**
     * The extra keys must match the strings read back in initData.
     */
    public static Intent initIntent(Context context, ProductData productData, EarphoneData earphoneData, boolean isForcedUpdate) {
        Intent intent = new Intent(context, FirmwareVersionActivity.class);
        intent.putExtra("productData", productData);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("isForcedUpdate", isForcedUpdate);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_firmware_version;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleContent(getString(R.string.firmware_update));
    }

    @Override
    protected void initData() {
        super.initData();
        isConnected = true;
        isForcedUpdate = getIntent().getBooleanExtra("isForcedUpdate", false);
        ProductData productData = (ProductData) getIntent().getSerializableExtra("productData");
        if (productData != null) {
            GlideUtil.loadUrl(getActivityForNotNull(), productLogoIv, productData.getProductImage(), R.mipmap.icon_device_list_default, false);
        }
        permissionHelper = new PermissionHelper(permissionInterface);
        upgradeModel = new UpgradeModel(getActivityForNotNull(), false);
        getDeviceInfoModel = new GetDeviceInfoModel(getActivityForNotNull());
        // Starts the screen's whole data flow. The reply arrives in getDeviceFwVersion, which then
        // triggers the server lookup.
        getDeviceInfoModel.getDeviceFWVersion();
    }

    @Override
    protected void onDestroy() {
        // Stops any upgrade still running so it does not outlive the screen. The 0 posted next
        // equals STATE_BEFORE_DOWNLOAD.
        upgradeModel.abortUpgrade();
        //UI要回复正常，不然为虚假更新中
        EventBus.getDefault().post(0, "ON_UPLOAD_STATE_CHANGE");
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Blocks closing during a forced update; onGaiaUpdateSuccess clears the flag before
        // calling finish on success.
        if (isForcedUpdate) {
            return;
        }
        super.finish();
    }

    /**
     * Connects PermissionHelper to this screen. Success starts the download; denial shows a dialog
     * that can send the user to the app's system settings.
     */
    private PermissionHelper.PermissionInterface permissionInterface = new PermissionHelper.PermissionInterface() {
        @Override
        public int getPermissionsRequestCode() {
            return requestCode;
        }

        @Override
        public void requestingPermissions(String[] permissions) {
            PermissionUtil.requestPermissions(getActivityForNotNull(), permissions, getPermissionsRequestCode());
        }

        @Override
        public void requestPermissionsSuccess() {
            if (requestCode == 1004) {
                downloadOTAFile();
            }
        }

        @Override
        public void requestPermissionsFail() {
            if (requestCode == 1004) {
                DialogUtil.showWeuiDoubleBtnDialog(getActivityForNotNull(), getString(R.string.hint), getString(R.string.file_permission_request_fail), getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismissDialog();
                            }
                        }, getString(R.string.sure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismissDialog();
                                DeviceTools.goToAppDetailSetting(getActivityForNotNull(), requestCode);
                            }
                        });
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can call requestPermissionsSuccess or
        // requestPermissionsFail.
        permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Applies the view visibility for the current state. Entering STATE_BEFORE_UPDATE also starts
     * the device upgrade with otaFile, so calling this again in that state would start the upgrade
     * again.
     */
    private void putViewByState() {
        switch (state) {
            case STATE_BEFORE_DOWNLOAD:
                arcProgress.setVisibility(View.GONE);
                progressLL.setVisibility(View.GONE);
                btnTv.setVisibility(View.VISIBLE);
                needNotUpdateHintTv.setVisibility(View.GONE);
                break;
            case STATE_DOWNLOADING:
            case STATE_UPDATING:
                arcProgress.setVisibility(View.VISIBLE);
                progressLL.setVisibility(View.VISIBLE);
                btnTv.setVisibility(View.GONE);
                needNotUpdateHintTv.setVisibility(View.GONE);
                break;
            case STATE_BEFORE_UPDATE:
                arcProgress.setVisibility(View.GONE);
                progressLL.setVisibility(View.GONE);
                hintTitleTv.setText(R.string.firmware_attention);
                hintTv.setText(R.string.firmware_attention_hint);
                btnTv.setVisibility(View.GONE);
                needNotUpdateHintTv.setVisibility(View.GONE);
                // This case is reached only from the post made after the download thread has
                // finished writing otaFile.
                upgradeModel.startUpdate(Uri.fromFile(otaFile));
                break;
            default:
                break;
        }
    }

    /**
     * Posts to the main thread, so it can be called from the download thread. The first call after
     * a before-state advances it: before-download becomes downloading, and before-update becomes
     * updating. progressState is matched against upgrade state names; any other text, such as the
     * downloading label, is shown unchanged.
     */
    private void updateProgress(final String progressState, final boolean isUpload, final int progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_BEFORE_DOWNLOAD) {
                    state = STATE_DOWNLOADING;
                    putViewByState();
                    EventBus.getDefault().post(state, "ON_UPLOAD_STATE_CHANGE");
                } else if (state == STATE_BEFORE_UPDATE) {
                    state = STATE_UPDATING;
                    putViewByState();
                    EventBus.getDefault().post(state, "ON_UPLOAD_STATE_CHANGE");
                }
                String title = progressState;
                switch (progressState) {
                    case "INITIALISATION":
                        title = getString(R.string.initialisation);
                        validationWaitHintTv.setVisibility(View.GONE);
                        break;
                    case "UPLOAD":
                        title = getString(R.string.upload);
                        validationWaitHintTv.setVisibility(View.GONE);
                        break;
                    case "VALIDATION":
                        title = getString(R.string.validation);
                        validationWaitHintTv.setVisibility(View.VISIBLE);
                        break;
                    case "REBOOT":
                        title = getString(R.string.reboot);
                        validationWaitHintTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        validationWaitHintTv.setVisibility(View.GONE);
                        break;
                }
                progressHintTv.setText(title);
                // Only the download and upload steps carry a percentage. For other steps the arc
                // keeps its last value.
                if (isUpload) {
                    arcProgress.setProgress(progress);
                    progressTv.setText(progress + "%");
                }
            }
        });
    }

    /**
     * Resets to STATE_BEFORE_DOWNLOAD so the button is shown again and a new tap can retry the
     * download.
     */
    private void onDownloadFail() {
        ToastUtil.show(getActivityForNotNull(), getString(R.string.download_fail));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                state = STATE_BEFORE_DOWNLOAD;
                EventBus.getDefault().post(state, "ON_UPLOAD_STATE_CHANGE");
                putViewByState();
            }
        });
    }

    /**
     * An empty message skips the toast but still resets the state. The reset is skipped if the
     * screen is already finishing.
     */
    private void onUpdateFail(final String message) {
        LogUtil.e("message : " + message);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(getActivityForNotNull(), message);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                LogUtil.e("onUpdateFail : " + message);
                state = STATE_BEFORE_DOWNLOAD;
                EventBus.getDefault().post(state, "ON_UPLOAD_STATE_CHANGE");
                putViewByState();
            }
        });
    }

    /**
     * Shows either the update button or the no-update hint, never both.
     */
    private void judgeVersionDifferent(boolean isDifferent) {
        btnTv.setVisibility(isDifferent ? View.VISIBLE : View.GONE);
        needNotUpdateHintTv.setVisibility(isDifferent ? View.GONE : View.VISIBLE);
    }

    /**
     * Example: V1.2.0 becomes 1.2.0, so it can be compared with the stripped device version.
     */
    private String getNewestVersion() {
        return otaData.getSoftwareVersion().replaceAll("v", "").replaceAll("V", "");
    }

    /**
     * @param firmware 交给后台，用来给后台确定是哪个功能模块，如：BT5107
     */
    public void getOTAByFirmware(String firmware) {
        // The loading dialog is dismissed in both callbacks.
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        RetrofitFactory.getDeviceApi().getOtaByFirmware(firmware).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<RecordData<OtaData>>() {
            @Override
            protected void onSuccees(BaseEmpty<RecordData<OtaData>> t) throws Exception {
                DialogUtil.dismissLoadingDialog();
                // A missing or empty record list is treated the same as a network failure.
                if (t == null || t.getData() == null || t.getData().getRecords() == null || t.getData().getRecords().isEmpty()) {
                    showNetworkErrorDialog();
                    return;
                }
                // Only the first record is used.
                otaData = t.getData().getRecords().get(0);
                otaVersionTv.setText(getString(R.string.firmware_version) + " " + otaData.getSoftwareVersion());
                hintTitleTv.setText(R.string.update_content);
                getOTADescribe();
                otaSizeTv.setText(Constants.readableFileSize(otaData.getOtaSize()));
                // Compares against currentVersion, which stays unset if the device string had no
                // underscore.
                boolean isDifferent = upgradeModel.judgeSoftwareVersion(getNewestVersion(), currentVersion);
                judgeVersionDifferent(isDifferent);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                DialogUtil.dismissLoadingDialog();
                showNetworkErrorDialog();
            }
        });
    }

    private void showNetworkErrorDialog() {
        DialogUtil.showWeuiSingleBtnDialog(getActivityForNotNull(), getString(R.string.network_fail), getString(R.string.sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog();
                    }
                });
    }

    /**
     * Fetches the release notes for otaData's id and shows the entry for the app language. The
     * content is a JSON array of key/value objects; for example, [{"key":"en","value":"Bug
     * fixes"}] shows Bug fixes for English. Empty content or a missing language key shows an empty
     * hint. On failure the hint is left unchanged.
     */
    private void getOTADescribe() {
        RetrofitFactory.getCommonApi().baseRequest(Urls.SYSTEM_SOMETHING_URL + "ota_" + otaData.getId())
                .compose(RetrofitUtil.schedulersTransformer()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccees(BaseEmpty<String> t) throws Exception {
                String content = t.getData();
                String showHint = "";
                if (!TextUtils.isEmpty(content)) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONArray jsonArray = new JSONArray(content);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // If a key repeats, the last value wins.
                        map.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }

                    // Both Chinese variants read the zh entry, and unlisted languages fall back to
                    // en.
                    switch (SoundPeatsConstants.getLanguageType()) {
                        case "CHINESE":
                        case "TRADITIONAL_CHINESE":
                            if (map.containsKey("zh")) {
                                showHint = map.get("zh");
                            }
                            break;
                        case "SPANISH":
                            if (map.containsKey("es")) {
                                showHint = map.get("es");
                            }
                            break;
                        case "JAPANESE":
                            if (map.containsKey("ja")) {
                                showHint = map.get("ja");
                            }
                            break;
                        case "FRENCH":
                            if (map.containsKey("fr")) {
                                showHint = map.get("fr");
                            }
                            break;
                        case "GERMAN":
                            if (map.containsKey("de")) {
                                showHint = map.get("de");
                            }
                            break;
                        case "ENGLISH":
                        default:
                            if (map.containsKey("en")) {
                                showHint = map.get("en");
                            }
                            break;
                    }
                }
                hintTv.setText(showHint);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
            }
        });
    }

    /**
     * Called from the permission success callback. It returns quietly when there is no OTA data.
     */
    public void downloadOTAFile() {
        if (upgradeModel.isOTADataEmpty(otaData)) {
            return;
        }
        otaFile = new File(upgradeModel.getOTADirectory(), otaData.getOtaName() + ".bin");
        // Removes a leftover file of the same name before downloading again.
        if (otaFile.exists()) {
            otaFile.delete();
        }

        // Reporting 0 here moves state from before-download to downloading before any bytes
        // arrive.
        updateProgress(getString(R.string.downloading), true, 0);

        RetrofitFactory.getDeviceApi().downloadFile(otaData.getOssUrl()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final ResponseBody responseBody) {
                // The body is read on a new thread because, after observeOn, onNext runs on the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int len;
                            InputStream inputStream = responseBody.byteStream();
                            long fileSize = responseBody.contentLength();
                            FileOutputStream outputStream = new FileOutputStream(otaFile);
                            byte[] buf = new byte[100];
                            long currentLength = 0;
                            while ((len = inputStream.read(buf)) != -1) {
                                outputStream.write(buf, 0, len);
                                currentLength += len;
                                // Example: 250 of 1000 bytes gives 25. Each read of up to 100
                                // bytes posts a progress update to the main thread.
                                int progress = (int) (currentLength * 100 / fileSize);
                                updateProgress(getString(R.string.downloading), true, progress);
                            }

                            // State becomes before-update only after the whole body is written.
                            // Its view step then starts the device upgrade.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    state = STATE_BEFORE_UPDATE;
                                    EventBus.getDefault().post(state, "ON_UPLOAD_STATE_CHANGE");
                                    putViewByState();
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                            // A read or write error resets the screen the same way as a failed
                            // request.
                            onDownloadFail();
                        }
                    }
                }).start();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onDownloadFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Checks, in order, the connection, a known device version, the OTA data and a newer server
     * version. Storage permission is requested only after all of these pass and only in the
     * before-download state, so taps during a download or upgrade do nothing more.
     */
    @OnClick({R.id.tv_btn})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn:
                if (!isConnected) {
                    ToastUtil.show(getActivityForNotNull(), getString(R.string.device_disconnect_hint));
                    return;
                }
                if (TextUtils.isEmpty(currentVersion)) {
                    if (isForcedUpdate) {
                        // Lets a forced update go ahead without a reported version by comparing
                        // against this fixed value.
                        currentVersion = "0.0.5";
                    } else {
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.current_ota_data_empty));
                        return;
                    }
                }
                if (upgradeModel.isOTADataEmpty(otaData)) {
                    return;
                }
                if (!upgradeModel.judgeSoftwareVersion(getNewestVersion(), currentVersion)) {
                    ToastUtil.show(getActivityForNotNull(), getString(R.string.need_not_update));
                    return;
                }
                if (state == STATE_BEFORE_DOWNLOAD) {
                    //请求一个写入权限
                    permissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parses the device firmware string. Example: ABC_V1.0.3 gives firmware ABC and currentVersion
     * 1.0.3. The first part names the firmware and the last part, with v, V, w and W removed, is
     * the version. A string without an underscore keeps the default firmware name and leaves
     * currentVersion as it was.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GAIA_GET_DEVICE_FW_VERSION")
    private void getDeviceFwVersion(String fwVersion) {
        LogUtil.e("fwVersion : " + fwVersion);
        // A string with this marker only shows the no-update hint and skips the server lookup.
        if (!TextUtils.isEmpty(fwVersion) && fwVersion.contains("BT5107_AI")) {
            judgeVersionDifferent(false);
            return;
        }
        String firmware = "BT5107";
        if (!TextUtils.isEmpty(fwVersion) && fwVersion.contains("_")) {
            String[] content = fwVersion.split("_");
            firmware = content[0];
            currentVersion = content[content.length - 1];
            currentVersion = currentVersion.replaceAll("v", "").replaceAll("V", "")
                    .replaceAll("w", "").replaceAll("W", "");
            LogUtil.e("currentVersion ： " + currentVersion);
        }
        getOTAByFirmware(firmware);
    }

    /**
     * Handles the upgrade's end result and is also called directly for the END progress type. Only
     * COMPLETE closes the screen, and it clears isForcedUpdate first so finish() takes effect.
     * Every other end type returns to before-download through onUpdateFail.
     */
    @Subscriber(tag = "GAIA_UPDATE_SUEECESS")
    private void onGaiaUpdateSuccess(UpgradeProgress progress) {
        // With no end type there is nothing to report.
        if (progress.getEndType() == null) {
            return;
        }
        switch (progress.getEndType()) {
            case COMPLETE:
                isForcedUpdate = false;
                ToastUtil.show(getActivityForNotNull(), getString(R.string.upgrade_finish_complete));
                finish();
                break;
            case SILENT_COMMIT:
                onUpdateFail(getString(R.string.upgrade_finish_silent_commit));
                break;
            case UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID:
                onUpdateFail(getString(R.string.upgrade_finish_different_upgrade_in_progress));
                break;
            case ABORTED:
                onUpdateFail(getString(R.string.upgrade_end_aborted));
                break;
            default:
                onUpdateFail("");
                break;
        }
    }

    /**
     * Maps upgrade progress events onto the screen. Confirmations go to the upgrade model to ask
     * the user, state and upload events update the progress view, and END goes to the result
     * handler.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GAIA_UPDATE_PROGRESS_CHANGE")
    private void onGaiaUpdateProgressChange(UpgradeProgress progress) {
        switch (progress.getType()) {
            case CONFIRMATION:
                upgradeModel.showConfirmation(progress.getConfirmation(), progress.getOptions().toArray(new ConfirmationOptions[0]));
                break;
            case UPLOAD_PROGRESS:
            case STATE:
                UpgradeState upgradeState = progress.getState();
                // Upload shows its real percentage; initialisation, reboot and reconnecting show
                // 0; every other state shows 100. Example: an upload value of 42.7 shows 42.
                double value = 100;
                if (upgradeState == UpgradeState.UPLOAD) {
                    value = progress.getUploadProgress();
                } else if (upgradeState == UpgradeState.INITIALISATION || upgradeState == UpgradeState.REBOOT || upgradeState == UpgradeState.RECONNECTING) {
                    value = 0;
                }
                int currentProgress = (int) value;
                // The state is passed as text to match the step labels in updateProgress, and only
                // the upload step updates the arc.
                updateProgress(upgradeState.toString(), upgradeState == UpgradeState.UPLOAD, currentProgress);
                break;
            case END:
                onGaiaUpdateSuccess(progress);
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "GAIA_UPDATE_FAIL")
    private void onGaiaUpdateFail(UpgradeFail fail) {
        // The error text becomes the toast, and the state resets to before-download.
        onUpdateFail(fail.getError().getString());
    }

    @Subscriber(tag = "ON_SINGLE_CONNECT_STATUS_CHANGE")
    private void onSingleConnectStatusChange(boolean isConnected) {
        // A true value closes the screen, unless a forced update is still blocking finish().
        if (isConnected) {
            finish();
        }
    }

}
