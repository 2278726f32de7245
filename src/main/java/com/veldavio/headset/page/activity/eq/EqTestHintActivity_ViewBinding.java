/*
 * Wires the next button of an EqTestHintActivity to the activity's onClick through a debounced
 * listener, and undoes that wiring in unbind. The one-argument constructor searches the window's
 * decor view. unbind may run once; a second call throws IllegalStateException.
 */
package com.veldavio.headset.page.activity.eq;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class EqTestHintActivity_ViewBinding implements Unbinder {
  private EqTestHintActivity target;

  private View view7f080277;

  public EqTestHintActivity_ViewBinding(EqTestHintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EqTestHintActivity_ViewBinding(final EqTestHintActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view7f080277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EqTestHintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listener holds the activity, so clearing it here stops the button from
    // referencing the activity after unbind.
    view7f080277.setOnClickListener(null);
    view7f080277 = null;
  }
}
