/*
 * Runs a sign-up screen that checks the email, password and confirmation fields on each edit and
 * creates an account either from the form or from a Facebook profile. The text watchers call the
 * update…Icon methods and updateSignUpButton, which work out validity again from the current field
 * text, so the icons and the button follow every edit. The sign-up click and the Facebook response
 * each build a UserData, wrap it in a DicUser and pass the User a Handler. When the result status
 * is USER_STATUS_LOGIN, the user is saved to preferences, backupGetData runs, and the screen moves
 * to AccountActivity. One progress dialog is shared: showProgress opens at most one, and
 * dismissProgress closes it when a login attempt or a permission request ends.
 */
package com.elvetra.libs.account;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.elvetra.libs.util.LocaleUtil;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.PrefsUtil;
import com.elvetra.libs.entry_account.User;
import com.expansion.downloader.me.entry_account.DicUser;
import com.elvetra.libs.entry_account.UserData;

import org.json.JSONObject;

/**
 * Extends SocialServiceActivity, which runs the Facebook login and calls back onGraphResponse or
 * onLoginError; this class overrides both as final.
 */
public class SignUpActivity extends SocialServiceActivity {
	private TextView signUpButton;
	private FrameLayout facebookButton, googleButton;
	private final String placeholder = "";
	/**
	 * The profile fields are filled by onGraphResponse before the UserData is built. A field whose
	 * read throws keeps the value it had before.
	 */
	private int timezone = 0;
	private String facebookId = placeholder, birthday = placeholder,
			email = placeholder, fullName = placeholder, location = placeholder,
			language = placeholder;
	/**
	 * Stays at OTHER until User.getGenderId maps a Facebook gender string.
	 */
	private int genderId = UserData.Gender.OTHER;
	/**
	 * Replaced on each Facebook response and each sign-up click; the handler callbacks read its
	 * userStatus and userType to decide the outcome.
	 */
	UserData userData;
	/**
	 * Null whenever no dialog is held; showProgress and dismissProgress keep to this.
	 */
	private ProgressDialog progressDialog = null;
	private Handler handler;
	/**
	 * Kept as a field so the result callbacks can call backupGetData on the same User that ran
	 * login or signup.
	 */
	User user;
	EditText nameEdit, passwordEdit;
	
	AutoCompleteTextView emailAutoComplete;
	ArrayAdapter<String> emailAdapter = null;
	
	private ImageView emailIcon, passwordIcon, confirmIcon;
	private EditText confirmPasswordEdit;
	

	/**
	 * Returns early while a dialog is already showing, so repeated clicks do not stack dialogs. If
	 * construction throws, no dialog is shown and the field keeps its old value.
	 */
	private void showProgress(String message) {
		if (progressDialog != null && progressDialog.isShowing())
			return;
		try {
			progressDialog = new ProgressDialog(SignUpActivity.this);
		} catch (Exception e) {
			return;
		}
		progressDialog.setMessage(message);
		progressDialog.show();
		// Not cancelable, so only dismissProgress can close it while a request is running.
		progressDialog.setCancelable(false);
	}

	/**
	 * Errors from dismiss are ignored and the field is still set to null, so the next showProgress
	 * builds a new dialog.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}

	/** This function is invoked each time you got Graph server response by Facebook CallBack<br>
	 * If Graph response return success <br>
	 * 	=> call User.login(handler, applicationContext) <br> 
	 * If Graph response return error <br> 
	 * 	=> nothing is done */ 
	@Override
	protected final void onGraphResponse(JSONObject object, GraphResponse response) {
		// Profile fields are read only when response.getError() returns null. Otherwise this method does
		// nothing.
		if (response.getError() == null) {
			try {
				facebookId = object.optString("id");
			} catch (Exception e) {
			}
			try {
				birthday = object.optString("birthday");
			} catch (Exception e) {
			}
			try {
				email = object.optString("email");
			} catch (Exception e) {
			}
			try {
				fullName = object.optString("name");
			} catch (Exception e) {
			}
			try {
				genderId = User.getGenderId(object.optString("gender"));
			} catch (Exception e) {
			}
			try {
				// getJSONObject throws when "location" is missing or is not an object; the catch
				// then leaves location at its earlier value.
				location = object.getJSONObject("location").optString("name");
			} catch (Exception e) {
			}
			try {
				timezone = object.optInt("timezone");
			} catch (Exception e) {
			}
			try {
				language = object.optString("language");
			} catch (Exception e) {
			}

			// The avatar is derived from facebookId, and the provider type marks this record as
			// coming from Facebook.
			userData = new UserData(facebookId, fullName, email, birthday,
					genderId, location, timezone, UserData.PROVIDER_TYPE_FACEBOOK,
					UserData.getFacebookAvatar(facebookId), 0, language,
					"");

			// Built before login is called, because login takes it as the target for its result.
			handler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message message) {
					if (isFinishing())
						return false;

					// Any status other than USER_STATUS_LOGIN is an error: userType 3 maps to code
					// 1 (account conflict), and every other type maps to code 0, for which
					// onLoginError shows no dialog.
					if (userData.userStatus != UserData.USER_STATUS_LOGIN) {
				
						if (userData.userType == 3) {
							onLoginError(1);
						} else {
							onLoginError(0);
						}
					} else {
						// The login flag and the user object are saved before the backup fetch
						// starts, so they are already stored while backupGetData runs.
						PrefsUtil.putBoolean(SignUpActivity.this,
								"__PREFS_BOOLEAN_LOG_IN__", true);
						PrefsUtil.putObject(SignUpActivity.this,
								"__PREFS_OBJECT_USER__", userData);

						// The navigation to AccountActivity and finish run whatever arg1 reports.
						user.backupGetData(SignUpActivity.this, new Handler(
								new Handler.Callback() {

									@Override
									public boolean handleMessage(Message msg) {
										if (isFinishing())
											return false;

										if (msg.arg1 == 0) { // fail
											// the message is loaded but not shown
											getString(R.string.syncDataFailed);
										}

										Intent intent = new Intent(
												SignUpActivity.this,
												AccountActivity.class);
										startActivity(intent);
										finish();
										return false;
									}
								}));
					}
					// Runs on both branches; on success it runs right after backupGetData starts,
					// so the dialog closes before navigation.
					dismissProgress();
					return false;
				}
			});

			showProgress(getString(R.string.loggingIn));

			user = new DicUser(userData);
			user.login(handler, getApplicationContext());
		} 
	}

	/**
	 * Enables the button only for a password of at least 6 characters, a non-empty email that
	 * CommonUtils.isValidEmail accepts, and a confirmation equal to the password. For example,
	 * "abc12" disables it, while "abc123" with a matching confirmation and a valid email enables
	 * it. It returns the same flag so the click handler can use it as its gate.
	 */
	protected final boolean updateSignUpButton(){
		String pass = passwordEdit.getText().toString();
        String repass = confirmPasswordEdit.getText().toString();
        String email = emailAutoComplete.getText().toString();
		boolean isEnable = false;
        if (!pass.equals("") && (pass.length()>=6)  && !email.equals("") && CommonUtils.isValidEmail(email) && !repass.equals("") && pass.equals(repass)) {
			signUpButton.setEnabled(isEnable = true);
			
		} else {
			signUpButton.setEnabled(isEnable = false);
		}

		return isEnable;
	}
	
	 /** This function is invoked each time you got Service error 
	   * @param errorId 1 to 3 select the message shown; other values show nothing*/
	   @Override
	   protected final void onLoginError(int errorId) {
		  dismissProgress();
		  int text_error;
		  switch (errorId) {
		case 1:
			text_error = R.string.errorAccountConflict;
			break;

		case 2:
			text_error = R.string.errorFacebookDeclined;
			break;

		case 3:
			text_error = R.string.errorEmailDuplicated;
			break;

		default:
		return;
		}
	    	
			DialogUtils.show(getString(text_error),SignUpActivity.this);
		
	   }
	   
	   /**
	    * Makes the icon visible, then shows valid for 6 or more characters. The result is returned
	    * so the icon's click handler can reuse it.
	    */
	   protected final boolean updatePasswordIcon(){
		   boolean isCorrectPass = false;
		   passwordIcon.setVisibility(View.VISIBLE);
		   String pass = passwordEdit.getText().toString();
		   if (!pass.equals("") && (pass.length()>=6) ) {
			   passwordIcon.setImageResource(R.drawable.icon_valid); isCorrectPass = true; 
		   } else {
			   passwordIcon.setImageResource(R.drawable.icon_invalid);
		   }
		   return isCorrectPass;
	   }
	   /**
	    * Valid only when the password itself passes the 6-character rule and the confirmation
	    * matches it. For example, "abc" and "abc" match but still show invalid.
	    */
	   protected final boolean updateConfirmIcon(){
		    boolean isCorrect = false;
		    confirmIcon.setVisibility(View.VISIBLE);
			String pass = passwordEdit.getText().toString();
	        String repass = confirmPasswordEdit.getText().toString();
	        if (!pass.equals("") && (pass.length()>=6)   && !repass.equals("") && pass.equals(repass)) {
				confirmIcon.setImageResource(R.drawable.icon_valid);
				isCorrect = true;
			} else {
				confirmIcon.setImageResource(R.drawable.icon_invalid);
			}
			return isCorrect;
	   }
	   
	   
	   /**
	    * Same empty and format check as updateSignUpButton, applied only to the email icon.
	    */
	   protected final void updateEmailIcon(){
		   emailIcon.setVisibility(View.VISIBLE);
		   String email = emailAutoComplete.getText().toString();
		   if (!email.equals("") && CommonUtils.isValidEmail(email) ) {
			   emailIcon.setImageResource(R.drawable.icon_valid);
			   
		   } else {
			   emailIcon.setImageResource(R.drawable.icon_invalid);
			   
		   }
	   }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Goes to SignInActivity with the close animation and finishes this screen, instead of going
	 * back through the task stack.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SignInActivity.class));
		overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
		finish();
	}
	
    /**
     * Used by the sign-up click so the form data goes through the same DicUser type as the
     * Facebook path.
     */
    public static User toUser(UserData u) {
		return new DicUser(u);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Called before super.onCreate so the opening animation applies to this screen's entry.
		overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
		super.onCreate(savedInstanceState);
		
		CommonUtils.setupActivity(this);
		setContentView(R.layout.activity_sign_up);
		// Runs before any button can be clicked, so LoginManager is set up before
		// loginWithFacebook uses it.
		FacebookSdk.sdkInitialize(getApplicationContext());
		
		emailIcon = (ImageView)findViewById(R.id.emailIcon);
		passwordIcon= (ImageView)findViewById(R.id.passwordIcon);
		confirmIcon= (ImageView)findViewById(R.id.confirmPasswordIcon);
		emailAutoComplete = (AutoCompleteTextView)findViewById(R.id.emailInput);
		passwordEdit = (EditText)findViewById(R.id.passwordInput);
		confirmPasswordEdit= (EditText)findViewById(R.id.confirmPasswordInput);
		nameEdit= (EditText)findViewById(R.id.nameInput);
		signUpButton= (TextView)findViewById(R.id.signUpButton);
		facebookButton = (FrameLayout)findViewById(R.id.facebookButton);
		googleButton = (FrameLayout)findViewById(R.id.googleButton);
		
		// Suggestions appear after one typed character.
		emailAutoComplete.setThreshold(1);
		emailAutoComplete.addTextChangedListener(new TextWatcher() {
			  
			  @Override
			  public void onTextChanged(CharSequence s, int start, int before, int count) {


			  }
			  
			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 
			  }
			  
			  @Override
			  public void afterTextChanged(Editable s) {
				  updateEmailIcon();
				  updateSignUpButton();
				  // suggest common mail domains for the typed address
				  String value = s.toString();
				  if(value.length()!=0){
			  char lastSymbol = value.charAt(value.length()-1);
			  if(!value.contains("@")){
				  String[] newSet = {s+"@gmail.com", s+"@yahoo.com", s+"@hotmail.com"};
				  emailAdapter = new ArrayAdapter<String>(SignUpActivity.this,  android.R.layout.simple_list_item_1, newSet);
				  emailAutoComplete.setAdapter(emailAdapter);
				  
			  } else {
			  
				  if(lastSymbol == '@') {
					
					  if( CommonUtils.isValidEmail(s+"gmail.com")){
					  String[] newSet = {s+"gmail.com", s+"yahoo.com", s+"hotmail.com"};
					  emailAdapter = new ArrayAdapter<String>(SignUpActivity.this,  android.R.layout.simple_list_item_1, newSet);
					  emailAutoComplete.setAdapter(emailAdapter);
					  }
				  }
				  
			  }
				  
			  }
		  }
				
			
		});


		// Enter on key down re-checks the button and consumes the event; every other key passes
		// on.
		confirmPasswordEdit.setOnKeyListener(new View.OnKeyListener() {
	
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				switch(keyCode)
				 {
				  case KeyEvent.KEYCODE_ENTER:
				  if(event.getAction() == KeyEvent.ACTION_DOWN){
					  updateSignUpButton();
					  return true;
				  }
				 }
				 return false;
			}
		});
		
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Each edit in either password field also shows and refreshes the email icon, so
				// the email check appears once password entry begins.
				updateEmailIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
				updatePasswordIcon();
				updateSignUpButton();
			}
		});
		
		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				updateEmailIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmIcon();
				updateSignUpButton();
			}
		});
		
		
		// Checks connectivity, shows progress, then starts the Facebook login; its result comes
		// back through onGraphResponse or onLoginError.
		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if(!CommonUtils.isOnline(SignUpActivity.this)){
					DialogUtils.showResource(R.string.noInternetConnection, SignUpActivity.this);
					return;
				}
				showProgress(getString(R.string.loggingIn));
				loginWithFacebook();
			}
		});

		googleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if(!CommonUtils.isOnline(SignUpActivity.this)){
					DialogUtils.showResource(R.string.noInternetConnection, SignUpActivity.this);
					return;
				}
				showProgress(getString(R.string.loggingIn));
				// On API 23 and above without GET_ACCOUNTS, a dialog explains the need and can
				// request the permission; in every other case the progress dialog closes at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& ActivityCompat.checkSelfPermission(SignUpActivity.this,
									Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								SignUpActivity.this, AlertDialog.THEME_HOLO_LIGHT);
						builder.setTitle(R.string.permissionTitle);
						builder.setMessage(R.string.permissionMessage);
						builder.setCancelable(false);
						builder.setPositiveButton(
								SignUpActivity.this.getString(android.R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
										// Request code 110 must match the case handled in
										// onRequestPermissionsResult, which closes the progress
										// dialog.
										ActivityCompat.requestPermissions(
												SignUpActivity.this,
												new String[] { Manifest.permission.GET_ACCOUNTS },
												110);
									}
								});
						builder.setNegativeButton(
								SignUpActivity.this
										.getString(android.R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
										dismissProgress();
									}
								});

						builder.show();
					} else
						dismissProgress();
				} else
					dismissProgress();
			}
		});
		
		signUpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Validates the fields again on click instead of trusting the button's enabled
				// state.
				boolean signUp = updateSignUpButton();
				if(signUp == false) return;
				
				
				if(!CommonUtils.isOnline(SignUpActivity.this)){
					DialogUtils.showResource(R.string.noInternetConnection, SignUpActivity.this);
					return;
				}
				
				// A new UserData is built on each click from the form and the device language from
				// LocaleUtil.
				userData   = new UserData();	
				userData.email = emailAutoComplete.getText().toString();
				userData.password = passwordEdit.getText().toString();
				userData.fullname = nameEdit.getText().toString();
				userData.language = LocaleUtil.getLanguage(SignUpActivity.this);
				
				user = toUser(userData);
				user.signup(new Handler(new Handler.Callback() {

					@Override
					public boolean handleMessage(Message message) {
						if (isFinishing())
							return false;

						// Success follows the same save, backup and navigate path as the Facebook
						// login; any other status shows the signUpFailed dialog.
						if (userData.userStatus == UserData.USER_STATUS_LOGIN) {
							PrefsUtil.putBoolean(SignUpActivity.this,
									"__PREFS_BOOLEAN_LOG_IN__", true);
							PrefsUtil.putObject(SignUpActivity.this,
									"__PREFS_OBJECT_USER__", userData);

							user.backupGetData(SignUpActivity.this, new Handler(
									new Handler.Callback() {

										@Override
										public boolean handleMessage(Message msg) {
											if (isFinishing())
												return false;

											// A failed backup only shows a toast; the screen still
											// moves on.
											if (msg.arg1 == 0) { // fail

												Toast.makeText(
														SignUpActivity.this,
														getString(R.string.backupDataFailed),
														Toast.LENGTH_SHORT).show();
											}

											Intent intent = new Intent(
													SignUpActivity.this,
													AccountActivity.class);
											startActivity(intent);
											finish();
											return false;
										}
									}));

						} else {

							DialogUtils.showResource(R.string.signUpFailed,SignUpActivity.this);

						}

						return false;
					}
				}));
			}
		});
		
		// A tap shows a dialog only when the email is invalid; a valid email does nothing.
		emailIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                boolean isCorrect = CommonUtils.isValidEmail(emailAutoComplete.getText().toString());
				if (isCorrect) {

				} else {

					DialogUtils.showResource(R.string.invalidEmail, SignUpActivity.this);

				}
			}
		});
		
		passwordIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Re-runs the check, so the icon also updates before a dialog explains an invalid
				// password.
				boolean isCorrect = updatePasswordIcon();
				if (isCorrect) {

				} else {
					DialogUtils.showResource(R.string.invalidPassword, SignUpActivity.this);
				}
			}
		});
		
		confirmIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Re-runs the match check, which also refreshes the confirmation icon.
				boolean isCorrect = updateConfirmIcon();
				if (isCorrect) {

				} else {
					DialogUtils.showResource(R.string.passwordMismatch, SignUpActivity.this);
				}

				
			}
		});
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Other request codes are ignored.
		switch (requestCode) {
		case 110: {

			// Any answer closes the progress dialog.
			dismissProgress();
		}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
