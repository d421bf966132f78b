package com.co.fennetia;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server once per test JVM and the app's providers per test, and waits on the main looper for what a screen shows. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        startProviders();
        if (server == null) {
            server = StubServer.start(System.getProperty("api.url"));
        }
        return server;
    }

    /** Creates the providers the manifest declares, as Android does when the app's process starts (Robolectric
     *  creates them only on first use). */
    @SuppressWarnings("unchecked")
    private static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds or ten seconds pass; true when it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Waits for a shown SweetAlertDialog and returns it, or null. */
    public static SweetAlertDialog sweetAlert() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog ? (SweetAlertDialog) dialog : null;
    }
}
