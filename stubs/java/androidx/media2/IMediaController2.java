// Stand-in for androidx.media2's AIDL interface IMediaController2 (androidx.media2:media2 1.0.0 alphas,
// not served): the binder interface of a media controller, with the usual Stub and Proxy.
package androidx.media2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IMediaController2 extends IInterface {
    abstract class Stub extends Binder implements IMediaController2 {
        private static final String DESCRIPTOR = "androidx.media2.IMediaController2";

        public static IMediaController2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMediaController2) {
                return (IMediaController2) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IMediaController2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
