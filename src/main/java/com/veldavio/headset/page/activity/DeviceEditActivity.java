/*
 * Shows one earphone's details and lets the user connect it, disconnect it or reset it. initIntent
 * packs the earphone, its product images and a connected flag into extras. initData reads them
 * back, builds a ConnectModel for the earphone's MAC address and a GetDeviceInfoModel, and loads
 * the product images. Button taps drive those models, and each tap is checked against the
 * inherited isConnected flag. The device callbacks from the base class dismiss the loading dialog,
 * store a connect time under a per-address key, and refresh which buttons are visible.
 */
package com.veldavio.headset.page.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.model.ConnectModel;
import com.jalnefen.tool_base.util.model.GetDeviceInfoModel;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.bean.ProductData;
import com.veldavio.headset.page.activity.base.BaseDeviceOperateActivity;
import com.veldavio.headset.util.GlideUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Describe:设备编辑页面
 */
public class DeviceEditActivity extends BaseDeviceOperateActivity {

    /**
     * The extra keys must match the ones read back in initData and putProductData; both beans go
     * in as Serializable extras and come out through getSerializableExtra.
     */
    public static Intent initIntent(Context context, EarphoneData earphoneData, ProductData productData, boolean isConnected) {
        Intent intent = new Intent(context, DeviceEditActivity.class);
        intent.putExtra("earphoneData", earphoneData);
        intent.putExtra("productData", productData);
        intent.putExtra("isConnected", isConnected);
        return intent;
    }

    @BindView(R.id.cl_earphone_logo)
    protected ConstraintLayout earphoneLogoCl;
    @BindView(R.id.iv_left_earphone)
    protected ImageView leftEarphoneIv;
    @BindView(R.id.iv_right_earphone)
    protected ImageView rightEarphoneIv;
    @BindView(R.id.iv_disconnect)
    protected ImageView disconnectIv;
    @BindView(R.id.tv_earphone_name)
    protected TextView earphoneNameTv;
    @BindView(R.id.tv_connect_status)
    protected TextView connectStatusTv;
    @BindView(R.id.tv_connect_time)
    protected TextView connectTimeTv;
    @BindView(R.id.tv_to_connect)
    protected TextView toConnectTv;
    @BindView(R.id.tv_reset)
    protected TextView resetTv;

    private EarphoneData earphoneData;
    private ConnectModel connectModel;

    private GetDeviceInfoModel getDeviceInfoModel;

    @Override
    protected void initView() {
        super.initView();
        putEarphoneLogoWH();
        setTitleLeftIvVisible(View.GONE);
        setTitleLeftTvText(getString(R.string.cancel));
    }

    @Override
    protected void initData() {
        super.initData();
        // earphoneData is used straight away for the title and the model, so the intent must carry
        // a non-null earphone.
        earphoneData = (EarphoneData) getIntent().getSerializableExtra("earphoneData");
        // If the extra is missing, the flag keeps the isConnected value already inherited from the
        // base class.
        boolean currentIsConnected = getIntent().getBooleanExtra("isConnected", isConnected);
        isConnected = currentIsConnected;
        setTitleContent(earphoneData.getName());
        putEarphoneConnectStatusView();

        // The model is tied to this earphone's MAC address, so its connect and disconnect calls
        // concern this device only.
        connectModel = new ConnectModel(getActivityForNotNull(), earphoneData.getMacAddress());

        getDeviceInfoModel = new GetDeviceInfoModel(getActivityForNotNull());

        putProductData();
    }

    /**
     * Refreshes the status views from isConnected. The reset button shows only while connected,
     * and the connect button shows only while disconnected.
     */
    private void putEarphoneConnectStatusView() {
        resetTv.setVisibility(isConnected ? View.VISIBLE : View.GONE);

        connectStatusTv.setText("");
        // %S upper-cases the address, so an address "aa:bb" gives the key
        // "AA:BB_LAST_CONNECT_TIME", the same key onDeviceConnect writes; 0 means no time is
        // stored yet.
        long lastConnectTime = SpUtil.getLong(String.format("%S_LAST_CONNECT_TIME", earphoneData.getMacAddress()), 0);
        connectTimeTv.setText("");
        toConnectTv.setVisibility(isConnected ? View.GONE : View.VISIBLE);

    }

    /**
     * Makes the logo container square, as wide as the window minus 52dp on each side; for example,
     * a 1080px window at density 3 gives 1080 - 2*156 = 768px for both sides.
     */
    private void putEarphoneLogoWH() {
        ViewGroup.LayoutParams layoutParams = earphoneLogoCl.getLayoutParams();
        int windowWidth = DeviceTools.getWindowWidth();
        int screenMargin = DensityUtil.dip2px(getActivityForNotNull(), 52) * 2;
        layoutParams.width = windowWidth - screenMargin;
        layoutParams.height = layoutParams.width;
        earphoneLogoCl.setLayoutParams(layoutParams);
    }

    private void putProductData() {
        // Product data is optional; without it, the two earphone image views are not loaded here.
        ProductData productData = (ProductData) getIntent().getSerializableExtra("productData");
        if (productData != null) {
            LogUtil.e("productData.getLeftEar() : " + productData.getLeftEar() + " , productData.getRightEar() : " + productData.getRightEar());
            // Loads the left and right earphone images from the product's values for each ear,
            // with local mipmaps passed alongside.
            GlideUtil.loadUrl(getActivityForNotNull(), leftEarphoneIv, productData.getLeftEar(), R.mipmap.icon_home_left_earphone, false);
            GlideUtil.loadUrl(getActivityForNotNull(), rightEarphoneIv, productData.getRightEar(), R.mipmap.icon_home_right_earphone, false);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_edit;
    }

    @OnClick({R.id.iv_disconnect, R.id.tv_to_connect, R.id.tv_reset})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_disconnect:
                // Each branch checks isConnected first, so a tap that does not fit the current
                // state does nothing.
                if (!isConnected) return;
                connectModel.disConnect();

                // Tells EventBus subscribers of this tag that the disconnect came from the user's
                // tap on this screen.
                EventBus.getDefault().post("", "ON_ACTIVE_DISCONNECT");

                break;
            case R.id.tv_to_connect:
                if (isConnected) return;
                // The loading dialog stays up until onDeviceConnect dismisses it.
                DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
                connectModel.startConnect();
                break;
            case R.id.tv_reset:
                if (!isConnected) return;
                // Reset needs confirmation; the cancel button only closes the dialog.
                DialogUtil.showWeuiDoubleBtnDialog(getActivityForNotNull(), getString(R.string.hint), getString(R.string.reset_hint), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog();
                    }
                }, getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissDialog();
                        // The reset button is hidden straight after restore, without waiting for a
                        // status refresh.
                        getDeviceInfoModel.restore();
                        resetTv.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDeviceConnect(String customerId) {
        super.onDeviceConnect(customerId);

        // Order on connect: dismiss the dialog, store the time under the same key
        // putEarphoneConnectStatusView reads, start the GAIA link, then refresh the views.
        DialogUtil.dismissLoadingDialog();

        SpUtil.putLong(String.format("%S_LAST_CONNECT_TIME", earphoneData.getMacAddress()), System.currentTimeMillis());

        connectModel.gaiaConnect();

        putEarphoneConnectStatusView();
    }

    @Override
    protected void onDeviceDisConnect(String customerId) {
        super.onDeviceDisConnect(customerId);

        // When gaiaOTADisconnect returns true, the callback ends without refreshing the status
        // views.
        if (connectModel.gaiaOTADisconnect()) {
            return;
        }
        putEarphoneConnectStatusView();
    }

    @Override
    protected void onDeviceConnectError(String customerId) {
        super.onDeviceConnectError(customerId);

        // Same early return as on disconnect, so a true result leaves the views as they were.
        if (connectModel.gaiaOTADisconnect()) {
            return;
        }
        putEarphoneConnectStatusView();
    }

    @Subscriber(tag = "ON_SINGLE_CONNECT_STATUS_CHANGE")
    private void onSingleConnectStatusChange(boolean isConnected) {
    }

}
