/*
 * Abstract binder stub for the IOnCameraMoveCanceledListener descriptor. Code 1 carries no
 * arguments, so it just calls zzb and writes the no-exception marker.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class b2 extends c.a.a.c.b.k.l_2 implements c2 {

  /**
   * Creates the stub.
   */
  public b2() {
    super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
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
      // Other codes return false.
      default:
        return false;
    }
  }
}
