package com.google.android.gms.maps.a;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Defines the callback to be invoked when a snapshot is completed.
 */
public interface g1 extends IInterface {
  /**
   * f1 calls this for code 1; code 2 calls zzc with a wrapper.
   */
  void zzb(Bitmap snapshot) throws RemoteException;

  void zzc(IObjectWrapper wrapper) throws RemoteException;
}
