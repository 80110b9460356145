/*
 * Stand-in for Google Play services' GoogleApiClient (no Play services here): built with its APIs,
 * connect/disconnect only switch its state; AppIndex keeps the actions in view on it.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
  public final List<Api> apis;
  public final List<Action> actions = new ArrayList<>();
  boolean connected;

  GoogleApiClient(List<Api> apis) {
    this.apis = apis;
  }

  public void connect() {
    connected = true;
  }

  public void disconnect() {
    connected = false;
    actions.clear();
  }

  public boolean isConnected() {
    return connected;
  }

  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  public static final class Builder {
    final List<Api> apis = new ArrayList<>();

    public Builder(Context context) {
    }

    public Builder addApi(Api api) {
      apis.add(api);
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(apis);
    }
  }
}
