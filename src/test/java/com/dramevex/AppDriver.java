package com.dramevex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import schoolportal.Portal;

/**
 * Runs the app's screens as Android would, against the portal stand-in: one portal for the test
 * sandbox, whose address goes into portal.url before URL.java is first read.
 */
public final class AppDriver {
    private static Portal portal;

    private AppDriver() {
    }

    public static synchronized Portal portal() {
        if (portal == null) {
            try {
                portal = Portal.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("portal.url", portal.url());
        }
        return portal;
    }

    /** Runs the main looper (timers included, 100 ms of clock a round) and lets background tasks work until done() holds. */
    public static void waitUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity with the manifest's permissions granted, as the installer grants them on the app's target SDK. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        portal();
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            Shadows.shadowOf(app).grantPermissions(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (app != launchedIn) {
            // A new test: the screens of the last one end, as they would with its process, so their timers stop.
            for (ActivityController<?> c : launched) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already ended
                }
            }
            launched.clear();
            launchedIn = app;
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        launched.add(c);
        return c.get();
    }

    private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();
    private static Application launchedIn;

    /** Waits for the activity to start another one, and returns the intent it started. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = Shadows.shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts, as Android would, the activity that this one starts next. */
    public static Activity follow(Activity from) {
        return start(nextStarted(from));
    }

    /** Starts, as Android would, the activity that this intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown TextViews under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first TextView under root (root included) that shows exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** No network: ConnectionDetector answers false. */
    public static void offline() {
        network().setActiveNetworkInfo(null);
    }

    /** The network is back. */
    public static void online() {
        network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static ShadowConnectivityManager network() {
        Context ctx = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** The portal can't be reached until the result is closed: connections go through a proxy on a closed port (refused). */
    public static Closeable cutOff() throws IOException {
        final int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        final Proxy dead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        final ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(dead);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        return () -> ProxySelector.setDefault(old);
    }
}
