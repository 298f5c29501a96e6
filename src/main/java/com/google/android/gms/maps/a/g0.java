package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The listener interface for receiving marker drag events.
 */
public interface g0 extends IInterface {
  /**
   * In f0, code 1 calls zzb, code 2 calls zzd and code 3 calls zzc.
   */
  void zzb(c.a.a.c.b.k.b0 markerDelegate) throws RemoteException;
  void zzc(c.a.a.c.b.k.b0 markerDelegate) throws RemoteException;
  void zzd(c.a.a.c.b.k.b0 markerDelegate) throws RemoteException;
}
