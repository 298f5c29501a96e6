/*
 * Declares the calls a client makes on a Street View panorama delegate. They cover animating the
 * camera over a duration, moving by LatLng or pano id, setting boolean options and reading boolean
 * state, registering nullable listeners, and converting between wrapped objects and model v
 * positions.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import javax.annotation.Nullable;

public interface g_2 extends IInterface {
  /**
   * The duration here is a long, unlike the int duration that b_2.A2 takes.
   */
  void G(@RecentlyNonNull StreetViewPanoramaCamera cam, long duration) throws RemoteException;

  /**
   * Each listener setter here (K2, T2, m4 and s4) accepts null.
   */
  void K2(@Nullable z0 listener) throws RemoteException;

  void P0(boolean enable) throws RemoteException;

  void T2(@Nullable b1 listener) throws RemoteException;

  /**
   * U0, j3, b1 and u1 all move by LatLng. U0 and j3 add an int radius, and j3 and u1 add a
   * nullable source of model type w.
   */
  void U0(@RecentlyNonNull LatLng location, int radius) throws RemoteException;

  boolean a1() throws RemoteException;

  void b1(@RecentlyNonNull LatLng location) throws RemoteException;

  @RecentlyNonNull
  com.google.android.gms.maps.model.u d2() throws RemoteException;

  @RecentlyNonNull
  StreetViewPanoramaCamera e2() throws RemoteException;

  void g1(@RecentlyNonNull String panoId) throws RemoteException;

  /**
   * Unlike q1, this result is annotated nullable, so callers must handle a null return.
   */
  @RecentlyNullable
  IObjectWrapper g3(@RecentlyNonNull com.google.android.gms.maps.model.v position) throws RemoteException;

  boolean h0() throws RemoteException;

  void i1(boolean enable) throws RemoteException;

  void j3(@RecentlyNonNull LatLng location, int radius,
      @Nullable com.google.android.gms.maps.model.w source) throws RemoteException;

  void m4(@Nullable x0 listener) throws RemoteException;

  boolean n() throws RemoteException;

  void p2(boolean enable) throws RemoteException;

  @RecentlyNonNull
  com.google.android.gms.maps.model.v q1(@RecentlyNonNull IObjectWrapper position) throws RemoteException;

  void s4(@Nullable v0 listener) throws RemoteException;

  void u1(@RecentlyNonNull LatLng location, @Nullable com.google.android.gms.maps.model.w source)
      throws RemoteException;

  void v0(boolean enable) throws RemoteException;

  boolean y4() throws RemoteException;
}
