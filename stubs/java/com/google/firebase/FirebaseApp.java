// Stand-in for FirebaseApp: the initialised Firebase apps. The first call creates the default app,
// holding the application context.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {

    private static final List<FirebaseApp> apps = new ArrayList<>();

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * The initialised apps. A new Application, as each test process brings, gets a new default
     * app.
     */
    public static synchronized List<FirebaseApp> getApps(Context context) {
        Context app = context.getApplicationContext();
        if (apps.isEmpty() || apps.get(0).applicationContext != app) {
            apps.clear();
            apps.add(new FirebaseApp(app));
        }
        return new ArrayList<>(apps);
    }

    public static synchronized FirebaseApp getInstance() {
        if (apps.isEmpty()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return apps.get(0);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
