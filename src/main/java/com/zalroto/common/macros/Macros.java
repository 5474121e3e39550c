/*
 * Collects device and app facts (URL-encoded device model, version name and code, and a tablet
 * flag) and exposes them through getters. The constructor injects the Context, then fills static
 * fields that all instances share. getInstance lazily creates one instance under the class lock.
 * The getters only read those statics, so they return the field defaults (null, 0, false) until
 * some instance has been constructed.
 */
package com.zalroto.common.macros;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalroto.common.CommonComponentBuilder;
import com.zalroto.common.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import pepper.android.app.Application;

/**
 *
 * singleton for macros
 *
 */
public class Macros {
    @Inject
    Context mContext;

    private static Macros sInstanceHolder;

    private static boolean IS_TABLET;

    private static String DEVICE_TYPE;

    private static int VERSION_CODE;
    private static String VERSION;

    public static synchronized Macros getInstance() {
        if (null == sInstanceHolder) {
            sInstanceHolder = new Macros();
        }
        return sInstanceHolder;
    }

    public Macros() {
        // Injection has to come first because every later step reads mContext.
        CommonComponentBuilder.getComponent().inject(this);

        /* device_type */
        DEVICE_TYPE = "none";
        try {
            // URLEncoder turns spaces into '+', so a model "Pixel 7" becomes "Pixel+7". If
            // encoding throws, the value stays "none".
            DEVICE_TYPE = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            com.zalroto.common.log.Log.e(this, e);
        }

        if(Application.DEBUG()){
            DEVICE_TYPE = "test";
        }

        /* version_code */
        try {
            VERSION_CODE = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            VERSION = VERSION = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + "-" + VERSION_CODE;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(this, "could not resolve version");
            // Fallback values keep getClientVersion non-null after construction even when the
            // package lookup fails.
            VERSION = "unknown";
            VERSION_CODE = 0;
        }


        /* is tablet */
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        float widthDpi = metrics.widthPixels;
        float heightDpi = metrics.heightPixels;

        // Taking the shorter side makes the result independent of rotation. For example, 1080x1920
        // px at density 3.0 gives 360 dp, below 550, so it is not a tablet; 1600x2560 px at
        // density 2.0 gives 800 dp, so it is a tablet.
        float widthInDp = (widthDpi <= heightDpi ? widthDpi : heightDpi) / metrics.density;

        IS_TABLET = widthInDp >= 550;
    }

    public boolean isTablet(){
        return IS_TABLET;
    }

    public String getClientName(){
        return "sample_app_android";
    }

    public String getClientVersion(){
        return VERSION;
    }

    public int getClientVersionCode() {
        return VERSION_CODE;
    }

    public String getDeviceType(){
        return DEVICE_TYPE;
    }

    public boolean isMsgLoadTest() {
        return getClientVersion().equals("5.0.0-50000013");
    }



}
