/*
 * Binds UseTermActivity's single text field to the view with id tv_use_terms_content, and clears
 * it again on unbind, which may run only once.
 */
package com.veldavio.headset.page.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class UseTermActivity_ViewBinding implements Unbinder {
    private UseTermActivity target;

    public UseTermActivity_ViewBinding(UseTermActivity target) {
        // Searches from the window's decor view, so the activity's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public UseTermActivity_ViewBinding(UseTermActivity target, View source) {
        this.target = target;

        target.useTermContentTv = Utils.findRequiredViewAsType(source, R.id.tv_use_terms_content, "field 'useTermContentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        UseTermActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the field makes any second unbind throw.
        this.target = null;

        target.useTermContentTv = null;
    }
}
