/*
 * Stand-in for Google Play services App Indexing (no Play services here): API names the service for
 * GoogleApiClient; AppIndexApi start/end keep the actions in view on the connected client.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
  public static final Api API = new Api("AppIndex.API");

  public static final AppIndexApi AppIndexApi = new AppIndexApi();

  public static final class AppIndexApi {
    public void start(GoogleApiClient client, Action action) {
      if (client.isConnected()) client.actions.add(action);
    }

    public void end(GoogleApiClient client, Action action) {
      for (int i = client.actions.size() - 1; i >= 0; i--) {
        if (client.actions.get(i).name.equals(action.name)) {
          client.actions.remove(i);
          break;
        }
      }
    }
  }
}
