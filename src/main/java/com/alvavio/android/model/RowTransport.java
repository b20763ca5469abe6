/*
 * Holds one transport row: a transport id, container, transport code, vehicle number with mode and
 * type, up to two drivers each with an id, name and phone, and flags for linked and static
 * transporter. The short constructor fills one driver and the linked flag. The long one adds the
 * second driver and the static flag. transport_code is set only through its setter. The phone
 * getters return "" for a missing phone, while names and ids come back as stored, null included.
 */
package com.alvavio.android.model;

public class RowTransport {
    private int transport_id;
    private String container_code;
    private String transport_code;
    private String vehicle_number;
    private String mode_vehicle;
    private String type_vehicle;
    private String driver_fullname;
    private String driver_phone;
    private String driver2_fullname;
    private String driver2_phone;
    private boolean linked;
    private String driver_id;
    private String driver2_id;
    private boolean staticTransporter;

    /**
     * Leaves all strings null, the id 0 and both flags false.
     */
    public RowTransport() {

    }

    /**
     * In this one-driver form, the driver2 fields and transport_code stay null and
     * staticTransporter stays false. driver_id comes before driver_fullname and driver_phone.
     */
    public RowTransport(int transport_id,
                        String container_code,
                        String vehicle_number,
                        String mode_vehicle,
                        String type_vehicle,
                        String driver_id,
                        String driver_fullname,
                        String driver_phone,
                        boolean linked)
    {
        this.transport_id = transport_id;
        this.container_code = container_code;
        this.vehicle_number = vehicle_number;
        this.mode_vehicle = mode_vehicle;
        this.type_vehicle = type_vehicle;
        this.driver_id = driver_id;
        this.driver_fullname = driver_fullname;
        this.driver_phone = driver_phone;
        this.linked = linked;
    }

    /**
     * In this two-driver form, each driver is given as id, name, phone in that order, followed by
     * linked and then staticTransporter. The two booleans are adjacent, so swapping them still
     * compiles.
     */
    public RowTransport(int transport_id,
                        String container_code,
                        String vehicle_number,
                        String mode_vehicle,
                        String type_vehicle,
                        String driver_id,
                        String driver_fullname,
                        String driver_phone,
                        String driver2_id,
                        String driver2_fullname,
                        String driver2_phone,
                        boolean linked,
                        boolean staticTransporter
    )
    {
        this.transport_id = transport_id;
        this.container_code = container_code;
        this.vehicle_number = vehicle_number;
        this.mode_vehicle = mode_vehicle;
        this.type_vehicle = type_vehicle;
        this.driver_id = driver_id;
        this.driver_fullname = driver_fullname;
        this.driver_phone = driver_phone;
        this.driver2_id = driver2_id;
        this.driver2_fullname = driver2_fullname;
        this.driver2_phone = driver2_phone;
        this.linked = linked;
        // Goes through setStaticTransporter, which only assigns the field, so the result is the
        // same as a direct assignment.
        setStaticTransporter(staticTransporter);
    }

    public int getTransport_id() {
        return transport_id;
    }

    public void setTransport_id(int transport_id) {
        this.transport_id = transport_id;
    }

    public void setContainer_code(String container_code) {
        this.container_code = container_code;
    }

    public String getContainer_code() {
        return container_code;
    }

    /**
     * The only way to set transport_code, since neither constructor takes it.
     */
    public void setTransport_code(String transport_code) {
        this.transport_code = transport_code;
    }

    public String getTransport_code() {
        return transport_code;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getMode_vehicle() {
        return mode_vehicle;
    }

    public void setMode_vehicle(String mode_vehicle) {
        this.mode_vehicle = mode_vehicle;
    }

    public String getType_vehicle() {
        return type_vehicle;
    }

    public void setType_vehicle(String type_vehicle) {
        this.type_vehicle = type_vehicle;
    }

    public String getDriver_fullname() {
        return driver_fullname;
    }

    public void setDriver_fullname(String driver_fullname) {
        this.driver_fullname = driver_fullname;
    }

    public String getDriver_phone() {
        // A null phone becomes "", so callers can show or compare it without a null check;
        // driver_fullname has no such mapping and may be null.
        return driver_phone==null?"":driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getDriver2_fullname() {
        return driver2_fullname;
    }

    public void setDriver2_fullname(String driver2_fullname) {
        this.driver2_fullname = driver2_fullname;
    }

    public String getDriver2_phone() {
        // The same "" mapping applies to the second driver, whose phone is null whenever the
        // one-driver constructor was used.
        return driver2_phone==null?"":driver2_phone;
    }

    public void setDriver2_phone(String driver2_phone) {
        this.driver2_phone = driver2_phone;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver2_id() {
        return driver2_id;
    }

    public void setDriver2_id(String driver2_id) {
        this.driver2_id = driver2_id;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public boolean isStaticTransporter() {
        return staticTransporter;
    }

    public void setStaticTransporter(boolean staticTransporter) {
        this.staticTransporter = staticTransporter;
    }
}
