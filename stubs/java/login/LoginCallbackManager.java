/* Stand-in: the Facebook SDK's CallbackManager under the name SignInActivity uses (see com.facebook.FacebookSdk). */
package login;

import com.facebook.internal.CallbackManagerImpl;

public class LoginCallbackManager extends CallbackManagerImpl {
}
