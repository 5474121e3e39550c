// Stand-in for chauthai's swipe-reveal-layout (not served by any registry here): keeps one open state per row id for recycled SwipeRevealLayouts.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void bind(SwipeRevealLayout swipeLayout, String id) {
        layouts.put(id, swipeLayout);
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public boolean getOpenOnlyOne() {
        return openOnlyOne;
    }
}
