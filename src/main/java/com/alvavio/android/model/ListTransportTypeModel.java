/*
 * Reply carrying transport-type names as a "data" list, one name string per entry.
 */
package com.alvavio.android.model;

import java.util.List;

public class ListTransportTypeModel {
    private List<TransportTypeBean> data;

    public List<TransportTypeBean> getData() { return data; }

    public static class TransportTypeBean {
        private String name;

        public String getName() { return name; }
    }
}
