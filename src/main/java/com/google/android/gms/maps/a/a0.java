/*
 * Declares a binder interface with one callback that takes a LatLng point.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface a0 extends IInterface {
  void zzb(LatLng point) throws RemoteException;
}
