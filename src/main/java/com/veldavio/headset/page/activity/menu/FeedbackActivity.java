/*
 * Collects a feedback message, a contact email, a selected product and pictures, then sends them
 * to the server. Pictures come from the camera or the album after a runtime permission request and
 * pass through a crop step. They return through onActivityResult, whose crop branch appends the
 * cropped file path to pictureList for the grid adapter. Submitting first validates the form, then
 * uploads the pictures one after another, collecting their returned URLs in the FeedbackData, and
 * only then saves the feedback itself. takePhotoPath and imagePath are shared between the picker
 * dialog and onActivityResult, so each must be set before its matching result arrives. Touches
 * outside the focused EditText collapse the soft keyboard.
 */
package com.veldavio.headset.page.activity.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obririx.widget.utils.DialogUtil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText;
import com.jalnefen.tool_base.util.CameraAlbumsUtil;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.ItemDecorationUtil;
import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.SoftHideKeyBoardUtil;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.jalnefen.tool_base.util.permission.PermissionHelper;
import com.jalnefen.tool_base.util.permission.PermissionUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.ProductData;
import com.veldavio.headset.bean.UserData;
import com.veldavio.headset.bean.net.FeedbackData;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;
import com.veldavio.headset.page.widget.adapter.FeedbackPictureAdapter;
import com.veldavio.headset.util.UserController;
import com.veldavio.headset.util.net.RetrofitFactory;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simple.eventbus.Subscriber;

public class FeedbackActivity extends BaseSoundPeatsActivity {

    @BindView(R.id.edit_text_feedback_content)
    protected EditText feedbackContentEd;
    @BindView(R.id.tv_feedback_content_num)
    protected TextView contentNumTv;
    @BindView(R.id.rv_feedback_picture)
    protected RecyclerView feedbackPictureRv;
    @BindView(R.id.tv_choose_device)
    protected TextView chooseDeviceTv;
    @BindView(R.id.edit_text_address)
    protected MultiFunctionEditText emailAddressEd;
    @BindView(R.id.view_bottom)
    protected View bottomView;
    @BindView(R.id.ll_main)
    protected LinearLayout mainLL;

    /**
     * Backing list shared with FeedbackPictureAdapter. Index 0 holds an empty-string placeholder
     * added in initFeedbackPictureRv, and real image paths follow from index 1. That is why
     * uploads start at index 1 and a size above 1 means at least one picture.
     */
    private ArrayList<String> pictureList = new ArrayList<>();
    private FeedbackPictureAdapter pictureAdapter;
    private PermissionHelper permissionHelper;
    private static final int REQUEST_CAMERA_PERMISSIONS = 1000;
    private static final int CHOOSE_DEVICE_RESULT = 10001;

    /**
     * Output file the camera is told to write to; the capture branch of onActivityResult reads it
     * and the crop branch deletes it afterwards.
     */
    private String takePhotoPath = "";
    /**
     * Destination path for the cropped image. It is set when the album is opened or when a camera
     * capture returns, and the crop branch reads it before adding it to pictureList.
     */
    private String imagePath = "";

    private ProductData selectedProductData;
    /**
     * Position in pictureList of the image currently being uploaded; reset to 1 before each upload
     * chain so the placeholder at 0 is skipped.
     */
    private int imageIndex = 1;

    @Override
    protected void initView() {
        super.initView();
        emailAddressEd.setEditTextDefault(1, false, true, R.string.please_input_email_address);
        feedbackContentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. 37 characters gives "37/200"; the
                // text itself is not cut here.
                contentNumTv.setText(feedbackContentEd.getText().toString().length() + "/200");
            }
        });
        initFeedbackPictureRv();

        // Title bar: the back icon is hidden and the left text reads Cancel, while the right text
        // reads Submit, matching onRightBtnClick, which calls submit.
        backIv.setVisibility(View.GONE);
        setTitleLeftTvText(getString(R.string.cancel));
        setRightContent(getString(R.string.submit), 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both onAddPictureClick and onRequestPermissionsResult dereference this helper, so it has
        // to be set before either runs.
        permissionHelper = new PermissionHelper(permissionInterface);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's permission result to the helper built around permissionInterface.
        permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 相机和存储权限申请的回调
     */
    private PermissionHelper.PermissionInterface permissionInterface = new PermissionHelper.PermissionInterface() {

        @Override
        public void requestingPermissions(String[] perArray) {
            // Requests with REQUEST_CAMERA_PERMISSIONS, the same code getPermissionsRequestCode
            // returns, so the result can be matched when it comes back.
            PermissionUtil.requestPermissions(getActivityForNotNull(), perArray, getPermissionsRequestCode());
        }

        @Override
        public void requestPermissionsSuccess() {
            // With camera and storage granted, the user picks between taking a photo and choosing
            // from the album.
            showCameraAlbumsDialog();
        }

        @Override
        public void requestPermissionsFail() {
            // On refusal, a two-button dialog explains the need; Cancel only closes it, while Sure
            // closes it and opens the app's system settings page.
            DialogUtil.showWeuiDoubleBtnDialog(getActivityForNotNull(), getString(R.string.hint), getString(R.string.camera_file_permission_request_fail),
                    getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();
                        }
                    }, getString(R.string.sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();
                            DeviceTools.goToAppDetailSetting(getActivityForNotNull(), REQUEST_CAMERA_PERMISSIONS);
                        }
                    });
        }

        @Override
        public int getPermissionsRequestCode() {
            return REQUEST_CAMERA_PERMISSIONS;
        }
    };

    /**
     * Action sheet with Camera at position 0 and Album at position 1.
     */
    private void showCameraAlbumsDialog() {
        String[] array = {getString(R.string.camera), getString(R.string.album)};
        DialogUtil.showActionSheetDialog(getActivityForNotNull(), getString(R.string.please_select), array, new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                //摄像头
                if (position == 0) {
                    // A fresh name per capture is built from the "feedback" photo directory, the
                    // prefix "feedback " and the current time in milliseconds, so repeated
                    // captures do not overwrite each other.
                    takePhotoPath = DeviceTools.getPhotoDirectory(getActivityForNotNull(), "feedback") + File.separator + "feedback " + System.currentTimeMillis() + ".jpg";
                    CameraAlbumsUtil.openSysCamera(getActivityForNotNull(), takePhotoPath);
                }
                //相册
                else if (position == 1) {
                    // The crop destination is chosen here because the album result branch crops
                    // straight into imagePath without setting it.
                    imagePath = DeviceTools.getPhotoDirectory(getActivityForNotNull(), "feedback") + File.separator + "feedback " + System.currentTimeMillis() + ".jpg";
                    CameraAlbumsUtil.openSysAlbum(getActivityForNotNull());
                }
            }
        });
    }

    /**
     * Drives the picture pipeline: a camera capture or album pick leads to a crop request, and the
     * crop result adds the picture. The capture and album branches return early without effect
     * when their input is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //拍照
            case 1111:
                // A cancelled or failed capture leaves the file missing or empty, so nothing is
                // cropped.
                File takePhotoFile = new File(takePhotoPath);
                if (!takePhotoFile.exists() || takePhotoFile.length() <= 0) {
                    return;
                }
                Uri takePhotoUri = CameraAlbumsUtil.getImageContentUri(getActivityForNotNull(), takePhotoFile, false);
                if (takePhotoUri == null) {
                    return;
                }
                // A new crop destination separate from the raw capture, so the capture can be
                // deleted after cropping; this branch passes 100 dp output sizes where the album
                // branch passes 60 dp.
                imagePath = DeviceTools.getPhotoDirectory(getActivityForNotNull(), "feedback") + File.separator + "feedback " + System.currentTimeMillis() + ".jpg";
                CameraAlbumsUtil.cropPic(getActivityForNotNull(), takePhotoUri, 60, 60,
                        DensityUtil.dip2px(getActivityForNotNull(), 100), DensityUtil.dip2px(getActivityForNotNull(), 100),
                        false, imagePath);
                break;
            //相册选图
            case 1113:
                // Data is null when the picker returns nothing, e.g. on cancel.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                data.getType();
                // The picked URI is turned into a file path and then back into a content URI for
                // the crop step. If the path cannot be resolved, nothing is cropped.
                String fileParh = CameraAlbumsUtil.getRedMiRealFilePath(getActivityForNotNull(), uri);
                if (fileParh == null) {
                    return;
                }
                File file = new File(fileParh);
                Uri albumsUri = CameraAlbumsUtil.getImageContentUri(getActivityForNotNull(), file, false);
                CameraAlbumsUtil.cropPic(getActivityForNotNull(), albumsUri, 60, 60,
                        DensityUtil.dip2px(getActivityForNotNull(), 60), DensityUtil.dip2px(getActivityForNotNull(), 60),
                        false, imagePath);
                break;
            //裁剪图片返回
            case 1112:
                // The crop counts only if a bitmap was parsed and the file at imagePath exists
                // with content; otherwise any partial file is deleted and the list is unchanged.
                Bitmap bitmap = CameraAlbumsUtil.parseCropData(data, false, getActivityForNotNull(), imagePath);
                File cropFile = new File(imagePath);
                if (bitmap == null || (!cropFile.exists()) || cropFile.length() <= 0) {
                    cropFile.delete();
                } else {
                    pictureList.add(imagePath);
                    LogUtil.e("pictureList size : " + pictureList.size());
                    pictureAdapter.notifyDataSetChanged();
                }
                // The raw capture is removed whatever the crop outcome, since only the cropped
                // copy is kept.
                File file1 = new File(takePhotoPath);
                if (file1.exists()) {
                    file1.delete();
                }
                break;
            // Result from ChooseDeviceListActivity: the chosen ProductData comes back as a
            // Serializable extra, and its product type is shown as the device label.
            case CHOOSE_DEVICE_RESULT:
                if (data != null) {
                    selectedProductData = (ProductData) data.getSerializableExtra("selectedProductData");
                    if (selectedProductData != null) {
                        chooseDeviceTv.setText(selectedProductData.getProductType());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化可反馈问题页面的图片
     */
    private void initFeedbackPictureRv() {
        // Four columns with a 10 dp divider.
        feedbackPictureRv.setLayoutManager(new GridLayoutManager(getActivityForNotNull(), 4));
        feedbackPictureRv.addItemDecoration(ItemDecorationUtil.getGridDivider(0, DensityUtil.dip2px(getActivityForNotNull(), 10)));
        // Resets to the single placeholder entry at index 0 before the adapter is attached.
        pictureList.clear();
        pictureList.add("");
        pictureAdapter = new FeedbackPictureAdapter(getActivityForNotNull(), pictureList);
        // 关闭动画效果
        pictureAdapter.openLoadAnimation(false);
        pictureAdapter.setOnItemClickListener(new FeedbackPictureAdapter.OnItemClickListener() {
            @Override
            public void onAddPictureClick() {
                // The placeholder counts toward the size, so 6 entries means five pictures and
                // further adds are refused.
                if (pictureList.size() >= 6) {
                    ToastUtil.show(getActivityForNotNull(), getString(R.string.feedback_picture_num_max));
                } else {
                    // Camera access is needed for capturing and external storage write for the
                    // photo and crop files. The picker dialog opens only from
                    // requestPermissionsSuccess.
                    String[] pers = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    permissionHelper.requestPermissions(getActivityForNotNull(), pers);
                }
            }

            @Override
            public void onPictureItemClick(int position) {
                String[] deleteStr = {getString(R.string.delete)};
                DialogUtil.showActionSheetDialog(getActivityForNotNull(), getString(R.string.please_select), deleteStr, new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (pos == 0) {
                            // The tapped position is used directly as a pictureList index.
                            pictureList.remove(position);
                            pictureAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        feedbackPictureRv.setAdapter(pictureAdapter);
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Checks run in a fixed order (device, email present, email format, content), and the
        // first failure shows its toast and stops.
        if (null == selectedProductData) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.feedback_device_null));
            return;
        }
        String address = emailAddressEd.getText();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.please_input_email_address));
            return;
        }
        boolean isEmail = Constants.isEmail(address);
        if (!isEmail) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.email_error));
            return;
        }

        String content = feedbackContentEd.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.feedback_content_empty));
            return;
        }
        UserData userData = UserController.getUserData();
        // A signed-out user is sent with an empty user id rather than blocking submission.
        FeedbackData feedbackData = new FeedbackData(address, userData == null ? "" : userData.getId(), content, selectedProductData.getId());
        submitFeedback(feedbackData);
    }

    private void submitFeedback(FeedbackData feedbackData) {
        // The loading dialog stays up across the whole upload chain. It is dismissed when
        // saveFeedback finishes either way, or when an image upload fails a second time.
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        // Clears any retry left from an earlier attempt, so the first image gets its own retry.
        isTryAgain = false;
        //如果有反馈问题的图片
        if (pictureList.size() > 1) {
            imageIndex = 1;
            uploadFeedbackImage(feedbackData);
        } else {
            saveFeedback(feedbackData);
        }
    }

    /**
     * Single-retry flag for the image chain. It is set on an image's first failure and cleared
     * when an image succeeds; a second failure aborts the whole submission.
     */
    private boolean isTryAgain = false;

    /**
     * 上传反馈问题图片
     */
    private void uploadFeedbackImage(FeedbackData feedbackData) {
        // Uploads pictureList[imageIndex], then from the callback either retries, moves to the
        // next index, or saves. The chain is sequential, so only one upload is in flight at a
        // time. For ["", p1, p2] it uploads p1 at index 1 and p2 at 2; imageIndex then reaches 3,
        // equal to the size, and saveFeedback runs.
        uploadImg(pictureList.get(imageIndex), new BaseObserver<String>() {
            @Override
            protected void onSuccees(BaseEmpty<String> stringBaseEmpty) throws Exception {
                // An empty returned URL is treated like a failure and follows the same one-retry
                // rule.
                if (TextUtils.isEmpty(stringBaseEmpty.getData())) {
                    if (!isTryAgain) {
                        isTryAgain = true;
                        uploadFeedbackImage(feedbackData);
                    } else {
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.upload_feedback_img_fail));
                        DialogUtil.dismissLoadingDialog();
                    }
                } else {
                    isTryAgain = false;
                    String imgUrl = "";
                    // URLs are joined with ";", e.g. returned "a" then "b" give "a;b"; isEmpty
                    // covers both null and "" for the first one.
                    if (TextUtils.isEmpty(feedbackData.getFeedbackImage())) {
                        imgUrl = stringBaseEmpty.getData();
                    } else {
                        imgUrl = feedbackData.getFeedbackImage() + ";" + stringBaseEmpty.getData();
                    }
                    feedbackData.setFeedbackImage(imgUrl);
                    imageIndex++;
                    if (imageIndex >= pictureList.size()) {
                        saveFeedback(feedbackData);
                    } else {
                        uploadFeedbackImage(feedbackData);
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // The retry re-uploads the same index, because imageIndex only advances on
                // success.
                if (!isTryAgain) {
                    isTryAgain = true;
                    uploadFeedbackImage(feedbackData);
                } else {
                    ToastUtil.show(getActivityForNotNull(), getString(R.string.upload_feedback_img_fail));
                    DialogUtil.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param filePath 文件路径
     */
    private void uploadImg(String filePath, BaseObserver<String> baseObserver) {
        // Sends the file as a multipart form part named "file" with file name "image.png"; the
        // string in the response data is what uploadFeedbackImage collects.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/png"), new File(filePath));
        MultipartBody requestBody1 = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "image.png", requestBody).build();
        RetrofitFactory.getCommonApi().uploadFile(requestBody1)
                .compose(RetrofitUtil.<BaseEmpty<String>>schedulersTransformer())
                .subscribe(baseObserver);
    }

    /**
     * 保存反馈数据
     */
    private void saveFeedback(FeedbackData feedbackData) {
        // Final step of submission. On success the activity finishes; on failure it stays open
        // with the form intact, so the user can submit again.
        RetrofitFactory.getCommonApi().saveFeedback(feedbackData)
                .compose(RetrofitUtil.<BaseEmpty<FeedbackData>>schedulersTransformer())
                .subscribe(new BaseObserver<FeedbackData>() {
                    @Override
                    protected void onSuccees(BaseEmpty<FeedbackData> stringBaseEmpty) throws Exception {
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.save_feedback_success));
                        DialogUtil.dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.save_feedback_fail));
                        DialogUtil.dismissLoadingDialog();
                    }
                });

    }


    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        submit();
    }

    /**
     * 获取屏幕点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hide decision is taken on ACTION_DOWN, while the focused view is still the one being
        // typed in, and applied on ACTION_UP; the event is always passed on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pendingCollapseKeyword = isShouldHideInput(ev);
            if (pendingCollapseKeyword) {
                focusedView = getCurrentFocus();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (pendingCollapseKeyword) {
                hideInputMethod(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Carries the ACTION_DOWN decision and the view focused at that moment over to ACTION_UP.
     */
    boolean pendingCollapseKeyword = false;
    View focusedView;

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘<br>
     * 因为当用户点击EditText时则不能隐藏
     *
     * @param ev 触摸动作
     * @return 是否隐藏
     */
    private boolean isShouldHideInput(MotionEvent ev) {
        boolean shouldHide = false;
        View view = getCurrentFocus();
        // Only a focused EditText is measured; any other focus, or none, leaves the keyboard
        // alone.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            // Bounds are in window coordinates. An EditText at (40, 300) sized 600 by 120 keeps
            // the keyboard for touches with x from 40 to 640 and y from 300 to 420, inclusive.
            int left = location[0], top = location[1], right = left
                    + view.getWidth(), bootom = top + view.getHeight();
            // 判断焦点位置坐标是否在空间内，如果位置在控件外，则隐藏键盘
            shouldHide = (ev.getX() < left || ev.getX() > right || ev.getY() < top || ev.getY() > bootom);
        }
        return shouldHide;
    }

    /**
     * 隐藏键盘
     */
    private void hideInputMethod(Context ctx) {
        // If focus moved between DOWN and UP, for instance to another EditText, the keyboard is
        // kept. Otherwise focus is cleared and the keyboard is hidden using the recorded view's
        // window token.
        View view = getCurrentFocus();
        if (view == focusedView) {
            view.clearFocus();
            InputMethodManager im = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null)
                im.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * EventBus handler for the "SCROLL_TO_MATCH" tag; it passes the main layout and the bottom
     * view to the base class's scrollToMatch.
     */
    @Subscriber(tag = "SCROLL_TO_MATCH")
    private void scrollToMatch(boolean isScroll) {
        scrollToMatch(mainLL, bottomView, isScroll);
    }


    @OnClick(R.id.ll_choose)
    protected void onClick(View view) {
        if (view.getId() == R.id.ll_choose) {
            // The current selection is passed along, and the result comes back through the
            // CHOOSE_DEVICE_RESULT branch of onActivityResult.
            startActivityForResult(ChooseDeviceListActivity.initIntent(getActivityForNotNull(), selectedProductData), CHOOSE_DEVICE_RESULT);
        }
    }

    @Override
    protected int getContentViewId() {
        // Layout whose view ids are bound into the fields above by FeedbackActivity_ViewBinding.
        return R.layout.activity_feedback;
    }

}
