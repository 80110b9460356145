package com.elvetra.libs.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Base for login screens. Subclasses override onLoginError and onGraphResponse; both default to
 * doing nothing. The GoogleApiClient callbacks are empty.
 */
public class SocialServiceActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	CallbackManager callbackManager = null;
    
	
	 /** 
	   * This function will call you each time user got Service Error when attemp Log In<br>
	   * @param errorId code of the error<br>
	    
	   */
	   protected void onLoginError(int errorId) {}
	   

	/** This function will call you each time facebook server give callback response */ 
	protected void onGraphResponse(JSONObject object, GraphResponse response) {}

	@Override
	public final void onConnectionSuspended(int cause) {}

	@Override
	public final void onConnected(Bundle connectionHint) {}

	@Override
	public final void onConnectionFailed(ConnectionResult result) {}

	/**
	 * You have to override onGraphResponse function to app catch login response
	 */
	protected final void loginWithFacebook() {
		
		// A new manager on every call replaces the previous one. onActivityResult forwards only to
		// the latest.
		callbackManager = CallbackManager.Factory.create();
		
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public final void onCancel() {
                // The codes 2 and 0 are what onLoginError receives from this flow.
                onLoginError(2);
            }

            @Override
            public final void onSuccess(LoginResult loginResult) {

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                		new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public final void onCompleted(JSONObject object, GraphResponse response) {
                    	// logOut runs only after onGraphResponse returns, on every response,
                    	// whether it reports success or not.
                    	onGraphResponse(object, response);
                    	logOut();
                    }
                });
                request.executeAsync();
            }

            @Override
            public final void onError(FacebookException error) {
                onLoginError(0);
            }
        });
		
		
		
		String[] permissions = { "email", "public_profile" };
		LoginManager.getInstance().logInWithReadPermissions(this,
				Arrays.asList(permissions));
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until loginWithFacebook has run, so earlier results are not forwarded. Exceptions
        // from the manager are swallowed.
        if (callbackManager != null) {
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            	
            }
        }
    }
	
	 protected static void logOut() {
		 	LoginManager.getInstance().logOut();
	      
	  }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
