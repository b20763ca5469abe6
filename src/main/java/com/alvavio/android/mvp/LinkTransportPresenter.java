/*
 * Declares the contract for linking the user to a transporter by container code.
 */
package com.alvavio.android.mvp;

public interface LinkTransportPresenter {
    void linkToTransport(String containerCode);
}
