package app.license2;

import serialization.FieldAlias;

/**
 * The hardware key is lower-case "hardwareinfo". The int fields read 0 when unset.
 */
public class DeviceInfo {
    @FieldAlias("deviceType")
    public int deviceType;

    @FieldAlias("deviceName")
    public String deviceName;

    @FieldAlias("ipAddress")
    public String ipAddress;

    @FieldAlias("hardwareinfo")
    public String hardwareInfo;

    @FieldAlias("fingerPrint")
    public String fingerPrint;

    @FieldAlias("productSKU")
    public String productSku;

    @FieldAlias("isGoogle")
    public boolean isGoogle;

    @FieldAlias("licenseType")
    public int licenseType;
}
