/* Stand-in for Play services' ConnectionResult (SocialServiceActivity's connection callbacks). */
package com.google.android.gms.common;

public class ConnectionResult {
}
