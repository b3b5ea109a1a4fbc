package app.device2;

import java.util.Observable;

public class StatusObservable extends Observable {

    public void publish(String status) {
        // notifyObservers sends nothing unless setChanged has been called first.
        setChanged();
        notifyObservers(status);
    }

}
