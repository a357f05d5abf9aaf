/*
 * Binder interface with no operations of its own, shaped like AIDL output: Stub.asInterface turns
 * an IBinder into a ProcessGuard, returning the local Stub in the same process and a Proxy
 * otherwise, and a fallback implementation can be registered once through setDefaultImpl.
 */
package com.elsanex.toyo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessGuard extends IInterface
{

    public static abstract class Stub extends Binder
        implements ProcessGuard
    {

        private static final String DESCRIPTOR = "com.elsanex.toyo.ProcessGuard";

        /**
         * A null binder gives null; queryLocalInterface finds the Stub only when the constructor's
         * attachInterface ran in this process.
         */
        public static ProcessGuard asInterface(IBinder ibinder)
        {
            if (ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.elsanex.toyo.ProcessGuard");
            if (iinterface != null && (iinterface instanceof ProcessGuard))
                return (ProcessGuard)iinterface;
            else
                return new Proxy(ibinder);
        }

        public static ProcessGuard getDefaultImpl()
        {
            return com.elsanex.toyo.ProcessGuard.Stub.Proxy.sDefaultImpl;
        }

        /**
         * A second non-null registration throws IllegalStateException; passing null stores nothing
         * and returns false, so a later call can still register.
         */
        public static boolean setDefaultImpl(ProcessGuard processguard)
        {
            if (Proxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (processguard != null)
            {
                Proxy.sDefaultImpl = processguard;
                return true;
            } else
            {
                return false;
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Only INTERFACE_TRANSACTION is answered here, by writing the descriptor; every other code
         * goes to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch (code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            case IBinder.INTERFACE_TRANSACTION: 
                reply.writeString("com.elsanex.toyo.ProcessGuard");
                break;
            }
            return true;
        }


        public Stub()
        {
            attachInterface(this, "com.elsanex.toyo.ProcessGuard");
        }


        private static class Proxy
            implements ProcessGuard
        {

            private IBinder mRemote;
            /**
             * Static, so the fallback is shared by every Proxy and read by getDefaultImpl.
             */
            public static ProcessGuard sDefaultImpl;

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.elsanex.toyo.ProcessGuard";
            }

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }
    }


    /**
     * Does nothing; asBinder returns null, so it has no binder to send across processes.
     */
    public static class Default
        implements ProcessGuard
    {

        public IBinder asBinder()
        {
            return null;
        }
    }

}
