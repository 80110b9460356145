/*
 * Signs the user in with Google and forwards the account to the app's server. onCreate reads the
 * sign-in type from the intent, sets the title, hides the Facebook button and builds a Google
 * client that asks for email, id and profile. onActivityResult treats request code 1210 as a
 * Google sign-in: it copies the account into fields, starts loginWithServer and signs the Google
 * client out. Every other result goes to the Facebook callback manager. loginWithServer shows a
 * progress dialog and sends the login with a fresh nonce, and showError dismisses that dialog and
 * shows a message for an error code.
 */
package com.elvetra.libs.account;

import com.facebook.CallbackManager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.expansion.downloader.me.entry_account.SocialLoginCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.entry_account.UserData;

import java.util.UUID;

import listeners.SignInClickListener;

import util.ImageLoader;

public class SignInActivity extends AppCompatActivity
{
    public static final int DEFAULT_ERROR_CODE = 0;
    public final CallbackManager callbackManager = CallbackManager.Factory.create();

    public ProgressDialog progressDialog = null;

    /**
     * Filled from the Google account before the server call. The Google path leaves firstName
     * empty, and photoUrl stays null when the account has no photo.
     */
    public String userId = "", firstName = "", email = "", displayName = "", photoUrl;
    public int genderCode = 2, signInType = 2;

    public GoogleSignInClient googleSignInClient;
    public String loginNonce;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Defaults to 2 when the extra is absent; 0 only changes which title is shown below.
        signInType = getIntent().getIntExtra("type_signin", 2);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if(getActionBar() != null)
            getActionBar().hide();
        setContentView(R.layout.elvetra_libs_activity_signin);

        final FrameLayout facebookLogin, googleLogin;
        facebookLogin = findViewById(R.id.facebook_login_btn);
        googleLogin = findViewById(R.id.google_login_btn);

        findViewById(R.id.pro_loading).setVisibility(View.GONE);

        facebookLogin.setVisibility(View.GONE);

        findViewById(R.id.go_back).setOnClickListener(new SignInClickListener(this, 0));

        if(signInType == 0)
            ((TextView) findViewById(R.id.my_title)).setText(R.string.big_terms_pporn2);
        else
            ((TextView) findViewById(R.id.my_title)).setText(R.string.elvetra_signin);

        facebookLogin.setOnClickListener(new SignInClickListener(this, 1));

        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .build());

        googleLogin.setOnClickListener(new SignInClickListener(this, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Handled as a Google sign-in result, and the method returns afterwards so the Facebook
        // manager never sees it.
        if(requestCode == 1210)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try
            {
                // getResult throws ApiException on failure; a null account is also treated as the
                // generic error.
                GoogleSignInAccount googleAccount = task.getResult(ApiException.class);
                if(googleAccount == null)
                {
                    showError(DEFAULT_ERROR_CODE);
                    return;
                }

                userId = googleAccount.getId();
                displayName = googleAccount.getDisplayName();
                if(googleAccount.getPhotoUrl() != null)
                    photoUrl = googleAccount.getPhotoUrl().toString();
                email = googleAccount.getEmail();

                loginWithServer(new UserData(userId, displayName, email, firstName, genderCode, 2, photoUrl, 0));

                // Signing the client out after handing off the data clears its cached account,
                // while the server login keeps using the copied values.
                googleSignInClient.signOut();
            }catch(ApiException e){
                // A user cancel is silent; any other status shows the generic unknown-error
                // message.
                if(e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
                    showError(DEFAULT_ERROR_CODE);
            }

            return;
        }

        // All other results go to the Facebook callback manager, and any exception it throws is
        // ignored.
        try{callbackManager.onActivityResult(requestCode, resultCode, data);}catch(Exception ignored){}
    }

    /**
     * Dismisses any progress dialog, then maps the code to a message: 1 refused, 2 incompatible
     * access, 3 server busy, anything else unknown. For example, showError(0) shows
     * R.string.unknow.
     */
    public final void showError(int errCode)
    {
        if(progressDialog != null)
        {
            try
            {
                // dismiss can throw when the dialog's window is already gone. The field is cleared
                // either way, so loginWithServer builds a fresh dialog next time.
                progressDialog.dismiss();
            } catch (Exception ignored)
            {

            }
            progressDialog = null;
        }

        String errMes;
        switch(errCode)
        {
            default:
                errMes = getString(R.string.unknow);
                break;
            case 1:
                errMes = getString(R.string.signin_refused);
                break;
            case 2:
                errMes = getString(R.string.incompat_elvetra_user_access);
                break;
            case 3:
                errMes = getString(R.string.elvetra_server_busy);
                break;
        }

        ImageLoader.showMessage(this, errMes);
    }

    public final void loginWithServer(UserData userData)
    {
        // Nothing is sent once the activity is finishing or the device is offline; being offline
        // only shows a toast.
        if(isFinishing())
            return;

        if(!CommonUtils.isNetworkAvailable(this))
        {
            ImageLoader.showToast(R.string.net_error_msg, this);
            return;
        }

        String msg = getString(R.string.connecting_server);

        // A new dialog is made only when none is showing, so repeated calls don't stack dialogs.
        // If construction throws, the login still goes ahead without a dialog. The dialog is
        // cancelable, but dismissing it does not stop the request.
        if(!isFinishing() && (progressDialog == null || !progressDialog.isShowing()))
        {
            boolean dialogCreated = true;
            try
            {
                progressDialog = new ProgressDialog(this);
            }
            catch(Exception e)
            {
                dialogCreated = false;
            }
            if(dialogCreated)
            {
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        }

        final UserData userDataF = userData;

        // a fresh nonce for each login attempt
        loginNonce = getString(R.string.one_time_nonce) + UUID.randomUUID();
        // The nonce is the one_time_nonce string followed by a random UUID and is kept in
        // loginNonce. The reply goes to SocialLoginCallback through a Handler created on this
        // thread.
        new User(userData).loginElveTraSocial("android", loginNonce, new Handler(new SocialLoginCallback(this, userDataF, 2)));
    }
}
