/*
 * Binds FeedbackActivity's annotated fields to views found by id under a source view, failing if
 * any required view is missing. It also routes clicks on the choose-device row to the activity's
 * onClick through a debounced listener. unbind clears those fields and the listener and may run
 * only once.
 */
package com.veldavio.headset.page.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText;
import com.veldavio.headset.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View llChooseView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.feedbackContentEd = Utils.findRequiredViewAsType(source, R.id.edit_text_feedback_content, "field 'feedbackContentEd'", EditText.class);
    target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.tv_feedback_content_num, "field 'contentNumTv'", TextView.class);
    target.feedbackPictureRv = Utils.findRequiredViewAsType(source, R.id.rv_feedback_picture, "field 'feedbackPictureRv'", RecyclerView.class);
    target.chooseDeviceTv = Utils.findRequiredViewAsType(source, R.id.tv_choose_device, "field 'chooseDeviceTv'", TextView.class);
    target.emailAddressEd = Utils.findRequiredViewAsType(source, R.id.edit_text_address, "field 'emailAddressEd'", MultiFunctionEditText.class);
    target.bottomView = Utils.findRequiredView(source, R.id.view_bottom, "field 'bottomView'");
    target.mainLL = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mainLL'", LinearLayout.class);
    // The row itself is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_choose, "method 'onClick'");
    llChooseView = view;
    // The debouncing listener drops a click arriving right after another, so a quick double tap
    // does not start the device chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackContentEd = null;
    target.contentNumTv = null;
    target.feedbackPictureRv = null;
    target.chooseDeviceTv = null;
    target.emailAddressEd = null;
    target.bottomView = null;
    target.mainLL = null;

    llChooseView.setOnClickListener(null);
    llChooseView = null;
  }
}
