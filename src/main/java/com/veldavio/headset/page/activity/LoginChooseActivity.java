/*
 * Entry screen that offers login or registration, each opening LoginActivity with the matching
 * page flag, over a background image supplied by the server. On start it asks for external storage
 * write permission. Once that is granted it fetches the launch page list, takes the first enabled
 * record, and shows that record's file from a Launch folder in the app directory, downloading it
 * there first if needed. launchPageFile holds the chosen file across the list callback, the
 * download and loadGifFile. A login success event closes the screen.
 */
package com.veldavio.headset.page.activity;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.bean.RecordData;
import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.jalnefen.tool_base.util.permission.PermissionHelper;
import com.jalnefen.tool_base.util.permission.PermissionUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.LaunchPageData;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;
import com.veldavio.headset.util.GlideUtil;
import com.veldavio.headset.util.net.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.simple.eventbus.Subscriber;

public class LoginChooseActivity extends BaseSoundPeatsActivity {
    /**
     * 登录入口Logo
     */
    @BindView(R.id.iv_bg_logo)
    protected ImageView bgLogoIv;

    /**
     * 权限请求工具类
     */
    private PermissionHelper permissionHelper;

    /**
     * 当前启用的登录页文件
     */
    private File launchPageFile;

    /**
     * 权限回调
     */
    private PermissionHelper.PermissionInterface permissionInterface = new PermissionHelper.PermissionInterface() {
        @Override
        public void requestingPermissions(String[] permissions) {
            // The request uses code 1004 from getPermissionsRequestCode, and the result returns
            // through onRequestPermissionsResult.
            PermissionUtil.requestPermissions(getActivityForNotNull(), permissions, permissionInterface.getPermissionsRequestCode());
        }

        @Override
        public void requestPermissionsSuccess() {
            // The background is fetched only after storage access is granted, because the image is
            // stored as a file.
            getLaunchPage();
        }

        @Override
        public void requestPermissionsFail() {
            // When permission is denied a dialog appears. Confirming opens the app's settings page
            // with the same request code, while cancelling only closes it. No background fetch
            // happens in either case.
            DialogUtil.showWeuiDoubleBtnDialog(getActivityForNotNull(),
                    getString(R.string.hint),
                    getString(R.string.file_permission_request_fail),
                    getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.dismissDialog();
                        }
                    },
                    getString(R.string.sure),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.dismissDialog();
                            DeviceTools.goToAppDetailSetting(getActivityForNotNull(), permissionInterface.getPermissionsRequestCode());
                        }
                    }
            );
        }

        @Override
        public int getPermissionsRequestCode() {
            return 1004;
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_choose;
    }

    @Override
    protected void initData() {
        super.initData();
        permissionHelper = new PermissionHelper(permissionInterface);
        permissionHelper.requestPermissions(getActivityForNotNull(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper match request code 1004 and call the success or fail
        // callback.
        permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取登录页的背景等信息接口
     */
    private void getLaunchPage() {
        RetrofitFactory.getCommonApi()
                .getLaunchPageList()
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new BaseObserver<RecordData<LaunchPageData>>() {
                    @Override
                    protected void onSuccees(BaseEmpty<RecordData<LaunchPageData>> baseEmpty) throws Exception {
                        // An empty or partial response leaves the background unchanged.
                        if (null == baseEmpty || null == baseEmpty.getData() || null == baseEmpty.getData().getRecords()) {
                            return;
                        }

                        for (int i = 0; i < baseEmpty.getData().getRecords().size(); i++) {
                            LaunchPageData launchPageData = baseEmpty.getData().getRecords().get(i);
                            // Only the first record with isEnable equal to 1 is used, and the loop
                            // stops there. If no record is enabled, nothing is loaded.
                            if (launchPageData.getIsEnable() == 1) {
                                String pageUrl = launchPageData.getOssUrl();
                                File localPageFile = getLocalFile(pageUrl);
                                // The file is assigned before any download, so loadGifFile checks
                                // the same path once the download ends.
                                launchPageFile = localPageFile;
                                if (localPageFile.exists()) {
                                    loadGifFile();
                                } else {
                                    downloadPageFile(pageUrl);
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {

                    }
                });
    }

    /**
     * 背景图文件夹
     *
     * @return 背景图文件夹
     */
    private File getLoadLogoDirectory() {
        String logoDirectoryPath = DeviceTools.getAppDirectory(getActivityForNotNull())
                + File.separator + "Launch";
        File logoDirectoryFile = new File(logoDirectoryPath);
        if (!logoDirectoryFile.exists()) {
            logoDirectoryFile.mkdirs();
        }
        return logoDirectoryFile;
    }

    /**
     * 获取本地的登录页文件
     *
     * @param pageUrl gif文件的Url链接
     * @return 本地文件路径
     */
    private File getLocalFile(String pageUrl) {
        // The name keeps the leading slash, so a URL ending in "/img/a.gif" gives "/a.gif", which
        // resolves to a.gif inside the Launch folder. A URL without any slash makes substring
        // throw.
        String fileName = pageUrl.substring(pageUrl.lastIndexOf("/"));
        File localFile = new File(getLoadLogoDirectory(), fileName);
        return localFile;
    }

    /**
     * 载入gif格式文件
     */
    private void loadGifFile() {
        File logoFileDirectory = getLoadLogoDirectory();
        // The file of the enabled record is shown when it is stored. Otherwise the last entry in
        // the listing is shown; listing order is not fixed, so with several files any one may be
        // chosen.
        if (null != launchPageFile && launchPageFile.exists()) {
            GlideUtil.loadFile(getActivityForNotNull(), bgLogoIv, launchPageFile, R.mipmap.bg_login, true);
            return;
        }
        File[] logoFiles = logoFileDirectory.listFiles();
        // With an empty folder nothing is loaded, and the layout's own image stays.
        if (logoFiles.length > 0) {
            GlideUtil.loadFile(getActivityForNotNull(), bgLogoIv, logoFiles[logoFiles.length - 1], R.mipmap.bg_login, true);
        }
    }

    /**
     * 下载登录页面的文件
     *
     * @param pageUrl 文件下载链接地址
     */
    private void downloadPageFile(final String pageUrl) {
        RetrofitFactory.getCommonApi()
                .downloadFile(pageUrl)
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        InputStream is = null;
                        // The body is copied in chunks of up to 102400 bytes, and len holds the
                        // count read on each pass.
                        byte[] buf = new byte[102400];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = responseBody.byteStream();
                            File file = getLocalFile(pageUrl);
                            // Opening the stream replaces any existing file of that name.
                            fos = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                        } catch (IOException e) {
                            // IO errors are only logged. Whatever was written stays on disk, and
                            // loadGifFile below still runs.
                            e.printStackTrace();
                        } finally {
                            if (null != fos) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (null != is) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // This runs after both streams are closed, so the written file is complete
                        // when it is read.
                        loadGifFile();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a download error the screen falls back to whatever file is already
                        // stored in the folder.
                        loadGifFile();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @OnClick({R.id.tv_register, R.id.tv_login})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // false opens LoginActivity on the login page, and true on the register page.
                startActivity(LoginActivity.initIntent(getActivityForNotNull(), false));
                break;
            case R.id.tv_register:
                startActivity(LoginActivity.initIntent(getActivityForNotNull(), true));
                break;
        }
    }

    /**
     * 登录成功
     *
     * @param message 登录成功的提示
     */
    @Subscriber(tag = "ON_LOGIN_SUCCESS")
    private void onLoginSuccess(String message) {
        // LoginActivity posts ON_LOGIN_SUCCESS too, so this screen closes together with it.
        finish();
    }
}
