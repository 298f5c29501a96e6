/*
 * Abstract binder stub for the ISnapshotReadyCallback descriptor that dispatches two codes to g1.
 * Code 1 passes a parceled Bitmap to zzb, and code 2 passes the received binder, turned into an
 * IObjectWrapper, to zzc.
 */
package com.google.android.gms.maps.a;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Defines the callback to be invoked when a snapshot is completed.
 */
public abstract class f1 extends c.a.a.c.b.k.l_2 implements g1 {

  /**
   * Creates the stub.
   */
  public f1() {
    super("com.google.android.gms.maps.internal.ISnapshotReadyCallback");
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
        zzb(c.a.a.c.b.k.m.c(data, Bitmap.CREATOR));
        break;
      case 2:
        zzc(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        break;
      default:
        return false;
    }
    // Written only after a handled code's method returns; if that method throws, the marker is
    // never written.
    reply.writeNoException();
    return true;
  }
}
