/*
 * Holds app-wide constants: a log tag, request codes, a unique work name and storage folder names.
 * It also holds server base URLs and the relative endpoint paths appended to them. getAppName
 * reads the app name resource, which FileCreator uses as a storage folder name.
 */
package com.alvavio.android.utility;

import android.content.Context;

import com.alvavio.android.R;

public class Constanta {
    /**
     * Shared tag for LocationWorker's Log calls; filtering logcat by it collects those messages.
     */
    public static final String LOG_TAG = "\uD83D\uDE0E\uD83D\uDE0E\uD83D\uDE0E";
    /**
     * Request code for location permission requests; 99 sits apart from the 1–27 and 181–183
     * ranges below.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Unique work name used by LocationWorker with REPLACE; every run must use this same string
     * for a new request to replace the previous one.
     */
    public static final String PUSH_LOCATION_WORK_TAG = "PUSH_LOCATION_WORK_TAG";
    public static final int NOTIFICATION_ID_PUSH_LOCATION = 1;

    public static String getAppName(Context context) {
        // Returns the localized app_name string; FileCreator builds folder paths from it, so
        // changing the resource changes where files go.
        return context.getString(R.string.app_name);
    }

    //retrofit constanta
    public static final String DEV_BASE_URL         = "http://api.dev.fleet.example/v2/";
    /**
     * Each base URL ends in '/' so that the relative paths below, which have no leading slash,
     * resolve under /v2/ rather than replacing it, e.g. LOGIN_URL resolves to
     * <base>/v2/auth/login.
     */
    public static final String TRIAL_BASE_URL         = "http://api.trial.fleet.example/v2/";
    public static final String BASE_URL             = "http://api.live.fleet.example/v2/";
    public static final String LOGIN_URL            = "auth/login";
    public static final String LOGOUT_URL           = "auth/logout";
    public static final String LIST_PROJECT_URL     = "project";
    public static final String LIST_VARIANT_URL     = "variant";
    public static final String LIST_ITEM_URL        = "item";

    public static final String CREATE_SHIPMENT_URL  = "shipment/new";
    public static final String CREATE_TRANSPORTER_URL  = "transporter/new";
    public static final String LIST_SHIPMENT_URL    = "shipment/unloaded";
    public static final String LIST_SHIPMENT_ACCEPTING_URL = "shipment/accept";
    public static final String LIST_SHIPMENT_ACCEPTED_URL = "shipment/list/process";
    /**
     * The WITH_QUERY constants hold the same path strings as their plain counterparts, so they
     * reach the same endpoints and differ only in what a caller attaches.
     */
    public static final String LIST_SHIPMENT_WITH_QUERY_URL = "shipment/unloaded";
    public static final String LIST_SHIPMENT_ACCEPTING_WITH_QUERY_URL = "shipment/accept";
    public static final String LIST_SHIPMENT_ACCEPTED_WITH_QUERY_URL = "shipment/list/process";
    public static final String LIST_ADDRESS_BOOK_URL= "shipment/address";
    public static final String PUSH_TRACKING_URL= "tracking/push";
    /**
     * Segments in braces are path placeholders filled per call; an id of 42 turns shipment/{id}
     * into shipment/42.
     */
    public static final String DETAIL_SHIPMENT_URL  = "shipment/{id}";
    public static final String DETAIL_TRUCK_INSPECTION_URL  = "transporter/vehicle-inspection/view/{id}";
    public static final String LINK_TRANSPORTER_URL  = "transporter/link";
    public static final String REFRESH_TRANSPORTER_URL  = "transporter/linked";
    public static final String LIST_TRANSPORTER_URL     = "transporter";
    public static final String LIST_INSPECTION_DATA_URL     = "transporter/vehicle-inspection/list";
    public static final String LINKED_SHIPMENT_URL    = "shipment/onprogress";
    public static final String LOAD_SHIPMENT_URL      = "shipment/load";
    public static final String MULTI_LOAD_SHIPMENT_TO_TRANSPORT_URL = "shipment/multi-load";
    public static final String LOAD_CHECKLIST_QUESTIONS_URL  = "transporter/vehicle-inspection/question";
    public static final String CLAIM_TRACKING_URL = "transporter/claim-tracking";
    public static final String CREATE_NEW_INSPECTION_DATA_URL = "transporter/vehicle-inspection/new";
    public static final String LINK_SHIPMENT_URL      = "shipment/link";
    public static final String UNLINK_URL = "transporter/unlink";
    public static final String SIGNATURE_URL          = "shipment/sign";
    public static final String ACTUAL_RECEIPT_URL     = "shipment/actual-receipt";
    public static final String LIST_DO_URL    = "do/unloaded";
    public static final String DETAIL_DO_URL  = "do/{id}";

    /**
     * A plain string key whose value equals its own name, not an endpoint path.
     */
    public static final String UPDATE_FRAG_PENGIRIMAN = "UPDATE_FRAG_PENGIRIMAN";
    public static final String LIST_SHIPMENT_WAITING_FOR_AR_URL = "shipment/waiting-for-ar";
    public static final String LIST_SHIPMENT_FOR_AR_URL = "shipment/for-ar";
    public static final String LIST_SHIPMENT_SERVICE_TYPE_URL = "transporter/services";
    public static final String LIST_SHIPMENT_REGION_URL = "shipment/region";
    public static final String LIST_TRANSPORTER_TYPE_URL = "transporter/types";
    public static final String SHIPMENT_PACKING_URL = "shipment/packing/{id}";
    public static final String DETAIL_TRANSPORT_URL  = "transporter/{id}";
    /**
     * Takes two placeholders, each filled separately per call.
     */
    public static final String CHECK_PALLET_URL  = "pallet/{shipmentId}/{code}";
    public static final String BROADCAST_CHANGE_PAGE_SETTING = "BROADCAST_CHANGE_PAGE_SETTING";
    public static final String SHIPMENT_ACCEPT_PROCESS_URL  = "shipment/process";

    // variable image
    public static final String IMAGE_DIRECTORY_NAME = "AlvaVio";
    public static final String IMAGECACHE_DIRECTORY_NAME = "AlvaVioCache";
    /**
     * A .nomedia file in a folder tells Android's media scanner to skip that folder, which keeps
     * cached images out of the gallery.
     */
    public static final String NO_MEDIA_FILENAME = ".nomedia";

    // request codes
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_SIGNATURE = 2;
    public static final int REQUEST_SIGNATURE_POP = 3;
    public static final int REQUEST_SIGNATURE_POD = 4;
    public static final int TRANSFER = 5;

    // activity
    public static final int LINK_TRANSPORT  = 10;
    /**
     * This group is not in numeric order, with 26 after 10 and 27 at the end. All 18 values from
     * 10 to 27 are in use, so 28 is the next free one.
     */
    public static final int MULTI_LOAD_TRANSPORT  = 26;
    public static final int DO_DIALOG       = 11;
    public static final int TRANSPORT_DIALOG= 12;
    public static final int SHIPMENT_DIALOG = 13;
    public static final int CREATE_SHIPMENT = 14;
    public static final int LINKED_SHIPMENT = 15;
    public static final int VARIANT         = 16;
    public static final int PALLET         = 17;
    public static final int PROJECT         = 18;
    public static final int DETAIL_LINKED_SHIPMENT         = 19;
    public static final int PALLET_DIALOG  = 20;
    public static final int REQUEST_SIGNATURE_TO  = 21;
    public static final int LOAD_TRANSPORT = 22;
    public static final int REQUEST_CREATE_TRANSPORTER = 23;
    public static final int REQUEST_ACTUAL_RECEIPT = 24;
    public static final int REQUEST_ACTUAL_RECEIPT_LAIN = 25;
    public static final int ADDRESS_LOOKUP  = 27;
    // filter
    public static final int TRANSPORT_TYPE = 181;
    /**
     * Filter codes start at 181, so they cannot clash with the 1–27 codes above or with 99.
     */
    public static final int SHIPMENT_SERVICE_TYPE = 182;
    public static final int SHIPMENT_REGION = 183;

}
