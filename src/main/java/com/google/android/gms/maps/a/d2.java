/*
 * Abstract binder stub for the IOnCameraMoveListener descriptor. Code 1 has no arguments, so it
 * calls zzb and writes the no-exception marker.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class d2 extends c.a.a.c.b.k.l_2 implements e2 {

  /**
   * Creates the stub.
   */
  public d2() {
    super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
  }

  @Override
  protected final boolean zza(
      int code,
      Parcel data,
      Parcel reply,
      int flags) throws RemoteException {
    switch (code) {
      case 1:
        zzb();
        reply.writeNoException();
        return true;
      // Any other code returns false.
      default:
        return false;
    }
  }
}
