/*
 * Abstract binder stub for the IOnMarkerClickListener descriptor. Code 1 converts the received
 * strong binder with k.a0.i, calls zzb and writes zzb's boolean into the reply.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class d0 extends c.a.a.c.b.k.l_2 implements e0 {

  /**
   * Creates the stub.
   */
  public d0() {
    super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
  }

  @Override
  protected final boolean zza(
      int code,
      Parcel data,
      Parcel reply,
      int flags)
      throws RemoteException {
    switch (code) {
      case 1:
        boolean result = zzb(c.a.a.c.b.k.a0.i(data.readStrongBinder()));
        reply.writeNoException();
        // The boolean is written after writeNoException, so the reader must take the exception
        // marker before the result.
        c.a.a.c.b.k.m.b(reply, result);
        return true;
      default:
        // Other codes return false.
        return false;
    }
  }
}
