package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The listener interface for receiving marker click events.
 */
public interface e0 extends IInterface {
  /**
   * The result is sent back to the caller as the reply's boolean.
   */
  boolean zzb(c.a.a.c.b.k.b0 markerDelegate) throws RemoteException;
}
