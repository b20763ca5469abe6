/*
 * Sets up the app's two shared stores before any screen runs: the Prefs wrapper over this
 * package's private shared preferences, then Realm's default configuration at schema version 2,
 * with older files upgraded by ITRealmMigration.
 */
package com.alvavio.android;

import android.app.Application;
import android.content.ContextWrapper;

import com.alvavio.android.model.realm.migrations.ITRealmMigration;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        // Realm.init must run before the configuration is built.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new ITRealmMigration())
                .build());
    }
}
