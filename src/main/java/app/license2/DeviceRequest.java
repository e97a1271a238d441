/*
 * Gson model of a device request. It has the same device fields as DeviceInfo plus id, packageName
 * and token, and it leaves out isGoogle and freeLicense.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class DeviceRequest {
    @SerializedName("id")
    public String id;

    @SerializedName("deviceType")
    public int deviceType;

    @SerializedName("deviceName")
    public String deviceName;

    @SerializedName("ipAddress")
    public String ipAddress;

    /**
     * The key stays lower case "hardwareinfo" to match the JSON, like DeviceInfo.
     */
    @SerializedName("hardwareinfo")
    public String hardwareInfo;

    @SerializedName("fingerPrint")
    public String fingerPrint;

    @SerializedName("productSKU")
    public String productSku;

    @SerializedName("licenseType")
    public int licenseType;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("token")
    public String token;

    @SerializedName("licenseKey")
    public String licenseKey;
}
