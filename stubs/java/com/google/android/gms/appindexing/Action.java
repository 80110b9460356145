/*
 * Stand-in for Google Play services App Indexing's Action: a viewed page (type, name, web and app
 * links) the app reports to AppIndex.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
  public final String type;
  public final String name;
  public final Uri webUrl;
  public final Uri appUri;

  Action(String type, String name, Uri webUrl, Uri appUri) {
    this.type = type;
    this.name = name;
    this.webUrl = webUrl;
    this.appUri = appUri;
  }

  public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
    return new Action(type, name, webUrl, appUri);
  }
}
