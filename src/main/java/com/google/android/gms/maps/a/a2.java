/*
 * Declares a binder interface with a single no-argument callback, zzb.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface a2 extends IInterface {
  void zzb() throws RemoteException;
}
