// Stand-in for MPAndroidChart (com.github.mikephil, not served here): base of the chart components; keeps the enabled flag.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
