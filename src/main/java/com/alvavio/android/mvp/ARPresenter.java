/*
 * Declares the contract for submitting a shipment's actual-receipt photos.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.model.RowPhotoAR;

import java.util.List;

public interface ARPresenter {
    void sendActualReceipt(int shipmentId, List<RowPhotoAR> rowPhotoARList);
}
