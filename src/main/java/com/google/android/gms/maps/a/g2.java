/*
 * Declares the callback that f2 feeds with the int it reads from the parcel.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface g2 extends IInterface {
  void zzb(int reason) throws RemoteException;
}
