/*
 * Holds, in public mutable fields with no logic, a photo, a mode, two signatures each with a
 * signee name and phone, transport codes and JSON details.
 */
package com.alvavio.android.model;

import java.io.File;

public class MultipleLoadingModel {
    public File photo;
    public String mode;
    public File signature1;
    public String signeeName1;
    public String signeePhone1;
    public File signature2;
    public String signeeName2;
    public String signeePhone2;
    public String transportCode;
    public String transporterId;
    public String jsonDetails;
}
