package app.license2;

import serialization.FieldAlias;

/**
 * Same fields as DeviceInfo without isGoogle, plus id, packageName and token. The key
 * "hardwareinfo" is lower-case.
 */
public class DeviceRequest {
    @FieldAlias("id")
    public String id;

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

    @FieldAlias("licenseType")
    public int licenseType;

    @FieldAlias("packageName")
    public String packageName;

    @FieldAlias("token")
    public String token;
}
