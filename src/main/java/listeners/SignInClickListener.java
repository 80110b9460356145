/*
 * Starts the sign-in flows from the sign-in screen. Facebook login goes through the SDK's
 * LoginManager; Google sign-in is started for a result with request code 1210, and only when a
 * network is available.
 */
package listeners;

import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.common.CommonUtils;
import com.facebook.login.LoginManager;

import java.util.Arrays;

import util.ImageLoader;

/** SignInActivity's buttons: 0 back, 1 Facebook, 2 Google. */
public class SignInClickListener implements View.OnClickListener
{
    private final SignInActivity activity;
    private final int code;

    public SignInClickListener(SignInActivity activity, int code)
    {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v)
    {
        switch (code)
        {
            // Other codes do nothing.
            case 0:
                activity.finish();
                break;
            case 1:
                // Read permissions for email and public profile are requested; the login result
                // comes back through the SDK, not from this call.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
                break;
            case 2:
                // Only the Google path checks the network first; without it, a toast is shown and
                // nothing starts.
                if (!CommonUtils.isNetworkAvailable(activity))
                {
                    ImageLoader.showToast(R.string.net_error_msg, activity);
                    return;
                }
                // Request code 1210 marks this result for the activity's onActivityResult.
                activity.startActivityForResult(activity.googleSignInClient.getSignInIntent(), 1210);
                break;
        }
    }
}
