/*
 * Gson data model for one device activation of a licence: Gson fills the private fields from the
 * JSON keys named in the annotations, only the id and device name have getters, and the other
 * fields appear just in toString.
 */
package app.license3;

import com.google.gson.annotations.SerializedName;

public class Activation {

    @SerializedName("id")
    private String id;

    @SerializedName("licenseId")
    private String licenseId;

    @SerializedName("activationDate")
    private String activationDate;

    /**
     * Kept as the raw integer from the JSON; nothing here maps it to a kind of device.
     */
    @SerializedName("deviceType")
    private int deviceType;

    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("hardwareInfo")
    private String hardwareInfo;

    @SerializedName("fingerPrint")
    private String fingerPrint;

    public final String getDeviceName() {
        return deviceName;
    }

    public final String getId() {
        return id;
    }

    @Override
    public final String toString() {
        return "Activation{" +
                "id='" + id + '\'' +
                ", licenseId='" + licenseId + '\'' +
                ", activationDate='" + activationDate + '\'' +
                ", deviceType=" + deviceType +
                ", deviceName='" + deviceName + '\'' +
                ", hardwareInfo='" + hardwareInfo + '\'' +
                ", fingerPrint='" + fingerPrint + '\'' +
                '}';
    }

}
