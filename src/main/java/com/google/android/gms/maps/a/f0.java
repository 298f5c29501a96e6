/*
 * Abstract binder stub for the IOnMarkerDragListener descriptor. Each of codes 1 to 3 converts the
 * received strong binder with k.a0.i and passes it to one g0 method, and then all three share the
 * same reply step.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class f0 extends c.a.a.c.b.k.l_2 implements g0 {

  /**
   * Creates the stub.
   */
  public f0() {
    super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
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
        zzb(c.a.a.c.b.k.a0.i(data.readStrongBinder()));
        break;
      case 2:
        // Code 2 goes to zzd and code 3 to zzc, so the method letters do not follow the code
        // numbers.
        zzd(c.a.a.c.b.k.a0.i(data.readStrongBinder()));
        break;
      case 3:
        zzc(c.a.a.c.b.k.a0.i(data.readStrongBinder()));
        break;
      default:
        return false;
    }
    // Reached only by the three handled codes. Unknown codes have already returned false without
    // touching the reply.
    reply.writeNoException();
    return true;
  }
}
