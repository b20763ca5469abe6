/*
 * Holds a ShipmentOrTransportView reference and an initially empty Variant list. It does not
 * implement ShipmentOrTransportPresenter and has no methods.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.model.Variant;

import java.util.ArrayList;

public class ShipmentOrTransportPresenterImp {

    private ArrayList<Variant> variantList = new ArrayList<>();
    private ShipmentOrTransportView shipmentOrTransportView;

    public ShipmentOrTransportPresenterImp(ShipmentOrTransportView shipmentOrTransportView){
        this.shipmentOrTransportView = shipmentOrTransportView;
    }

}
