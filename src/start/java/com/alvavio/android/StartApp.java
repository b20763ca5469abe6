/*
 * Runs the app's launcher activity under Robolectric from a main method and prints its view tree.
 * main passes the command-line words to the JUnit test start through a system property. With a
 * base URL, start opens the login screen's server dialog and enters the URL. With a username and
 * password it also logs in, waits for the next activity and prints that screen, plus any new
 * dialog.
 */
package com.alvavio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, under Robolectric (its host here): the manifest's launcher activity,
 * pointed at a running server through the login screen's own server picker, then prints the screen.
 * Usage: StartApp BASE_URL [USERNAME PASSWORD] (with credentials it logs in and prints the dashboard too).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] a) {
        // The arguments are joined with spaces and split again in start, so a URL, username or
        // password containing whitespace is split apart.
        System.setProperty("start.args", String.join(" ", a).trim());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Failure traces are printed, and the exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Runs in Robolectric's own class loader: the arguments come through a system property.
        String joined = System.getProperty("start.args", "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\\s+");
        JobTestSupport.startProviders();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.alvavio.android");
        // The launcher activity is resolved from the manifest's MAIN/LAUNCHER entry rather than
        // named here.
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        Activity screen = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        if (args.length > 0) {
            // Eight taps on imageView3 open the server picker, which is then taken as the latest
            // dialog.
            for (int i = 0; i < 8; i++) {
                screen.findViewById(R.id.imageView3).performClick();
                shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets one click through per frame
            }
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) picker.findViewById(R.id.et_server)).setText(args[0]);
            // The positive button applies the typed URL before the login screen is printed.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(screen);
        if (args.length > 2) {
            ((EditText) screen.findViewById(R.id.et_username)).setText(args[1]);
            ((EditText) screen.findViewById(R.id.et_password)).setText(args[2]);
            screen.findViewById(R.id.btn_login).performClick();
            Intent next = null;
            // Polls up to 500 times at 20 ms each, about 10 seconds, for the activity started
            // after a successful login.
            for (int i = 0; i < 500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(20);
            }
            // The dialog showing before the next screen is noted so that it is not printed again
            // as new.
            Dialog shown = ShadowDialog.getLatestDialog();
            // When no activity starts, the latest toast is printed instead, which is where a login
            // error appears.
            if (next == null) System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            else {
                Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // 100 idles at 20 ms each give the next screen about 2 seconds to load before it
                // is printed.
                for (int i = 0; i < 100; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                print(main);
                if (ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
                    print("dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
            }
        }
    }

    static void print(Activity a) {
        print(a.getClass().getSimpleName(), a.getWindow().getDecorView(), "");
    }

    static void print(String title, View root, String indent) {
        if (!title.isEmpty()) System.out.println("== " + title);
        if (root.getVisibility() != View.VISIBLE) return;
        // A view is printed when its id is above 0x7f000000, printed as its entry name, or when it
        // is a TextView with text; an invisible view skips its whole subtree.
        if (root.getId() != View.NO_ID && root.getId() > 0x7f000000 || root instanceof TextView && ((TextView) root).getText().length() > 0) {
            String id = root.getId() > 0x7f000000 ? root.getResources().getResourceEntryName(root.getId()) : "";
            String text = root instanceof TextView ? " \"" + ((TextView) root).getText() + "\"" : "";
            System.out.println(indent + root.getClass().getSimpleName() + " " + id + text);
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) print("", ((ViewGroup) root).getChildAt(i), indent + "  ");
    }
}
