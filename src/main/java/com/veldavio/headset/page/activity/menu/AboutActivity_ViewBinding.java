/*
 * Binds the app name, version and terms text views of an AboutActivity into its fields, and
 * attaches a debounced listener to the terms text that calls onUseTermsClick. unbind clears all
 * three fields and the listener, and a second call throws IllegalStateException.
 */
package com.veldavio.headset.page.activity.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view7f08029a;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'appNameTv'", TextView.class);
    target.appVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'appVersionTv'", TextView.class);
    // The terms view is both a field and a click target, so it is looked up once here and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_use_terms, "field 'useTermsTv' and method 'onUseTermsClick'");
    target.useTermsTv = Utils.castView(view, R.id.tv_use_terms, "field 'useTermsTv'", TextView.class);
    // unbind uses this saved reference to detach the listener, because by then the activity's
    // useTermsTv field has been nulled.
    view7f08029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseTermsClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appNameTv = null;
    target.appVersionTv = null;
    target.useTermsTv = null;

    view7f08029a.setOnClickListener(null);
    view7f08029a = null;
  }
}
