/*
 * Reply for a single delivery order: its numeric id, the customer's order code and the project it
 * belongs to.
 */
package com.alvavio.android.model;

import com.google.gson.annotations.SerializedName;

public class DetailDOModel {
    /**
     * Gson reads either key case; when writing, it uses "DeliveryOrder".
     */
    @SerializedName(value = "DeliveryOrder", alternate = {"deliveryOrder"})
    private DeliveryOrderBean deliveryOrder;

    public DeliveryOrderBean getDeliveryOrder() { return deliveryOrder; }

    public static class DeliveryOrderBean {
        private int id;
        private String customerDoCode;
        @SerializedName(value = "Project", alternate = {"project"})
        private ProjectBean project;

        public int getId() { return id; }
        public String getCustomerDoCode() { return customerDoCode; }
        public ProjectBean getProject() { return project; }

        public static class ProjectBean {
            /**
             * The project id arrives as a string, while the order id is an int.
             */
            private String id;

            public String getId() { return id; }
        }
    }
}
