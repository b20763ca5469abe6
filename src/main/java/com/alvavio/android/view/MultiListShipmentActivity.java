/*
 * Lists the shipment codes carried in the "details" intent extra, a JSON array string whose
 * objects each hold a shipmentCode field. Codes are collected in array order and shown through
 * ListShipmentSimpleAdapter.
 */
package com.alvavio.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.alvavio.android.R;
import com.alvavio.android.adapter.ListShipmentSimpleAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MultiListShipmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_multi_list_shipment);

        ListView lvList = findViewById(R.id.list_shipment);

        ArrayList<String> shipments = new ArrayList<>();
        try {
            // On a JSONException the codes read before the failing element stay in the list, so
            // the list is shortened rather than left empty.
            JSONArray details = new JSONArray(getIntent().getStringExtra("details"));

            for (int i = 0; i < details.length(); i++)
                shipments.add(details.getJSONObject(i).getString("shipmentCode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter gets the application context, not this activity.
        ListShipmentSimpleAdapter adapter = new ListShipmentSimpleAdapter(getApplicationContext(),shipments);
        lvList.setAdapter(adapter);
    }
}
