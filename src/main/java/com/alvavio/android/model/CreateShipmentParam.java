/*
 * Holds the create-shipment form. Callers fill it field by field through setters, and the
 * presenter reads it back, so the class does no validation or conversion of its own. Every value
 * stays text, including counts, weights and dates. The fields fall into groups: the order and
 * project, the cargo, the schedule, and the two ends of the route. Each end has a name, a detail,
 * an address, a contact and a phone.
 */
package com.alvavio.android.model;

/**
 * The create-shipment form; every field starts as "" because the presenter checks them with
 * isEmpty() and parses doId / projectId as numbers.
 */
public class CreateShipmentParam {
    /**
     * The setters do not guard against null, so callers must pass "" rather than null, or the
     * presenter's isEmpty() checks will throw.
     */
    private String doId = "";
    private String projectId = "";
    /**
     * A single string even when it names several codes; this class neither splits nor joins them.
     */
    private String poCodes = "";
    private String notes = "";
    private String transporterType = "";
    private String serviceType = "";
    private String region = "";
    private String collie = "";
    /**
     * The three weights are stored separately, as entered; nothing here derives one weight from
     * the others.
     */
    private String actualWeight = "";
    private String chargeableWeight = "";
    private String volumetricWeight = "";
    /**
     * Date text in whatever format the caller supplies; nothing here parses it.
     */
    private String etd = "";
    private String eta = "";
    /**
     * The origin and destination groups mirror each other field for field and have the same five
     * parts as an AddressBook entry.
     */
    private String origin = "";
    private String originDetail = "";
    private String originAddress = "";
    private String originContact = "";
    private String originPhone = "";
    private String destination = "";
    private String destinationDetail = "";
    private String destinationAddress = "";
    private String destinationContact = "";
    private String destinationPhone = "";

    /**
     * Plain accessors without checks; each setter replaces the value outright.
     */
    public String getDoId() { return doId; }
    public void setDoId(String doId) { this.doId = doId; }
    public String getProjectId() { return projectId; }
    public void setProjectId(String projectId) { this.projectId = projectId; }
    public String getPoCodes() { return poCodes; }
    public void setPoCodes(String poCodes) { this.poCodes = poCodes; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getTransporterType() { return transporterType; }
    public void setTransporterType(String transporterType) { this.transporterType = transporterType; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getCollie() { return collie; }
    public void setCollie(String collie) { this.collie = collie; }
    public String getActualWeight() { return actualWeight; }
    public void setActualWeight(String actualWeight) { this.actualWeight = actualWeight; }
    public String getChargeableWeight() { return chargeableWeight; }
    public void setChargeableWeight(String chargeableWeight) { this.chargeableWeight = chargeableWeight; }
    public String getVolumetricWeight() { return volumetricWeight; }
    public void setVolumetricWeight(String volumetricWeight) { this.volumetricWeight = volumetricWeight; }
    public String getEtd() { return etd; }
    public void setEtd(String etd) { this.etd = etd; }
    public String getEta() { return eta; }
    public void setEta(String eta) { this.eta = eta; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public String getOriginDetail() { return originDetail; }
    public void setOriginDetail(String originDetail) { this.originDetail = originDetail; }
    public String getOriginAddress() { return originAddress; }
    public void setOriginAddress(String originAddress) { this.originAddress = originAddress; }
    public String getOriginContact() { return originContact; }
    public void setOriginContact(String originContact) { this.originContact = originContact; }
    public String getOriginPhone() { return originPhone; }
    public void setOriginPhone(String originPhone) { this.originPhone = originPhone; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public String getDestinationDetail() { return destinationDetail; }
    public void setDestinationDetail(String destinationDetail) { this.destinationDetail = destinationDetail; }
    public String getDestinationAddress() { return destinationAddress; }
    public void setDestinationAddress(String destinationAddress) { this.destinationAddress = destinationAddress; }
    public String getDestinationContact() { return destinationContact; }
    public void setDestinationContact(String destinationContact) { this.destinationContact = destinationContact; }
    public String getDestinationPhone() { return destinationPhone; }
    public void setDestinationPhone(String destinationPhone) { this.destinationPhone = destinationPhone; }
}
