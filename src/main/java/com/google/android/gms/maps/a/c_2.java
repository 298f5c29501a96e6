/*
 * Declares a two-call interface: activate takes a u listener and deactivate takes nothing.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface c_2 extends IInterface {
  void activate(u listener) throws RemoteException;
  void deactivate() throws RemoteException;
}
