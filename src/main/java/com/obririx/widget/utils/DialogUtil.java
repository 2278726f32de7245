/*
 * Shows and closes modal popups for an Activity: a loading, success or fail popup held in
 * mLoadingDialog, and message, confirm and input dialogs held in mDialog, plus a bottom action
 * sheet that is not tracked. Each show method returns at once if the Activity is finishing or
 * destroyed. Otherwise it dismisses the previous dialog of its kind, inflates a layout, fills it
 * and wraps it in a CustomDialog. The success and fail popups also start a Timer that dismisses
 * them after TimeoutDismiss, and dismissLoadingDialog cancels that timer. The loading variants
 * post their work through runOnUiThread, while the button and input variants build the dialog on
 * the calling thread.
 */
package com.obririx.widget.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obririx.widget.R;
import com.obririx.widget.dialog.CustomDialog;
import com.obririx.widget.dialog.WeuiActionSheetDialog;
import com.obririx.widget.dialog.WeuiToastLoadingView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: Dialog工具类
 */
public class DialogUtil {

	/**
	 * One second, in milliseconds as Timer.schedule expects.
	 */
	private static final int TimeoutDismiss = 1 * 1000; // Toast超时消失
	/**
	 * Pending auto-dismiss for the success or fail popup, or null when none is pending; it is
	 * replaced inside UI-thread runnables and cleared only by cancelTimer.
	 */
	private static Timer timeOutTimer;
	/**
	 * Static, so one reference is shared by every caller in the process; the button and input show
	 * methods set it and dismissDialog clears it.
	 */
	public static CustomDialog mDialog;
	/**
	 * Set only inside the runOnUiThread runnables of the loading, success and fail methods.
	 */
	public static CustomDialog mLoadingDialog;
	/**
	 * dismiss自定义dialog
	 */
	public static void dismissDialog(){
		// Only a dialog that is showing is dismissed and released; one that exists but is hidden
		// keeps its reference until the next show overwrites it.
		if(mDialog!=null){
			if (mDialog.isShowing()){
				try {
					mDialog.dismiss();
				}catch (Exception e){
					e.printStackTrace();
				}finally {
					// The finally block clears the field even if dismiss throws, so a failed
					// dismiss never leaves a stale reference behind.
					mDialog = null;
				}
			}
		}
	}
	/**
	 * dismiss loading dialog
	 */
	public static void dismissLoadingDialog(){
		// Same rule as dismissDialog: a hidden popup is neither dismissed nor released here.
		if(mLoadingDialog!=null){
			if (mLoadingDialog.isShowing()){
				try {
					mLoadingDialog.dismiss();
				}catch (Exception e){
					e.printStackTrace();
				}finally {
					mLoadingDialog = null;
				}

			}
		}
		// 取消定时消失
		cancelTimer();
	}

	/**
	 * 显示加载的Dialog
	 * @param activity
	 * @param message
	 */
	public static void showLoadingDialog(final Activity activity, final String message){

		// Checked on the calling thread before anything is posted.
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		// Lets callers on worker threads use this; runOnUiThread runs the task at once when
		// already on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 确保没有其他Dialog存在
				dismissLoadingDialog();

				// By this point the old popup and any timer have been cleared by the preceding
				// dismissLoadingDialog call.
				View inflate = activity.getLayoutInflater().inflate(R.layout.weui_loading_layout, null);
				WeuiToastLoadingView loadview = (WeuiToastLoadingView) inflate.findViewById(R.id.loadingview);

				loadview.setText(message);
				// No timer is started, so this popup stays until dismissLoadingDialog is called or
				// the back key cancels it.
				loadview.showLoading();
				mLoadingDialog = new CustomDialog(activity, inflate, 0.9f);
				mLoadingDialog.setCancelable(true);
				// Back key may close it (setCancelable true), but touches outside never do.
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.create();
				mLoadingDialog.show();


			}
		});

	}

	private static void cancelTimer() {
		if (timeOutTimer != null) {
			timeOutTimer.cancel();
			timeOutTimer.purge();
			timeOutTimer = null;
		}
	}


	/**
	 * 失败
	 * @param activity activity
	 * @param message 信息
	 */
	public static void showToastFail(final Activity activity, final String message) {

		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 确保没有其他Dialog存在
				dismissLoadingDialog();

				View inflate = activity.getLayoutInflater().inflate(R.layout.weui_loading_layout, null);

				WeuiToastLoadingView loadview = (WeuiToastLoadingView) inflate.findViewById(R.id.loadingview);
				loadview.setText(message);
				loadview.showFail();
				// 定时自动消失
				timeOutTimer = new Timer();
				// TimerTask runs on the Timer's own background thread after TimeoutDismiss, which
				// is 1000 ms.
				timeOutTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						dismissLoadingDialog();
					}
				}, TimeoutDismiss);

				// Same dialog setup as showLoadingDialog; only the fail state and the timer
				// differ.
				mLoadingDialog = new CustomDialog(activity, inflate, 0.9f);
				mLoadingDialog.setCancelable(true);
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.create();
				mLoadingDialog.show();
			}
		});


	}

	/**
	 * 成功
	 * @param activity activity
	 * @param message 信息
	 */
	public static void showToastSuc(final Activity activity, final String message) {

		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 确保没有其他Dialog存在
				dismissLoadingDialog();

				View inflate = activity.getLayoutInflater().inflate(R.layout.weui_loading_layout, null);
				WeuiToastLoadingView loadview = (WeuiToastLoadingView) inflate.findViewById(R.id.loadingview);
				loadview.setText(message);
				// Mirrors showToastFail apart from the success state.
				loadview.showSuccess();

				// 定时自动消失
				timeOutTimer = new Timer();
				timeOutTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						dismissLoadingDialog();
					}
				}, TimeoutDismiss);

				mLoadingDialog = new CustomDialog(activity, inflate, 0.9f);
				mLoadingDialog.setCancelable(true);
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.create();
				mLoadingDialog.show();

			}
		});

	}

	/**
	 * 双按钮Dialog-白色背景
	 * @param activity activity
	 * @param title 标题
	 * @param content 内容
	 * @param btn1Text 左按钮文字
	 * @param btn1Listener 左按钮点击事件
	 * @param btn2Text 右按钮文字
	 * @param btn2Listener 右按钮点击事件
	 */
	public static void showWeuiDoubleBtnDialog(Activity activity, String title, String content, String btn1Text, View.OnClickListener btn1Listener, String btn2Text, View.OnClickListener btn2Listener) {
		// Defaults isCancel to true, so the back key can close the dialog.
		showWeuiDoubleBtnDialog(activity, title, content, btn1Text, btn1Listener, btn2Text, btn2Listener, true);
	}



	/**
	 * 双按钮Dialog-白色背景
	 * @param activity activity
	 * @param title 标题
	 * @param content 内容
	 * @param btn1Text 左按钮文字
	 * @param btn1Listener 左按钮点击事件
	 * @param btn2Text 右按钮文字
	 * @param btn2Listener 右按钮点击事件
	 */
	public static void showWeuiDoubleBtnDialog(Activity activity, String title, String content, String btn1Text, View.OnClickListener btn1Listener, String btn2Text, View.OnClickListener btn2Listener, boolean isCancel) {
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		// Called directly rather than through runOnUiThread, so the caller is expected to be on
		// the UI thread already.
		dismissDialog();

		View inflate = activity.getLayoutInflater().inflate(R.layout.weui_dialog_message_style1, null);
		// White rounded background; the 10 dp corner radius is passed through DensityUtil.dip2px
		// before use.
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#FFFFFF"), DensityUtil.dip2px(activity,10)));
		// A null or empty title leaves whatever title text the layout defines.
		if(!TextUtils.isEmpty(title)){
			TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
			tv_title.setText(title);
		}
		TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
		tv_content.setText(content);
		TextView btn1 = (TextView) inflate.findViewById(R.id.btn1);
		btn1.setText(btn1Text);
		// Nothing here dismisses the dialog on click; a listener that should close it must call
		// dismissDialog itself.
		btn1.setOnClickListener(btn1Listener);
		TextView btn2 = (TextView) inflate.findViewById(R.id.btn2);
		btn2.setText(btn2Text);
		btn2.setOnClickListener(btn2Listener);

		mDialog = new CustomDialog(activity, inflate, 0.9f);
		// isCancel governs only the back key; outside touches never cancel.
		mDialog.setCancelable(isCancel);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.create();
		mDialog.show();
	}

	/**
	 * 单按钮Dialog-白色背景
	 * @param activity activity
	 * @param content 内容
	 * @param btnText 按钮文字
	 * @param btnListener 按钮点击事件
	 */
	public static void showWeuiSingleBtnDialog(Activity activity, String content, String btnText, View.OnClickListener btnListener) {
		// Defaults isCancel to true.
		showWeuiSingleBtnDialog(activity, content, btnText, btnListener,true);
	}

	/**
	 * 单按钮Dialog-白色背景
	 * @param activity activity
	 * @param content 内容
	 * @param btnText 按钮文字
	 * @param btnListener 按钮点击事件
	 */
	public static void showWeuiSingleBtnDialog(Activity activity, String content, String btnText, View.OnClickListener btnListener,boolean isCancel) {
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		dismissDialog();

		// This layout has no title, only the content text and one button.
		View inflate = activity.getLayoutInflater().inflate(R.layout.weui_dialog_message_style2, null);
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#FFFFFF"), DensityUtil.dip2px(activity,10)));
		TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
		tv_content.setText(content);
		TextView btn1 = (TextView) inflate.findViewById(R.id.btn1);
		btn1.setText(btnText);
		btn1.setOnClickListener(btnListener);

		mDialog = new CustomDialog(activity, inflate, 0.9f);
		mDialog.setCancelable(isCancel);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.create();
		mDialog.show();
	}


	/**
	 * 输入框Dialog-白色背景
	 * @param activity activity
	 * @param title 标题
	 * @param content 编辑框默认内容
	 * @param btn1Text 左按钮文字
	 * @param btn1Listener 左按钮点击事件
	 * @param btn2Text 右按钮文字
	 * @param btn2Listener 右按钮点击事件
	 */
	public static void showWeuiEditTextDialog(Activity activity, String title, String content, String btn1Text, View.OnClickListener btn1Listener, String btn2Text, View.OnClickListener btn2Listener) {
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		// Replaces any dialog already held in mDialog, whichever show method created it.
		dismissDialog();

		View inflate = activity.getLayoutInflater().inflate(R.layout.weui_dialog_edittext, null);
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#FFFFFF"), DensityUtil.dip2px(activity,10)));
		TextView tv_title = (TextView)inflate.findViewById(R.id.tv_title);
		EditText edit_content = (EditText) inflate.findViewById(R.id.edit_content);

		// The title is set unconditionally here, unlike the double-button dialog; TextView shows a
		// null title as empty.
		tv_title.setText(title);
		edit_content.setText(content);
		//光标移动到最后
		edit_content.setSelection(edit_content.getText().length());
		TextView btn1 = (TextView) inflate.findViewById(R.id.btn1);
		btn1.setText(btn1Text);
		btn1.setOnClickListener(btn1Listener);
		TextView btn2 = (TextView) inflate.findViewById(R.id.btn2);
		btn2.setText(btn2Text);
		// btn2Listener receives the EditText instead of the button, so it can cast v to EditText
		// and read the entered text.
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn2Listener.onClick(edit_content);
			}
		});

		mDialog = new CustomDialog(activity, inflate, 0.9f);
		// This overload always allows the back key to close the dialog.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.create();
		mDialog.show();
	}

	/**
	 * 输入框Dialog-白色背景
	 * @param activity activity
	 * @param title 标题
	 * @param content 编辑框默认内容
	 * @param btn1Text 左按钮文字
	 * @param btn1Listener 左按钮点击事件
	 * @param btn2Text 右按钮文字
	 * @param btn2Listener 右按钮点击事件
	 */
	public static void showWeuiEditTextDialog(Activity activity, String title, String content, String btn1Text, View.OnClickListener btn1Listener, String btn2Text, View.OnClickListener btn2Listener,final DialogEditTextWatcher watcher) {
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		dismissDialog();

		View inflate = activity.getLayoutInflater().inflate(R.layout.weui_dialog_edittext, null);
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#FFFFFF"), DensityUtil.dip2px(activity,10)));
		TextView tv_title = (TextView)inflate.findViewById(R.id.tv_title);
		final EditText edit_content = (EditText) inflate.findViewById(R.id.edit_content);

		tv_title.setText(title);
		edit_content.setText(content);
		//光标移动到最后
		edit_content.setSelection(edit_content.getText().length());

		final TextView tv_tips = (TextView) inflate.findViewById(R.id.tv_tips);
		// The tip row stays hidden until the watcher reports a disabled state together with a
		// non-empty tip.
		tv_tips.setVisibility(View.GONE);

		TextView btn1 = (TextView) inflate.findViewById(R.id.btn1);
		btn1.setText(btn1Text);
		btn1.setOnClickListener(btn1Listener);
		final TextView btn2 = (TextView) inflate.findViewById(R.id.btn2);
		btn2.setText(btn2Text);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn2Listener.onClick(edit_content);
			}
		});

		// Added after setText, so the initial content does not reach the watcher; btn2 keeps its
		// layout-defined enabled state until the first edit.
		edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// With a null watcher all three callbacks do nothing, and the button and tip never
				// change.
				if(watcher!=null){
					watcher.beforeTextChanged(s,start,count,after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(watcher!=null){
					watcher.onTextChanged(s,start,before,count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(watcher!=null){
					watcher.afterTextChanged(s);
					// Read after afterTextChanged so the subclass can update isClickEnable and
					// tips inside that callback.
					btn2.setEnabled(watcher.isClickEnable());
					// Example: clickEnable false with tips "Too long" disables btn2 and shows the
					// tip; clickEnable true hides the tip row whatever its text.
					if(!watcher.isClickEnable() && !TextUtils.isEmpty(watcher.getTips())){
						tv_tips.setVisibility(View.VISIBLE);
						tv_tips.setText(watcher.getTips());
					}else{
						tv_tips.setVisibility(View.GONE);
						// The text is still copied while hidden, so the row already holds the
						// current tip value.
						tv_tips.setText(watcher.getTips());
					}

				}
			}
		});

		mDialog = new CustomDialog(activity, inflate, 0.9f);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.create();
		mDialog.show();
	}

	/**
	 * 底部列表弹窗
	 *
	 * @param activity activity
	 * @param title 标题
	 * @param items 内容
	 * @param listener 点击事件
	 */
	public static void showActionSheetDialog(Activity activity, String title, String[] items, OnOperItemClickL listener) {
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		// Not stored in mDialog, so dismissDialog does not close it and repeated calls can stack
		// several sheets.
		WeuiActionSheetDialog normalActionSheetDialog = new WeuiActionSheetDialog(activity, items, null);
		// The title is set at 14.5 sp and item text colour is set before show().
		normalActionSheetDialog.title(title).titleTextSize_SP(14.5f).itemTextColor(Color.parseColor("#333333")).show();
		// The listener is attached after show(), so nothing reacts to items until this line has
		// run.
		normalActionSheetDialog.setOnOperItemClickL(listener);
	}

	/**
	 * Abstract TextWatcher that leaves the three text callbacks to the caller and adds two values
	 * the input dialog reads after each edit. isClickEnable starts false, so the first edit
	 * disables the confirm button unless afterTextChanged sets it to true. tips starts null, which
	 * keeps the tip row hidden.
	 */
	public abstract static class DialogEditTextWatcher implements TextWatcher{
		private boolean isClickEnable = false;
		private String tips;

		public boolean isClickEnable() {
			return isClickEnable;
		}

		public void setClickEnable(boolean clickEnable) {
			isClickEnable = clickEnable;
		}

		public String getTips() {
			return tips;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}
	}
}
