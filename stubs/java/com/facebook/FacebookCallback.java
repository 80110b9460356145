/* Stand-in for the Facebook SDK's FacebookCallback: the end of a login (see login.LoginManager). */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onCancel();

    void onSuccess(RESULT result);

    void onError(FacebookException error);
}
