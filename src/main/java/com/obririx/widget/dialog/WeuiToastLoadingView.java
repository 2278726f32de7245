/*
 * Builds a vertical, centred box in code from a spinner, a mark image and a text line. The show
 * methods switch between the spinner and the mark, while the text is set separately and stays
 * across those switches.
 */
package com.obririx.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A toast-like box: a spinner while loading, or a mark for success or failure, above a message.
 */
public class WeuiToastLoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final ImageView markIv;
    private final TextView textTv;

    public WeuiToastLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        markIv = new ImageView(context);
        textTv = new TextView(context);
        // Children stack top to bottom in this order; until a show method is called, the spinner
        // and the empty mark are both visible.
        addView(progressBar);
        addView(markIv);
        addView(textTv);
    }

    public void setText(String text) {
        textTv.setText(text);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        markIv.setVisibility(View.GONE);
    }

    public void showSuccess() {
        progressBar.setVisibility(View.GONE);
        // Success and failure reuse the same image view and only swap its drawable.
        markIv.setImageResource(android.R.drawable.checkbox_on_background);
        markIv.setVisibility(View.VISIBLE);
    }

    public void showFail() {
        progressBar.setVisibility(View.GONE);
        markIv.setImageResource(android.R.drawable.ic_delete);
        markIv.setVisibility(View.VISIBLE);
    }
}
