/*
 * Lets the user pick an app language. The list shows language_names, and a tap stores the code at
 * the same position of language_codes in the default shared preferences, then moves on to
 * StartActivity. The screen itself applies whatever language LocaleHelper gives it when it
 * attaches.
 */
package com.telbetra.minipassbook.banktransaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;

/**
 * First-run language list. The chosen code is stored under "language", the key
 * SplashScreenActivity and LocaleHelper read.
 */
public class LanguageActivity extends AppCompatActivity {

    ListView languageList;
    String[] languageCodes;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        ((ImageView) findViewById(R.id.headerBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's back arrow closes the screen without saving a language.
                finish();
            }
        });
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.select_language);

        // Names and codes are parallel arrays: position i of one belongs to position i of the other.
        languageCodes = getResources().getStringArray(R.array.language_codes);
        languageList = (ListView) findViewById(R.id.lv_language);
        languageList.setAdapter(new ArrayAdapter<>(this, R.layout.item_language,
                getResources().getStringArray(R.array.language_names)));

        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so StartActivity, reading the same preferences, already sees the new
                // code.
                PreferenceManager.getDefaultSharedPreferences(LanguageActivity.this).edit()
                        .putString("language", languageCodes[position])
                        .apply();
                startActivity(new Intent(LanguageActivity.this, StartActivity.class));
                // Finishing removes this screen from the back stack, so back from StartActivity
                // does not return to the language list.
                finish();
            }
        });
    }
}
