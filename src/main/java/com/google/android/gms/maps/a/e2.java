package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The listener interface for receiving camera move events.
 */
public interface e2 extends IInterface {
  /**
   * Carries no data; d2 dispatches it for code 1.
   */
  void zzb() throws RemoteException;
}
