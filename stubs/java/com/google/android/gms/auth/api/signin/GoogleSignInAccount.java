/* Stand-in for Google Sign-In's account (see GoogleSignIn). */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Carries id, name, e-mail and photo only, fewer fields than Google's.
 */
public class GoogleSignInAccount {
    private final String id, displayName, email, photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null || photoUrl.isEmpty() ? null : Uri.parse(photoUrl);
    }
}
