/*
 * Gson model of the device details sent with a license call, mapping JSON keys such as
 * "productSKU" onto Java-style field names.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("deviceType")
    public int deviceType;

    @SerializedName("deviceName")
    public String deviceName;

    @SerializedName("ipAddress")
    public String ipAddress;

    /**
     * The JSON key is all lower case ("hardwareinfo") while the field is camel case.
     */
    @SerializedName("hardwareinfo")
    public String hardwareInfo;

    @SerializedName("fingerPrint")
    public String fingerPrint;

    @SerializedName("productSKU")
    public String productSku;

    @SerializedName("isGoogle")
    public boolean isGoogle;

    @SerializedName("licenseType")
    public int licenseType;

    @SerializedName("licenseKey")
    public String licenseKey;

    @SerializedName("freeLicense")
    public boolean freeLicense;
}
