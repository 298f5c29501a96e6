/*
 * Declares the calls a host makes to forward lifecycle events to a remote map delegate: create,
 * start, resume, pause, stop, view and full destroy, low memory and state saving. It also takes an
 * initialising call with wrapped context and options, and registers a c0 for the map-ready
 * notification.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

/**
 * Remote delegate that receives the map's lifecycle calls.
 */
public interface d_2 extends IInterface {

  void o(@RecentlyNonNull Bundle bundle) throws RemoteException;

  void l() throws RemoteException;

  /**
   * mapOptions may be null, while the wrapper and saved state are annotated non-null.
   */
  void q2(@RecentlyNonNull IObjectWrapper wrapper, @Nullable GoogleMapOptions mapOptions,
      @RecentlyNonNull Bundle savedInstanceState) throws RemoteException;

  /** Creates the view. */
  @RecentlyNonNull
  IObjectWrapper s(@RecentlyNonNull IObjectWrapper layoutInflater, @RecentlyNonNull IObjectWrapper container,
      @RecentlyNonNull Bundle savedInstanceState) throws RemoteException;

  /**
   * The c0 passed here is the interface b0 stubs implement, so a b0 subclass receives the b_2
   * delegate when code 1 arrives.
   */
  void g(c0 onMapReadyCallback) throws RemoteException;

  /**
   * onCreate and onSaveInstanceState both carry a Bundle, so state written on save can be handed
   * back on a later create.
   */
  void onCreate(@RecentlyNonNull Bundle savedInstanceState) throws RemoteException;

  void onPause() throws RemoteException;

  void onSaveInstanceState(@RecentlyNonNull Bundle outState) throws RemoteException;

  void onDestroyView() throws RemoteException;

  void onDestroy() throws RemoteException;

  /**
   * Start, stop, resume and pause are separate calls, so each must be forwarded individually to
   * keep the delegate in step with its host.
   */
  void onStart() throws RemoteException;
  void onStop() throws RemoteException;
  void onResume() throws RemoteException;
  void onLowMemory() throws RemoteException;
}
