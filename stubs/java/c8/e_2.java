// Stand-in for FirebaseApp (named c8.e_2 by its caller): the initialised Firebase apps. The first
// call creates the default app, holding the application context.
package c8;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    private static final List<e_2> apps = new ArrayList<>();

    private final Context applicationContext;

    private e_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * The initialised apps (FirebaseApp.getApps). A new Application, as each test process brings,
     * gets a new default app.
     */
    public static synchronized List<e_2> l(Context context) {
        Context app = context.getApplicationContext();
        if (apps.isEmpty() || apps.get(0).applicationContext != app) {
            apps.clear();
            apps.add(new e_2(app));
        }
        return new ArrayList<>(apps);
    }

    public static synchronized e_2 getInstance() {
        if (apps.isEmpty()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return apps.get(0);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
