/*
 * Reads the OAID from a remote bound service. getOaid binds to a fixed component and waits on the
 * connection's queue until onServiceConnected delivers the binder. It then wraps that binder with
 * OaidService.OaidStub.asInterface and calls getId. A new connection is made for each call.
 */
package oaid.source;

import oaid.OaidProvider;
import service.OaidService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BindingOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        final OaidServiceConnection connection = new OaidServiceConnection();
        final Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        // The connection is unbound whether or not bindService returned true, as the platform asks.
        // Any exception, including one after a wait that timed out, yields null.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                final OaidService service = OaidService.OaidStub
                        .asInterface(connection.takeBinder());
                return service.getId();
            } catch (Exception ignored) {
            } finally {
                context.unbindService(connection);
            }
        } else {
            context.unbindService(connection);
        }
        return null;
    }

    public static final class OaidServiceConnection implements ServiceConnection {

        /**
         * Hands the binder from the system callback to the waiting caller; put and poll make this
         * hand-off thread-safe.
         */
        public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();

        /**
         * Guards takeBinder and is never reset, so each connection serves one wait.
         */
        public boolean bound = false;

        public OaidServiceConnection() {
        }

        /**
         * A second call on the same connection throws IllegalStateException; otherwise it waits at
         * most five seconds and returns null on timeout.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            return binders.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The queue is unbounded, so put does not block here; an interrupt is ignored and the
            // binder is dropped.
            try {
                binders.put(binder);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
