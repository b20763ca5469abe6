package com.alvavio.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the login's company list, as kept in the "companyJSON" pref.
 */
public class Company {
    private String id;
    private String name;

    public Company(JSONObject json) throws JSONException {
        this.id = json.getString("id");
        this.name = json.getString("name");
    }

    public String getId() { return id; }
    public String getName() { return name; }
}
