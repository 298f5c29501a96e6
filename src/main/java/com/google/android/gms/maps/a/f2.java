/*
 * Abstract binder stub for the IOnCameraMoveStartedListener descriptor. Code 1 reads one int from
 * the parcel and passes it to zzb.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class f2 extends c.a.a.c.b.k.l_2 implements g2 {

  /**
   * Creates the stub.
   */
  public f2() {
    super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
  }

  @Override
  protected final boolean zza(
      int code,
      Parcel data,
      Parcel reply,
      int flags) throws RemoteException {
    switch (code) {
      case 1:
        // The int is passed on as read, with no range check here.
        zzb(data.readInt());
        reply.writeNoException();
        return true;
      default:
        return false;
    }
  }
}
