/*
 * Dagger component, built from CommonModule, that exposes the application Context and injects it
 * into Macros.
 */
package com.zalroto.common;

import android.content.Context;

import com.zalroto.common.macros.Macros;

import dagger.Component;

@Component(modules = CommonModule.class)
public interface CommonComponent {
    Context getApplicationContext();
    void inject(Macros macros);
}
