/*
 * Fire-and-forget location report: reads the last fix and linked transporter from Prefs, posts
 * them with the stored token and app version, and only logs what the server answers.
 */
package com.alvavio.android.utility;

import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class TrackingUtils {
    /**
     * Sends the location stored in Prefs for the linked transporter, off the calling thread; without
     * a fix (0.0) or a linked transporter nothing is sent.
     */
    public static void push() {
        // A stored latitude of exactly 0.0 is taken as no fix yet.
        if (Prefs.getDouble("latitude", 0) == 0.0 || Prefs.getString("linkedTransporterId", "").equals("")) return;

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        serviceApi.pushTrack(
                Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""),
                Prefs.getDouble("latitude", 0),
                Prefs.getDouble("longitude", 0),
                (int) Prefs.getFloat("accuracy", 0),
                Integer.parseInt(Prefs.getString("linkedTransporterId", ""))
        ).subscribeOn(Schedulers.newThread())
                .subscribe(response -> {
                    // Without observeOn this runs on the worker thread; a body that is not JSON
                    // throws here and goes to the error handler, which only prints it.
                    String json = response.isSuccessful() ? response.body().string() : response.errorBody().string();
                    HyperLogHelper.d("LocationListener", "Response: " + json);
                    HyperLogHelper.d("LocationListener", (response.isSuccessful() ? "SUCCESS " : "FAIL ") + new JSONObject(json).optString("message"));
                }, Throwable::printStackTrace);
    }
}
