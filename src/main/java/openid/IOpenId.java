/*
 * Defines a Binder interface with one call that sends a package name, permission and signature to
 * a remote service and returns its string reply. OpenIdStub.asInterface turns an IBinder into an
 * IOpenId. It reuses a local implementation when the binder is in-process and otherwise wraps the
 * binder in OpenIdProxy, which marshals the arguments into Parcels.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenId extends IInterface {

    String requestOpenId(String pkgName, String permission, String signature) throws RemoteException;

    /** @noinspection unused*/
    abstract class OpenIdStub extends Binder implements IOpenId {

        public static IOpenId asInterface( IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This descriptor and the interface token the proxy writes must be the same string the
            // service side expects.
            final IInterface iInterface = binder.queryLocalInterface(
                    "com.heytap.openid.IOpenID");
            if (iInterface != null && iInterface instanceof IOpenId) {
                return (IOpenId) iInterface;
            }
            return new OpenIdProxy(binder);
        }

        public static class OpenIdProxy implements IOpenId {

            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public String requestOpenId(String pkgName, String permission, String signature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(pkgName);
                    data.writeString(permission);
                    data.writeString(signature);
                    // Uses the first transaction code with flags 0, so the call blocks until the
                    // service replies.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result
                    // string is read.
                    reply.readException();
                    return reply.readString();
                }
                finally {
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
