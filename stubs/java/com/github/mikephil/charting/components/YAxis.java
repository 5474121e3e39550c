// Stand-in for MPAndroidChart (com.github.mikephil, not served here): a y axis with its top and bottom space (percent).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceBottom() {
        return mSpacePercentBottom;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }
}
