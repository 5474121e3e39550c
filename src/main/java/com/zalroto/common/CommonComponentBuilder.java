/*
 * Builds the Dagger component from a Context's application context and keeps it in a static field.
 * getComponent returns null until buildWith has run, and each later buildWith replaces the stored
 * component.
 */
package com.zalroto.common;

import android.content.Context;

public class CommonComponentBuilder {

    private static CommonComponent sComponent;

    protected CommonComponentBuilder() {
        super();
    }

    public static CommonComponent buildWith(Context context) {
        sComponent = DaggerCommonComponent.builder()
                .commonModule(
                        new CommonModule(context.getApplicationContext()))
                .build();
        return sComponent;
    }

    public static CommonComponent getComponent() {
        return sComponent;
    }
}
