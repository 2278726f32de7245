/*
 * Wires a fragment's views to its fields and click handling. The constructor looks up each
 * required view by id under the given root and, where needed, casts it and stores it in a field of
 * the target. Each clickable view gets a debouncing listener that forwards to the target's single
 * onClick, which has to tell the views apart by id. The clickable views are also kept in this
 * binder so that unbind can detach their listeners and drop every reference. A binder is meant to
 * be unbound exactly once: a second unbind throws.
 */
package com.veldavio.headset.page.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

/**
 * ButterKnife creates this binder with the fragment and its inflated root view and later calls
 * unbind on it.
 */
public class MainEqFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind checks for null to detect a repeated
   * call.
   */
  private MainEqFragment target;

  /**
   * These View fields exist only so unbind can reach the clickable views again and clear their
   * listeners; the target's typed fields are cleared separately.
   */
  private View volumeControlToggleView;

  private View selfAdaptionEqToggleView;

  private View lightEffectToggleView;

  private View earEntryDetectionToggleView;

  private View gameModeToggleView;

  private View volumeMuteView;

  private View volumeUpView;

  private View selfAdaptionDetailView;

  private View defaultEqView;

  private View professionalEqView;

  private View customizedEqView;

  private View customizedEqDetailView;

  /**
   * Every lookup is required, so a layout missing any of these ids makes ButterKnife throw partway
   * through, with the quoted description in the message, and fields assigned before that point
   * stay set.
   */
  public MainEqFragment_ViewBinding(final MainEqFragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps because the same view needs both a typed field on the
    // target and a click listener.
    view = Utils.findRequiredView(source, R.id.iv_volume_control_toggle, "field 'volumeControlToggleIv' and method 'onClick'");
    target.volumeControlToggleIv = Utils.castView(view, R.id.iv_volume_control_toggle, "field 'volumeControlToggleIv'", ImageView.class);
    volumeControlToggleView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, then passes the clicked view on
    // so the target's onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar is only stored as a field; no listener is attached to it here.
    target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'volumeSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_self_adaption_eq_toggle, "field 'selfAdaptionEqToggleIv' and method 'onClick'");
    target.selfAdaptionEqToggleIv = Utils.castView(view, R.id.iv_self_adaption_eq_toggle, "field 'selfAdaptionEqToggleIv'", ImageView.class);
    selfAdaptionEqToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These selected markers and labels are display-only: they are assigned to the target but get
    // no click listener.
    target.selfAdaptionEqSelectedIv = Utils.findRequiredViewAsType(source, R.id.iv_self_adaption_selected, "field 'selfAdaptionEqSelectedIv'", ImageView.class);
    target.defaultEqTv = Utils.findRequiredViewAsType(source, R.id.tv_default_eq, "field 'defaultEqTv'", TextView.class);
    target.defaultEqSelectedIv = Utils.findRequiredViewAsType(source, R.id.iv_default_eq_selected, "field 'defaultEqSelectedIv'", ImageView.class);
    target.professionalEqTv = Utils.findRequiredViewAsType(source, R.id.tv_professional_eq, "field 'professionalEqTv'", TextView.class);
    target.professionalEqSelectedIv = Utils.findRequiredViewAsType(source, R.id.iv_professional_eq_selected, "field 'professionalEqSelectedIv'", ImageView.class);
    target.customizedEqTv = Utils.findRequiredViewAsType(source, R.id.tv_customized_eq, "field 'customizedEqTv'", TextView.class);
    target.customizedEqSelectedIv = Utils.findRequiredViewAsType(source, R.id.iv_customized_eq_selected, "field 'customizedEqSelectedIv'", ImageView.class);
    // The container layout and the toggle image inside it are bound separately, and only the image
    // receives clicks.
    target.lightEffectToggleCL = Utils.findRequiredViewAsType(source, R.id.cl_light_effect_toggle, "field 'lightEffectToggleCL'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_light_effect_toggle, "field 'lightEffectToggleIv' and method 'onClick'");
    target.lightEffectToggleIv = Utils.castView(view, R.id.iv_light_effect_toggle, "field 'lightEffectToggleIv'", ImageView.class);
    lightEffectToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.earEntryDetectionToggleCL = Utils.findRequiredViewAsType(source, R.id.cl_ear_entry_detection_toggle, "field 'earEntryDetectionToggleCL'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_ear_entry_detection_toggle, "field 'earEntryDetectionToggleIv' and method 'onClick'");
    target.earEntryDetectionToggleIv = Utils.castView(view, R.id.iv_ear_entry_detection_toggle, "field 'earEntryDetectionToggleIv'", ImageView.class);
    earEntryDetectionToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gameModeToggleCL = Utils.findRequiredViewAsType(source, R.id.cl_game_mode_toggle, "field 'gameModeToggleCL'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_game_mode_toggle, "field 'gameModeToggleIv' and method 'onClick'");
    target.gameModeToggleIv = Utils.castView(view, R.id.iv_game_mode_toggle, "field 'gameModeToggleIv'", ImageView.class);
    gameModeToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views described only as "method 'onClick'" are never assigned to the target; the only
    // reference to them is the binder's own field, used later in unbind.
    view = Utils.findRequiredView(source, R.id.iv_volume_mute, "method 'onClick'");
    volumeMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_volume_up, "method 'onClick'");
    volumeUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // For the rows bound from here on, the whole row is the click target rather than an icon
    // inside it.
    view = Utils.findRequiredView(source, R.id.ll_view_self_adaption_detail, "method 'onClick'");
    selfAdaptionDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_default_eq, "method 'onClick'");
    defaultEqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_professional_eq, "method 'onClick'");
    professionalEqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_customized_eq, "method 'onClick'");
    customizedEqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_customized_eq_detail, "method 'onClick'");
    customizedEqDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target's view fields and every listener this constructor attached.
   */
  @Override
  public void unbind() {
    MainEqFragment target = this.target;
    // A second call finds the target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so even if a later step throws, a repeated call still reports
    // the bindings as already cleared.
    this.target = null;

    // Only fields that the constructor assigned on the target are reset here; views that were only
    // given listeners have no target field.
    target.volumeControlToggleIv = null;
    target.volumeSeekBar = null;
    target.selfAdaptionEqToggleIv = null;
    target.selfAdaptionEqSelectedIv = null;
    target.defaultEqTv = null;
    target.defaultEqSelectedIv = null;
    target.professionalEqTv = null;
    target.professionalEqSelectedIv = null;
    target.customizedEqTv = null;
    target.customizedEqSelectedIv = null;
    target.lightEffectToggleCL = null;
    target.lightEffectToggleIv = null;
    target.earEntryDetectionToggleCL = null;
    target.earEntryDetectionToggleIv = null;
    target.gameModeToggleCL = null;
    target.gameModeToggleIv = null;

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // holds the target and would keep forwarding clicks to a fragment whose fields are now null.
    volumeControlToggleView.setOnClickListener(null);
    volumeControlToggleView = null;
    selfAdaptionEqToggleView.setOnClickListener(null);
    selfAdaptionEqToggleView = null;
    lightEffectToggleView.setOnClickListener(null);
    lightEffectToggleView = null;
    earEntryDetectionToggleView.setOnClickListener(null);
    earEntryDetectionToggleView = null;
    gameModeToggleView.setOnClickListener(null);
    gameModeToggleView = null;
    volumeMuteView.setOnClickListener(null);
    volumeMuteView = null;
    volumeUpView.setOnClickListener(null);
    volumeUpView = null;
    selfAdaptionDetailView.setOnClickListener(null);
    selfAdaptionDetailView = null;
    defaultEqView.setOnClickListener(null);
    defaultEqView = null;
    professionalEqView.setOnClickListener(null);
    professionalEqView = null;
    customizedEqView.setOnClickListener(null);
    customizedEqView = null;
    customizedEqDetailView.setOnClickListener(null);
    customizedEqDetailView = null;
  }
}
