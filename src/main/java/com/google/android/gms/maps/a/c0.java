/*
 * Declares the callback that b0 feeds with a b_2 map delegate.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface c0 extends IInterface {
  void zzb(b_2 googleMap) throws RemoteException;
}
