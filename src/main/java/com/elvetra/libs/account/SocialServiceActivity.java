package com.elvetra.libs.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.j;
import com.facebook.p;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.w;
import com.google.android.gms.common.api.x;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Base for login screens. Subclasses override onLoginError and onGraphResponse; both default to
 * doing nothing. The three a(...) overrides are empty.
 */
public class SocialServiceActivity extends Activity implements
		w, x {

	CallbackManager callbackManager = null;
    
	
	 /** 
	   * This function will call you each time user got Service Error when attemp Log In<br>
	   * @param errorId code of the error<br>
	    
	   */
	   protected void onLoginError(int errorId) {}
	   

	/** This function will call you each time facebook server give callback response */ 
	protected void onGraphResponse(JSONObject object, GraphResponse response) {}

	@Override
	public final void a(int arg0) {}

	@Override
	public final void a(Bundle arg0) {}

	@Override
	public final void a(ConnectionResult arg0) {}

	/**
	 * You have to override onGraphResponse function to app catch login response
	 */
	protected final void loginWithFacebook() {
		
		// A new manager on every call replaces the previous one. onActivityResult forwards only to
		// the latest.
		callbackManager = new CallbackManagerImpl();
		
		LoginManager.getInstance().registerCallback(callbackManager, new j() {

            @Override
            public final void a() {
                // The codes 2 and 0 are what onLoginError receives from this flow.
                onLoginError(2);
            }

            @Override
            public final void a(Object result) {
                final LoginResult loginResult = (LoginResult) result;

                GraphRequest request = GraphRequest.a(loginResult.a(),
                		new p() {
                    @Override
                    public final void a(JSONObject object, GraphResponse response) {
                    	// logOut runs only after onGraphResponse returns, on every response,
                    	// whether it reports success or not.
                    	onGraphResponse(object, response);
                    	logOut();
                    }
                });
                request.h();
            }

            @Override
            public final void b() {
                onLoginError(0);
            }
        });
		
		
		
		String[] premission = { "email", "public_profile" };
		LoginManager.getInstance().a(this,
				Arrays.asList(premission));
		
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
		 	LoginManager.getInstance().b();
	      
	  }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
