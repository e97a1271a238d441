package app.license3;

import json.FieldAlias;

/**
 * Activation record filled from JSON through the field aliases. Only the id and device name are
 * exposed, and toString prints every field, including hardwareInfo and fingerPrint.
 */
public class Activation {

    @FieldAlias("id")
    private String id;

    @FieldAlias("licenseId")
    private String licenseId;

    @FieldAlias("activationDate")
    private String activationDate;

    @FieldAlias("deviceType")
    private int deviceType;

    @FieldAlias("deviceName")
    private String deviceName;

    @FieldAlias("hardwareInfo")
    private String hardwareInfo;

    @FieldAlias("fingerPrint")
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
