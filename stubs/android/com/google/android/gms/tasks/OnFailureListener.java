/* Stand-in for Play services' OnFailureListener (com.google.android.gms.tasks): Google Play services is not here. */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
