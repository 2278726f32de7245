// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by Maven Central: the members CustomLineChart calls.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
