/*
 * Declares the calls a client makes on a map delegate. These cover setters that register listener
 * and callback interfaces from this package, camera moves that take an IObjectWrapper such as
 * those built through a_2, and calls that take a model options object and return a type from
 * c.a.a.c.b.k. It also has getters for state such as the camera position and location.
 */
package com.google.android.gms.maps.a;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import javax.annotation.Nullable;

/**
 * Remote interface of the Google map delegate.
 */
public interface b_2 extends IInterface {
  @RecentlyNonNull
  j_2 A0() throws RemoteException;

  /**
   * Of the four calls taking a cameraUpdate, only A2 also takes a duration in milliseconds. A2 and
   * d0 accept a nullable o1 callback, while j2 and l2 take the update alone.
   */
  void A2(IObjectWrapper cameraUpdate, int durationMs, @Nullable o1 cancelableCallback)
      throws RemoteException;

  boolean A3() throws RemoteException;

  void B(@Nullable i2 listener) throws RemoteException;

  boolean C1() throws RemoteException;

  void D(boolean enabled) throws RemoteException;

  /**
   * The four ints go in left, top, right, bottom order. Swapping them still compiles, so callers
   * must keep that order.
   */
  void D1(int left, int top, int right, int bottom) throws RemoteException;

  @RecentlyNonNull
  f_2 F1() throws RemoteException;

  void G0(@Nullable q listener) throws RemoteException;

  void G1(@Nullable k0 listener) throws RemoteException;

  boolean H() throws RemoteException;

  /**
   * The c_2 given here exposes activate, which takes a u listener, and deactivate.
   */
  void H1(@Nullable c_2 source) throws RemoteException;

  /**
   * J2, K3, V0, W, W3 and x3 each take a model options object and return a type from c.a.a.c.b.k.
   */
  c.a.a.c.b.k.e_2 J2(com.google.android.gms.maps.model.r options) throws RemoteException;

  void J3(float zoom) throws RemoteException;

  c.a.a.c.b.k.h_2 K3(com.google.android.gms.maps.model.z options) throws RemoteException;

  void L0(@Nullable c2 listener) throws RemoteException;

  void L1(@Nullable n0 listener) throws RemoteException;

  void L2(@Nullable a0 listener) throws RemoteException;

  c.a.a.c.b.k.y L3() throws RemoteException;

  void M0(@Nullable LatLngBounds bounds) throws RemoteException;

  void N(@Nullable p0 listener) throws RemoteException;

  void N2(@Nullable g2 listener) throws RemoteException;

  void O() throws RemoteException;

  void O0(@Nullable m listener) throws RemoteException;

  void O3(@Nullable e2 listener) throws RemoteException;

  void Q1(@Nullable g0 listener) throws RemoteException;

  /**
   * R2 and X both return floats, while J3 and g4 take a float zoom.
   */
  float R2() throws RemoteException;

  void S0(@Nullable i0 listener) throws RemoteException;

  void S1(@Nullable r0 listener) throws RemoteException;

  void S2(@Nullable y1 callback) throws RemoteException;

  void U1(@Nullable t1 listener) throws RemoteException;

  c.a.a.c.b.k.s V0(com.google.android.gms.maps.model.f_2 options) throws RemoteException;

  c.a.a.c.b.k.b_2 W(com.google.android.gms.maps.model.p options) throws RemoteException;

  c.a.a.c.b.k.b0 W3(com.google.android.gms.maps.model.l_2 options) throws RemoteException;

  float X() throws RemoteException;

  boolean Z0() throws RemoteException;

  void Z3(boolean enabled) throws RemoteException;

  void c1(@Nullable e0 listener) throws RemoteException;

  void clear() throws RemoteException;

  void d0(IObjectWrapper cameraUpdate, @Nullable o1 cancelableCallback) throws RemoteException;

  void e3(boolean enabled) throws RemoteException;

  void f0(@Nullable s listener) throws RemoteException;

  void f1(@Nullable k2 listener) throws RemoteException;

  void g4(float zoom) throws RemoteException;

  void h2(@Nullable a2 listener) throws RemoteException;

  /**
   * j2 and l2 take a non-null update with neither a duration nor a callback.
   */
  void j2(@RecentlyNonNull IObjectWrapper cameraUpdate) throws RemoteException;

  /**
   * Both getters are annotated non-null, so a normal return needs no null check.
   */
  @RecentlyNonNull
  CameraPosition k2() throws RemoteException;

  @RecentlyNonNull
  Location k4() throws RemoteException;

  void l0(@Nullable o listener) throws RemoteException;

  void l2(@RecentlyNonNull IObjectWrapper cameraUpdate) throws RemoteException;

  /**
   * The g1 callback is required and the wrapped bitmap may be null. g1 reports back through zzb
   * with a Bitmap or through zzc with an IObjectWrapper.
   */
  void p0(g1 callback, @Nullable IObjectWrapper bitmap) throws RemoteException;

  void p3(@Nullable t0 listener) throws RemoteException;

  void p4(@Nullable String value) throws RemoteException;

  void q3(@Nullable w listener) throws RemoteException;

  void q4(@Nullable y listener) throws RemoteException;

  void t2() throws RemoteException;

  /**
   * The style argument may be null, and the call reports a boolean result.
   */
  boolean w2(@Nullable com.google.android.gms.maps.model.j_2 style) throws RemoteException;

  void x(int mapType) throws RemoteException;

  c.a.a.c.b.k.v x3(com.google.android.gms.maps.model.h_2 options) throws RemoteException;

  int y0() throws RemoteException;

  /**
   * Unlike the void setters D, Z3 and e3, this one returns a boolean for the enabled flag.
   */
  boolean z0(boolean enabled) throws RemoteException;
}
