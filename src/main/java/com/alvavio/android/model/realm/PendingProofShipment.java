/*
 * Realm record that keeps every input of a proof upload so it can be sent later: the shipment and
 * its parties, up to three stored file paths, the contacts on both ends, the location fix with its
 * accuracy, origin and destination, and the item rows. It holds no logic; each field is read and
 * written only through its plain getter and setter, and a record is only as complete as the
 * setters called on it.
 */
package com.alvavio.android.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A signed proof (POP / POT / POD) that could not be uploaded yet; mode is upper case, driverId 0
 * means none, and transporterId is sent as typed (an id or a vehicle code). The four lists are the
 * parallel Details rows.
 */
public class PendingProofShipment extends RealmObject {
    /**
     * No primary key is declared, so the store itself allows several pending records with the same
     * shipment id.
     */
    private int shipmentId;
    private String transporterId;
    private int driverId;
    private String mode;
    private String file1Location;
    private String file2Location;
    private String file3Location;
    private String fromName;
    private String fromPhone;
    private String toName;
    private String toPhone;
    /**
     * Latitude, longitude and accuracy are 0 when never set, which cannot be told apart here from
     * a real zero reading.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private String origin;
    private String destination;
    /**
     * Index i of pallets, itemIDs, descriptions and QTYs describes one row, so the lists must be
     * set and changed together; on an object built with new, each list stays null until its setter
     * is called.
     */
    private RealmList<Integer> pallets;
    private RealmList<Integer> itemIDs;
    private RealmList<String> descriptions;
    private RealmList<Integer> QTYs;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads records
     * back.
     */
    public PendingProofShipment() {
    }

    public int getShipmentId() { return shipmentId; }
    public void setShipmentId(int shipmentId) { this.shipmentId = shipmentId; }
    public String getTransporterId() { return transporterId; }
    public void setTransporterId(String transporterId) { this.transporterId = transporterId; }
    public int getDriverId() { return driverId; }
    public void setDriverId(int driverId) { this.driverId = driverId; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getFile1Location() { return file1Location; }
    public void setFile1Location(String file1Location) { this.file1Location = file1Location; }
    public String getFile2Location() { return file2Location; }
    public void setFile2Location(String file2Location) { this.file2Location = file2Location; }
    public String getFile3Location() { return file3Location; }
    public void setFile3Location(String file3Location) { this.file3Location = file3Location; }
    public String getFromName() { return fromName; }
    public void setFromName(String fromName) { this.fromName = fromName; }
    public String getFromPhone() { return fromPhone; }
    public void setFromPhone(String fromPhone) { this.fromPhone = fromPhone; }
    public String getToName() { return toName; }
    public void setToName(String toName) { this.toName = toName; }
    public String getToPhone() { return toPhone; }
    public void setToPhone(String toPhone) { this.toPhone = toPhone; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public RealmList<Integer> getPallets() { return pallets; }
    public void setPallets(RealmList<Integer> pallets) { this.pallets = pallets; }
    public RealmList<Integer> getItemIDs() { return itemIDs; }
    public void setItemIDs(RealmList<Integer> itemIDs) { this.itemIDs = itemIDs; }
    public RealmList<String> getDescriptions() { return descriptions; }
    public void setDescriptions(RealmList<String> descriptions) { this.descriptions = descriptions; }
    public RealmList<Integer> getQTYs() { return QTYs; }
    public void setQTYs(RealmList<Integer> QTYs) { this.QTYs = QTYs; }
}
