/*
 * Starts the login screen through Robolectric's full setup and checks that version "1.0" appears
 * both on screen and in the "apps_version" preference, which the activity must have written during
 * setup. It also checks that the username field and login button are visible.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alvavio.android.view.LoginActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends JobTestSupport {

    @Test
    public void launcherOpensWithItsViews() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("1.0", ((TextView) login.findViewById(R.id.tv_version_apps)).getText().toString());
        assertEquals("1.0", Prefs.getString("apps_version", ""));
        assertTrue(login.findViewById(R.id.et_username).getVisibility() == View.VISIBLE);
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
