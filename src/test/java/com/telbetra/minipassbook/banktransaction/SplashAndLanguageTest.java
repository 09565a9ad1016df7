/*
 * Checks where the splash sends the user, depending on whether a language is stored, and checks
 * that picking one in the list stores its code and localises later screens. Both tests use the key
 * "language" in the default shared preferences, which Robolectric clears between tests. In the
 * first test the order matters: the empty preference must be seen before "en" is written.
 */
package com.telbetra.minipassbook.banktransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash routing and language choice. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndLanguageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Launches the splash as the launcher does and returns what it started after 1 s (timeout is 10 s).
    private Intent splashNext() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The splash must have called finish, so it is not left under the screen it opened.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensLanguageFirstThenBankSelection() {
        Intent next = splashNext();
        // With no language stored, the splash asks for one first.
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());

        // commit writes synchronously, so the second splash reads "en" at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "en").commit();
        next = splashNext();
        assertEquals(BankSelAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ads", false));
    }

    @Test
    public void choosingHindiStoresItAndLocalisesTheNextScreen() {
        Activity language = Robolectric.buildActivity(LanguageActivity.class,
                new Intent(app, LanguageActivity.class)).setup().get();
        ListView list = language.findViewById(R.id.lv_language);
        // indexOf gives -1 if "Hindi" is not a display name, and getView would then fail; the test
        // expects the matching stored code to be "hi".
        int hindi = Arrays.asList(app.getResources().getStringArray(R.array.language_names)).indexOf("Hindi");
        list.performItemClick(list.getAdapter().getView(hindi, null, list), hindi, hindi);

        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(app).getString("language", ""));
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(language.isFinishing());

        Activity start = Robolectric.buildActivity(StartActivity.class, next).create().get();
        assertEquals("hi", start.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Built on its own, not from the language flow, so only the stored preference can give it
        // the Hindi locale.
        Activity main = Robolectric.buildActivity(BankSelAct.class, new Intent(app, BankSelAct.class)).create().get();
        assertEquals("hi", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
