/*
 * Abstract binder stub for the IOnMapReadyCallback descriptor. On transaction code 1 it reads a
 * strong binder, resolves it to a b_2 map delegate and passes that to zzb, then writes the
 * no-exception marker.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b0 extends c.a.a.c.b.k.l_2 implements c0 {

  /**
   * Creates the stub.
   */
  public b0() {
    super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
  }

  @Override
  protected final boolean zza(
      int code,
      Parcel data,
      Parcel reply,
      int flags) throws RemoteException {
    switch (code) {
      case 1:
        IBinder binder = data.readStrongBinder();
        b_2 delegate;
        // A null binder is handed on as a null delegate and is not wrapped.
        if (binder == null) {
          delegate = null;
        } else {
          // Use the local implementation when the binder lives in this process.
          IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
          // If queryLocalInterface yields no b_2, the raw binder goes to the r1 constructor
          // instead.
          delegate = local instanceof b_2 ? (b_2) local : new r1(binder);
        }
        zzb(delegate);
        reply.writeNoException();
        return true;
      // Any other code returns false and writes no reply.
      default:
        return false;
    }
  }
}
