/*
 * Defines a binder interface with one call, getName, in the layout aidl produces: a service
 * subclasses Stub and implements getName, and a client turns a received binder into a
 * MyAidlInterface with Stub.asInterface. In the same process that returns the Stub itself. Across
 * processes it returns a Proxy, which packs the call into a Parcel and sends it with transact;
 * Stub.onTransact unpacks it and writes the answer back. Both sides use the same DESCRIPTOR and
 * transaction code, so a call is accepted only when they agree.
 */
package com.ly.wxzs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MyAidlInterface extends IInterface {

    String getName() throws RemoteException;

    abstract class Stub extends Binder implements MyAidlInterface {
        private static final String DESCRIPTOR = "com.ly.wxzs.IMyAidlInterface";
        static final int TRANSACTION_getName = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * queryLocalInterface only finds an object registered by attachInterface in this process,
         * so a non-null result needs no marshalling; otherwise the binder lives elsewhere and is
         * wrapped in a Proxy. A null binder yields null.
         */
        public static MyAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof MyAidlInterface) {
                return (MyAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_getName:
                    // Checks the interface token that Proxy.getName writes first, so a caller with
                    // a different descriptor makes this throw instead of running getName.
                    data.enforceInterface(descriptor);
                    String _result = getName();
                    // The reply order, a no-exception marker then the string, matches the
                    // readException then readString order in Proxy.getName.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements MyAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a two-way call, so transact returns only after the
                    // remote onTransact has filled _reply.
                    mRemote.transact(Stub.TRANSACTION_getName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
