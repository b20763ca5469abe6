/*
 * Holds one list row that pairs a project with its customer: a numeric id, a code and a name for
 * each, set once in the constructor.
 */
package com.alvavio.android.model;

public class RowProject {
    private int project_id;
    private String project_code;
    private String project_name;
    private int customer_id;
    private String customer_code;
    private String customer_name;

    /**
     * The order is project id, code and name, then customer id, code and name; the two String
     * pairs can be swapped without any compile error.
     */
    public RowProject(int project_id, String project_code, String project_name,
                      int customer_id, String customer_code, String customer_name) {
        this.project_id = project_id;
        this.project_code = project_code;
        this.project_name = project_name;
        this.customer_id = customer_id;
        this.customer_code = customer_code;
        this.customer_name = customer_name;
    }

    public int getProject_id() { return project_id; }
    public String getProject_code() { return project_code; }
    public String getProject_name() { return project_name; }
    public int getCustomer_id() { return customer_id; }
    public String getCustomer_code() { return customer_code; }
    public String getCustomer_name() { return customer_name; }
}
