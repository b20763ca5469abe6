/*
 * Reply carrying region names as a "data" list of objects, each holding one region string.
 */
package com.alvavio.android.model;

import java.util.List;

public class ListRegionModel {
    private List<RegionBean> data;

    public List<RegionBean> getData() { return data; }

    public static class RegionBean {
        private String region;

        public String getRegion() { return region; }
    }
}
