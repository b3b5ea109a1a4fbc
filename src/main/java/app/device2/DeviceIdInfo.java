package app.device2;

/**
 * Plain holder for the device id and the smart id; both start as null.
 */
public class DeviceIdInfo {
    private String deviceId;
    private String smartId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSmartId() {
        return smartId;
    }

    public void setSmartId(String smartId) {
        this.smartId = smartId;
    }
}
