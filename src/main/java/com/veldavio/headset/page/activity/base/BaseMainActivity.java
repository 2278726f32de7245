/*
 * Ties a headset-search screen to Bluetooth. initData checks the fine-location grant, hands it to
 * a BluetoothModel and starts that model, whose service-connected callback routes to
 * onAfterServiceConnected or onBluetoothDisable. Permission requests go through permissionHelper,
 * whose interface callbacks update hasPermission (and on a grant the model too) before calling the
 * abstract hooks. GAIA connection events from the EventBus set isConnected through the overridable
 * onDevice* hooks, and the two side-menu items route through onMenuClick.
 */
package com.veldavio.headset.page.activity.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalnefen.tool_base.util.model.BluetoothModel;
import com.jalnefen.tool_base.util.permission.PermissionHelper;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;
import com.veldavio.headset.R;
import com.veldavio.headset.page.activity.menu.AboutActivity;

import org.simple.eventbus.Subscriber;

/**
 * Base for the screens that look for the headset: watches Bluetooth and the connected A2DP
 * devices (BluetoothModel), asks for the location permission that needs, follows the GAIA link,
 * and holds the side menu (firmware update, about).
 */
public abstract class BaseMainActivity extends BaseSoundPeatsActivity {
    protected DrawerLayout drawerLayout;
    protected View leftMenuLayout;

    protected BluetoothModel bluetoothModel;
    protected PermissionHelper permissionHelper;
    protected boolean hasPermission = false;
    protected boolean isConnected = false;
    /**
     * Code handed to permissionHelper through getPermissionsRequestCode; the requestCode parameter
     * of onRequestPermissionsResult shadows this field.
     */
    protected int requestCode = 1001;

    protected PermissionHelper.PermissionInterface permissionInterface = new PermissionHelper.PermissionInterface() {
        @Override
        public void requestingPermissions(String[] permissions) {
            onRequestingPermissions(permissions);
        }

        @Override
        public void requestPermissionsSuccess() {
            // Uses bluetoothModel, so a grant must arrive after initData has created the model;
            // the model is told before the subclass reacts in onRequestPermissionsSuccess.
            hasPermission = true;
            bluetoothModel.setHasPermission(true);
            onRequestPermissionsSuccess();
        }

        @Override
        public void requestPermissionsFail() {
            // A refusal clears hasPermission but leaves the model's own flag as it was.
            hasPermission = false;
            onRequestPermissionsFail();
        }

        @Override
        public int getPermissionsRequestCode() {
            return requestCode;
        }
    };

    @Override
    protected void initView() {
        super.initView();
        View menuIv = findViewById(R.id.iv_menu);
        if (menuIv != null) {
            // The menu button is optional in the layout: when the id is absent no opener is wired.
            // drawerLayout and leftMenuLayout are filled by the view binding.
            menuIv.setOnClickListener(v -> drawerLayout.openDrawer(leftMenuLayout));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        permissionHelper = new PermissionHelper(permissionInterface);
        // The starting state comes from the current grant, so a permission granted earlier needs
        // no new request.
        hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        bluetoothModel = new BluetoothModel(this);
        bluetoothModel.setHasPermission(hasPermission);
        // The callback is dropped once the screen is finishing; otherwise one of two hooks is
        // picked by whether Bluetooth is on at that moment.
        bluetoothModel.setOnServiceConnectListener(() -> {
            if (isFinishing()) {
                return;
            }
            if (bluetoothModel.isBluetoothEnable()) {
                onAfterServiceConnected();
            } else {
                onBluetoothDisable();
            }
        });
        // The permission flag and the listener are set on the model before initBlueTooth and
        // connectProfile run.
        bluetoothModel.initBlueTooth();
        bluetoothModel.connectProfile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded with its code, unfiltered; the helper then answers through
        // permissionInterface.
        permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Side menu items.
     */
    protected void onMenuClick(View view) {
        // The drawer closes on any menu click; ids other than the two below do nothing more.
        drawerLayout.closeDrawer(leftMenuLayout);
        if (view.getId() == R.id.tv_menu_firmware) {
            updateFirmware();
        } else if (view.getId() == R.id.tv_menu_about) {
            startActivity(AboutActivity.class);
        }
    }

    protected abstract void onBluetoothDisable();

    protected abstract void onRequestingPermissions(String[] permissions);

    protected abstract void onRequestPermissionsSuccess();

    protected abstract void onRequestPermissionsFail();

    protected abstract void updateFirmware();

    protected abstract void onAfterServiceConnected();

    protected void onDeviceConnect(String macAddress) {
        isConnected = true;
    }

    protected void onDeviceDisConnect(String macAddress) {
        isConnected = false;
    }

    protected void onDeviceConnectError(String macAddress) {
        isConnected = false;
    }

    /**
     * Only CONNECTED and DISCONNECTED change isConnected; other states are ignored. The GAIA
     * events carry no address, so the hooks receive an empty string.
     */
    @Subscriber(tag = "GAIA_CONNECTION_STATE_CHANGED")
    private void onGaiaConnectionStateChanged(ConnectionState state) {
        if (state == ConnectionState.CONNECTED) {
            onDeviceConnect("");
        } else if (state == ConnectionState.DISCONNECTED) {
            onDeviceDisConnect("");
        }
    }

    @Subscriber(tag = "GAIA_CONNECTION_ERROR")
    private void onGaiaConnectionError(BluetoothStatus status) {
        onDeviceConnectError("");
    }
}
