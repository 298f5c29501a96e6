/*
 * Client-side proxy for the IProjectionDelegate descriptor that implements f_2. Each method takes
 * a data parcel from r(), writes any argument, passes a fixed code and the parcel to i(), then
 * reads the result from the returned reply and recycles it. The codes are 1 for o2, 2 for b2 and 3
 * for f3.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

public final class e1 extends c.a.a.c.b.k.a_2 implements f_2 {
  /**
   * Package-private, so only code in this package builds the proxy from a raw IBinder.
   */
  e1(IBinder impl) {
    super(impl, "com.google.android.gms.maps.internal.IProjectionDelegate");
  }

  @Override
  public final IObjectWrapper b2(LatLng latLng) throws RemoteException {
    Parcel data = r();
    c.a.a.c.b.k.m.d(data, latLng);
    Parcel reply = i(2, data);
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    // The result is read out before recycle because a recycled parcel must not be read again.
    reply.recycle();
    return result;
  }

  @Override
  public final com.google.android.gms.maps.model.b0 f3() throws RemoteException {
    Parcel data = r();
    // f3 sends an argument-free request, so the data parcel carries nothing beyond what r() put
    // there.
    Parcel reply = i(3, data);
    com.google.android.gms.maps.model.b0 result =
        c.a.a.c.b.k.m.c(reply, com.google.android.gms.maps.model.b0.CREATOR);
    reply.recycle();
    return result;
  }

  @Override
  public final LatLng o2(IObjectWrapper wrapper) throws RemoteException {
    Parcel data = r();
    c.a.a.c.b.k.m.e(data, wrapper);
    Parcel reply = i(1, data);
    LatLng result = c.a.a.c.b.k.m.c(reply, LatLng.CREATOR);
    reply.recycle();
    return result;
  }
}
