package app.device2;

import java.util.Observable;

public class DeviceIdObservable extends Observable{

    private final DeviceIdInfo info = new DeviceIdInfo();

    /**
     * The same info object is changed and sent every time, so observers that keep it will see
     * later updates.
     */
    public void updateIds(String smartId, String did){
        setChanged();
        info.setDeviceId(did);
        info.setSmartId(smartId);
        notifyObservers(info);
    }

}
