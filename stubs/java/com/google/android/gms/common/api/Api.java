/* Stand-in for Google Play services' Api: the name of a service a GoogleApiClient uses. */
package com.google.android.gms.common.api;

public final class Api {
  public final String name;

  public Api(String name) {
    this.name = name;
  }
}
