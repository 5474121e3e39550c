// Stand-in for MPAndroidChart (com.github.mikephil, not served here): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
