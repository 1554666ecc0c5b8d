/*
 * Client side of a one-method binder interface: asInterface wraps a service binder, and the
 * proxy's getId sends one transaction and reads back a string. The proxy and the remote service
 * must agree on the interface token, and on FIRST_CALL_TRANSACTION as the code for getId.
 */
package service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {

    String getId() throws RemoteException;

    /** @noinspection unused*/
    abstract class OaidStub extends Binder implements OaidService {

        /**
         * Written as the interface token of every call and used for the local lookup, so the
         * service at the other end must expect exactly this string.
         */
        public static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

        /**
         * Returns null for a null binder. A same-process object that already implements OaidService
         * is returned directly; otherwise calls are marshalled through a proxy.
         */
        public static OaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof OaidService) {
                return (OaidService) iInterface;
            }
            return new OaidProxy(binder);
        }

        public static class OaidProxy implements OaidService {

            public IBinder remote;

            public OaidProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the thread blocks until the reply
                    // arrives.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the string is
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
