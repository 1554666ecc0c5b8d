/*
 * Runs once per process before any screen. onCreate fills every static and singleton context
 * holder, initialises the encrypted preferences, and builds the one LamaiAds facade and its
 * AdManager. Screens reach these through the static fields and getters.
 */
package com.telmelix.myplayer;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.lorlario.lamaiads.AdManager;
import com.lorlario.lamaiads.LamaiAds;
import com.telmelix.myplayer.utils.EncryptedPrefs;

import app.App;
import appcontext.AppContext;

/**
 * The application: holds the app-wide context and the ads facade, and starts the parts every
 * screen rests on.
 */
public class MYApplication extends Application {
    /**
     * instance, INSTANCE, app and context all hold this same object once onCreate has run; before
     * that they are null.
     */
    public static MYApplication instance;
    public static MYApplication INSTANCE;
    public static Context app;
    public static Context context;
    public static LamaiAds lamaiAds;
    public static AdManager adManager;
    /** Set by UsbReceiver while a USB connection is up. */
    public static boolean isUsbConnected;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        instance = this;
        INSTANCE = this;
        app = this;
        context = this;
        // The context holders are filled before EncryptedPrefs and LamaiAds are created, so
        // anything those calls run afterwards finds the context set.
        AppContext.INSTANCE.setContext(this);
        App.INSTANCE.setContext(this);
        EncryptedPrefs.INSTANCE.init(this);
        lamaiAds = new LamaiAds(this);
        adManager = new AdManager(lamaiAds);
    }

    public static MYApplication getInstance() {
        return instance;
    }

    public static LamaiAds getLamaiAds() {
        return lamaiAds;
    }

    public static boolean isIdRoot() {
        // Delegates to the utility library's root check.
        return DeviceUtils.isDeviceRooted();
    }

    /**
     * 1 sends an unlocked user on to the main screen.
     */
    public int getUserInfo() {
        return 1;
    }
}
