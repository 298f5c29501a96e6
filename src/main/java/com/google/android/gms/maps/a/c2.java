package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The listener interface for receiving camera move canceled events.
 */
public interface c2 extends IInterface {
  /**
   * Dispatched from code 1 in b2, which carries no arguments.
   */
  void zzb() throws RemoteException;
}
