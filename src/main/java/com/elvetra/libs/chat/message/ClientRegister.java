/*
 * Bundles a Condition, a Profile and an app id for a registration message, building the first two
 * from string fields of a JSON object.
 */
package com.elvetra.libs.chat.message;

import com.elvetra.libs.chat.entry.Condition;
import com.elvetra.libs.chat.entry.Profile;

import org.json.JSONObject;

public class ClientRegister {

    public Condition condition;
    public Profile profile;
    public String app_id;

    public ClientRegister(Condition condition, Profile profile, String app_id){
        this.condition = condition;
        this.profile = profile;
        this.app_id = app_id;
    }

    public static ClientRegister getFromJson(JSONObject object){
        ClientRegister clientRegister = null;
        try {
            // Condition and Profile are each built from their raw string, so a missing key or a
            // failure in either constructor makes the method return null.
            clientRegister = new ClientRegister(new Condition(object.getString("condition")), new Profile(object.getString("profile")), object.getString("app_id"));

        }catch (Exception ex){
        }
        return clientRegister;

    }
}
