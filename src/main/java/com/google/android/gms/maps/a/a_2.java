/*
 * Every method takes plain values and returns an IObjectWrapper annotated as non-null, which is
 * the same type b_2 takes as its cameraUpdate argument in A2, d0, j2 and l2. So these results are
 * meant to be handed to those calls rather than read directly.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Defines operations for moving and zooming the camera.
 */
public interface a_2 extends IInterface {
  @RecentlyNonNull
  IObjectWrapper D2(float zoom) throws RemoteException;

  /**
   * H2 and I1 take no arguments, so whatever they return is decided by the implementation alone.
   */
  @RecentlyNonNull
  IObjectWrapper H2() throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper I(@RecentlyNonNull LatLngBounds bounds, int padding)
      throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper I1() throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper N0(@RecentlyNonNull CameraPosition cameraPosition)
      throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper T1(@RecentlyNonNull LatLng latLng) throws RemoteException;

  /**
   * D2 and U both take a single float named zoom.
   */
  @RecentlyNonNull
  IObjectWrapper U(float zoom) throws RemoteException;

  /**
   * Unlike D2 and U, this takes a float amount plus integer focus coordinates.
   */
  @RecentlyNonNull
  IObjectWrapper X3(float amount, int focusX, int focusY) throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper j0(@RecentlyNonNull LatLngBounds bounds, int width, int height,
      int padding) throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper l3(@RecentlyNonNull LatLng latLng, float zoom) throws RemoteException;

  /**
   * Both pixel amounts are floats, whereas the focus point of X3 is given in ints.
   */
  @RecentlyNonNull
  IObjectWrapper o3(float xPixel, float yPixel) throws RemoteException;
}
