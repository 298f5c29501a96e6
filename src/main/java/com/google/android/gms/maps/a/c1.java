/*
 * Abstract binder stub for the IOnStreetViewPanoramaReadyCallback descriptor. On transaction code
 * 1 it reads a strong binder, resolves it to a g_2 panorama delegate and passes that to zzb, then
 * writes the no-exception marker.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class c1 extends c.a.a.c.b.k.l_2 implements d1 {

  /**
   * Creates the stub.
   */
  public c1() {
    super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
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
        g_2 delegate;
        // A null binder stays a null delegate and is never wrapped.
        if (binder == null) {
          delegate = null;
        } else {
          // Use the local implementation when the binder lives in this process.
          IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
          // When no local g_2 is found, the raw binder is given to the h1 constructor instead.
          delegate = local instanceof g_2 ? (g_2) local : new h1(binder);
        }
        zzb(delegate);
        reply.writeNoException();
        return true;
      default:
        // Unknown codes return false with no reply written.
        return false;
    }
  }
}
