/*
 * Declares the callback that c1 feeds with a g_2 panorama delegate.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface d1 extends IInterface {
  void zzb(g_2 streetViewPanorama)
      throws RemoteException;
}
