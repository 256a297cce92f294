/*
 * Defines a Binder interface whose only call is a one-way setStyle that passes a WatchFaceStyle to
 * another component. A caller wraps a binder with asInterface. That returns the object itself when
 * it lives in the same process, and otherwise a Proxy. The Proxy writes the interface token, a
 * presence flag and the style into a Parcel and sends it. On the receiving side, onTransact checks
 * the token, rebuilds the style or null from the same layout, and calls the implementer's
 * setStyle. The write order in Proxy.setStyle and the read order in onTransact must stay in step.
 */
package com.google.android.clockwork.watchfaces;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHomeBackgroundService extends android.os.IInterface {
    public void setStyle(final com.google.android.clockwork.watchfaces.WatchFaceStyle watchFaceStyle) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.google.android.clockwork.watchfaces.IHomeBackgroundService {
        /**
         * The constructor, asInterface, the proxy and onTransact all use this token, so they only
         * match while it stays identical.
         */
        private static final java.lang.String DESCRIPTOR = "com.google.android.clockwork.watchfaces.IHomeBackgroundService";

        /**
         * Proxy sends this code and onTransact dispatches on it.
         */
        static final int TRANSACTION_setStyle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it, so
            // same-process callers skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a binder whose local interface matches is returned as is.
         * Any other binder is wrapped in a new Proxy on each call.
         */
        public static com.google.android.clockwork.watchfaces.IHomeBackgroundService asInterface(final android.os.IBinder binder) {
            com.google.android.clockwork.watchfaces.IHomeBackgroundService iHomeBackgroundService;
            if (binder == null) {
                iHomeBackgroundService = null;
            } else {
                final android.os.IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (localInterface != null && localInterface instanceof com.google.android.clockwork.watchfaces.IHomeBackgroundService) {
                    iHomeBackgroundService = (com.google.android.clockwork.watchfaces.IHomeBackgroundService) localInterface;
                } else {
                    iHomeBackgroundService = new com.google.android.clockwork.watchfaces.IHomeBackgroundService.Stub.Proxy(binder);
                }
            }
            return iHomeBackgroundService;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(final int transactionId, final Parcel incomingParcel, final Parcel outgoingParcel, final int flags) throws RemoteException {
            boolean handled = true;
            switch (transactionId) {
                case IBinder.INTERFACE_TRANSACTION:
                    outgoingParcel.writeString(DESCRIPTOR);
                    break;
                case TRANSACTION_setStyle:
                    incomingParcel.enforceInterface(DESCRIPTOR);
                    com.google.android.clockwork.watchfaces.WatchFaceStyle style;
                    // This int is the marker written by Proxy.setStyle: 0 means null, and any
                    // other value means a WatchFaceStyle body follows.
                    if (incomingParcel.readInt() != 0) {
                        style = com.google.android.clockwork.watchfaces.WatchFaceStyle.CREATOR.createFromParcel(incomingParcel);
                    } else {
                        style = null;
                    }
                    this.setStyle(style);
                    // Nothing goes into outgoingParcel, matching the proxy's null reply parcel.
                    break;
                default:
                    // Unknown codes go to Binder's default handling, whose result is returned.
                    handled = super.onTransact(transactionId, incomingParcel, outgoingParcel, flags);
                    break;
            }
            return handled;
        }

        private static class Proxy implements com.google.android.clockwork.watchfaces.IHomeBackgroundService {
            /**
             * This is the binder given to asInterface, through which every proxied call is sent.
             */
            private IBinder mRemote;

            Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void setStyle(final WatchFaceStyle watchFaceStyle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    // enforceInterface on the receiving side checks this token.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag lets a null style cross the boundary, since the receiver reads the
                    // int before deciding whether to unparcel.
                    if (watchFaceStyle != null) {
                        data.writeInt(1);
                        watchFaceStyle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // one-way call, no reply parcel
                    this.mRemote.transact(TRANSACTION_setStyle, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when writing or
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }
}
