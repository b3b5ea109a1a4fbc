package app.sdk.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of a McsSdkService in another process: handleCommand is sent through the
 * binder as McsSdkServiceStub reads it.
 */
public class McsSdkServiceProxy implements McsSdkService {

    private final IBinder remote;

    public McsSdkServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void handleCommand(Bundle cmd) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(McsSdkServiceStub.DESCRIPTOR);
            if (cmd != null) {
                data.writeInt(1);
                cmd.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(McsSdkServiceStub.TRANSACTION_handleCommand, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
