/*
 * Carries a new session id, read from the "new_session" key of a JSON object.
 */
package com.elvetra.libs.chat.message;

import org.json.JSONObject;

public class ServerReconnect {


    private static final String TAG = ServerReconnect.class.getSimpleName();

    public String new_session;

    public ServerReconnect(String new_session) {
        this.new_session = new_session;
    }


    /**
     * A missing key or a null object throws inside the try, so either case returns null.
     */
    public static ServerReconnect getFromJson (JSONObject object){
        ServerReconnect serverReconnect = null;
        try {
            serverReconnect = new ServerReconnect(object.getString("new_session"));

        }catch (Exception ex){
        }
        return serverReconnect;
    }
}
