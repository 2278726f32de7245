package com.obririx.widget.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.ActionSheetDialog;

/**
 * The app's action sheet: Flyco's ActionSheetDialog with the given items.
 */
public class WeuiActionSheetDialog extends ActionSheetDialog {
    public WeuiActionSheetDialog(Context context, String[] items, View animateView) {
        // Passes items and animateView to Flyco's constructor unchanged.
        super(context, items, animateView);
    }
}
