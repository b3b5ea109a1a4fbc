/*
 * Binder base for McsSdkService: subclasses implement handleCommand, and onTransact unpacks
 * incoming calls to it. asInterface returns the local object when the binder is in the same
 * process and otherwise wraps it in McsSdkServiceProxy.
 */
package app.sdk.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class McsSdkServiceStub extends Binder implements McsSdkService
{
    /**
     * Must match the token the caller writes; enforceInterface checks it on each handleCommand
     * call.
     */
    public static final String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService";
    public static final int TRANSACTION_handleCommand = 1;
    public McsSdkServiceStub()
    {
        // Registers this object under DESCRIPTOR so that queryLocalInterface can find it
        // in-process.
        this.attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * Casts an IBinder object into a McsSdkService interface,
     * generating a proxy if needed.
     */
    public static McsSdkService asInterface(IBinder obj)
    {
        if ((obj == null))
        {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof McsSdkService)))
        {
            return ((McsSdkService)iin);
        }
        return new McsSdkServiceProxy(obj);
    }
    
    @Override
    public IBinder asBinder()
    {
        return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_handleCommand:
            {
                data.enforceInterface(DESCRIPTOR);
                Bundle _arg0;
                // The caller must write an int first: 0 means a null Bundle, any other value means
                // a Bundle follows.
                if ((0 != data.readInt()))
                {
                    _arg0 = Bundle.CREATOR.createFromParcel(data);
                }
                else
                {
                    _arg0 = null;
                }
                this.handleCommand(_arg0);
                // Writes an empty exception header so the caller's reply reads as success.
                reply.writeNoException();
                return true;
            }
        }
        // Codes other than the two handled here go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
