/* Stand-in for Play services' GoogleApiClient connection-failed listener (R8 name x). */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface x {
    void a(ConnectionResult result);
}
