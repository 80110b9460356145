/* Stand-in for the Facebook SDK's GraphRequest.GraphJSONObjectCallback (R8 name p). */
package com.facebook;

import org.json.JSONObject;

public interface p {
    void a(JSONObject object, GraphResponse response);
}
