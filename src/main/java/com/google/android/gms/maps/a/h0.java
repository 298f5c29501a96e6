/*
 * Abstract binder stub for the IOnMyLocationButtonClickListener descriptor. Code 1 calls zzb with
 * no arguments and writes its boolean result after the no-exception marker.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class h0 extends c.a.a.c.b.k.l_2 implements i0 {

  /**
   * Creates the stub.
   */
  public h0() {
    super("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
  }

  @Override
  protected final boolean zza(
      int code,
      Parcel data,
      Parcel reply,
      int flags) throws RemoteException {
    switch (code) {
      case 1:
        boolean result = zzb();
        reply.writeNoException();
        // The boolean follows writeNoException, so the caller reads the exception marker first and
        // the result second.
        c.a.a.c.b.k.m.b(reply, result);
        return true;
      default:
        return false;
    }
  }
}
