package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The listener interface for receiving long clicks on the StreetView panorama.
 */
public interface b1 extends IInterface {
  /**
   * Receives the parcelable that a1 reads for code 1.
   */
  void zzb(com.google.android.gms.maps.model.v location) throws RemoteException;
}
