/*
 * Abstract binder stub for the IOnStreetViewPanoramaLongClickListener descriptor that turns
 * transaction code 1 into a call to zzb of interface b1.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class a1 extends c.a.a.c.b.k.l_2 implements b1 {

  /**
   * Creates the stub.
   */
  public a1() {
    super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaLongClickListener");
  }

  @Override
  protected final boolean zza(
      int code,
      Parcel data,
      Parcel reply,
      int flags) throws RemoteException {
    switch (code) {
      case 1:
        // The CREATOR passed along is the one for model type v, which matches the parameter type
        // of zzb.
        zzb(c.a.a.c.b.k.m.c(data, com.google.android.gms.maps.model.v.CREATOR));
        reply.writeNoException();
        return true;
      // Other codes return false and write nothing to the reply.
      default:
        return false;
    }
  }
}
