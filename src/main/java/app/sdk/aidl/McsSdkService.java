/*
 * Binder interface with one call, handleCommand, which takes a Bundle and may throw
 * RemoteException.
 */
package app.sdk.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface McsSdkService extends IInterface
{

    public void handleCommand(Bundle cmd) throws RemoteException;
}
