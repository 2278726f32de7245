/*
 * Connects a MainHomeFragment to its inflated layout: the constructor looks up each required view
 * by id, stores it in a fragment field and wires two clickable areas to the fragment's onClick,
 * while unbind undoes all of it. Construction happens once per inflated view, and unbind may be
 * called only once afterwards, since a second call throws. Keeping the two clickable views here
 * lets unbind detach their listeners even after the fragment's fields are cleared.
 */
package com.veldavio.headset.page.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class MainHomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value marks the binding as already released.
     */
    private MainHomeFragment target;

    /**
     * These two views hold the edit and help areas so unbind can remove their click listeners. The
     * help area has no fragment field, so this object holds its only reference.
     */
    private View view7f080155;
    private View view7f080157;

    public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with a message naming the field if the layout lacks the id or the
        // view has another type. A layout that drops one of these ids therefore fails at bind
        // time, not later.
        target.earphoneNameTv = Utils.findRequiredViewAsType(source, R.id.tv_earphone_name, "field 'earphoneNameTv'", TextView.class);
        target.leftEarphoneIv = Utils.findRequiredViewAsType(source, R.id.iv_left_earphone, "field 'leftEarphoneIv'", ImageView.class);
        target.leftEarphoneLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_left_earphone_logo, "field 'leftEarphoneLogoIv'", ImageView.class);
        target.leftEarphoneBatteryIv = Utils.findRequiredViewAsType(source, R.id.iv_left_earphone_battery, "field 'leftEarphoneBatteryIv'", ImageView.class);
        target.leftEarphoneBatteryTv = Utils.findRequiredViewAsType(source, R.id.tv_left_earphone_battery, "field 'leftEarphoneBatteryTv'", TextView.class);
        target.leftEarphoneDisconnectIv = Utils.findRequiredViewAsType(source, R.id.iv_left_earphone_disconnect, "field 'leftEarphoneDisconnectIv'", ImageView.class);
        target.rightEarphoneIv = Utils.findRequiredViewAsType(source, R.id.iv_right_earphone, "field 'rightEarphoneIv'", ImageView.class);
        target.rightEarphoneLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_right_earphone_logo, "field 'rightEarphoneLogoIv'", ImageView.class);
        target.rightEarphoneBatteryIv = Utils.findRequiredViewAsType(source, R.id.iv_right_earphone_battery, "field 'rightEarphoneBatteryIv'", ImageView.class);
        target.rightEarphoneBatteryTv = Utils.findRequiredViewAsType(source, R.id.tv_right_earphone_battery, "field 'rightEarphoneBatteryTv'", TextView.class);
        target.rightEarphoneDisconnectIv = Utils.findRequiredViewAsType(source, R.id.iv_right_earphone_disconnect, "field 'rightEarphoneDisconnectIv'", ImageView.class);
        target.singleConnectHintTv = Utils.findRequiredViewAsType(source, R.id.tv_single_connect_hint, "field 'singleConnectHintTv'", TextView.class);
        // The edit area is both stored in a fragment field and given a click handler. It is
        // fetched untyped first and then cast, so one lookup serves both uses.
        view = Utils.findRequiredView(source, R.id.ll_edit, "field 'editLL' and method 'onClick'");
        target.editLL = Utils.castView(view, R.id.ll_edit, "field 'editLL'", LinearLayout.class);
        view7f080155 = view;
        // The debouncing listener drops rapid repeat taps. Both areas forward to the same onClick,
        // which must tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The help area only gets a click handler, and no fragment field points to it.
        view = Utils.findRequiredView(source, R.id.ll_help, "method 'onClick'");
        view7f080157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainHomeFragment target = this.target;
        // Guards against a second unbind, when target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.earphoneNameTv = null;
        target.leftEarphoneIv = null;
        target.leftEarphoneLogoIv = null;
        target.leftEarphoneBatteryIv = null;
        target.leftEarphoneBatteryTv = null;
        target.leftEarphoneDisconnectIv = null;
        target.rightEarphoneIv = null;
        target.rightEarphoneLogoIv = null;
        target.rightEarphoneBatteryIv = null;
        target.rightEarphoneBatteryTv = null;
        target.rightEarphoneDisconnectIv = null;
        target.singleConnectHintTv = null;
        target.editLL = null;

        // The anonymous handlers capture the fragment, so removing them stops these views from
        // keeping it reachable.
        view7f080155.setOnClickListener(null);
        view7f080155 = null;
        view7f080157.setOnClickListener(null);
        view7f080157 = null;
    }
}
