/*
 * Describes a chat start: the other side's session id and a Profile built from the "op_profile"
 * string.
 */
package com.elvetra.libs.chat.message;

import com.elvetra.libs.chat.entry.Profile;

import org.json.JSONObject;

public class ServerStart {
    private static final String TAG = ServerStart.class.getSimpleName();

    public String op_session;
    public Profile op_profile;

    public ServerStart(String op_session, Profile op_profile){
        this.op_session = op_session;
        this.op_profile = op_profile;


    }


    public static ServerStart getFromJson (JSONObject object){
        ServerStart serverStart = null;
        try {
            // Both keys are required, and a missing key or a failing Profile constructor makes the
            // result null.
            serverStart = new ServerStart(object.getString("op_session"), new Profile(object.getString("op_profile")));

        }catch (Exception ex){
        }
        return serverStart;

    }
}
