/*
 * Declares the projection calls that e1 proxies. They convert in both directions between LatLng
 * and wrapped objects, plus f3, which returns a model b0 value with no input.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

/**
 * Remote interface of the map projection delegate.
 */
public interface f_2 extends IInterface {
  @RecentlyNonNull
  LatLng o2(@RecentlyNonNull IObjectWrapper point) throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper b2(@RecentlyNonNull LatLng latLng) throws RemoteException;

  @RecentlyNonNull
  com.google.android.gms.maps.model.b0 f3() throws RemoteException;
}
