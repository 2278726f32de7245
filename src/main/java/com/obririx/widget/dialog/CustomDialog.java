/*
 * Shows a title-less dialog on a transparent window whose width is a fraction of the screen width.
 * The content view and the ratio are kept from the constructor and applied in onCreate.
 */
package com.obririx.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given view, widthRatio of the screen wide, on a transparent window.
 */
public class CustomDialog extends Dialog {
    private final View contentView;
    private final float widthRatio;

    public CustomDialog(Activity activity, View contentView, float widthRatio) {
        super(activity);
        this.contentView = contentView;
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the content view's own shape and corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a screen 1080 px wide with a ratio of 0.8 gives a dialog 864 px wide.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setAttributes(params);
        }
    }
}
