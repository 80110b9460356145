/*
 * Carries the id of an earlier session for a reconnect request, read from the "old_session" key of
 * a JSON object.
 */
package com.elvetra.libs.chat.message;

import org.json.JSONObject;

public class ClientReconnect {

    private static final String TAG =  ClientReconnect.class.getSimpleName();

    public String old_session;

    public ClientReconnect(String old_session) {
        this.old_session = old_session;
    }

    /**
     * There is no null check, but a null object throws inside the try, so the method still returns
     * null.
     */
    public static ClientReconnect getFromJson (JSONObject object){
        ClientReconnect clientReconnect = null;
        try {
            clientReconnect = new ClientReconnect(object.getString("old_session"));

        }catch (Exception ex){
        }
        return clientReconnect;
    }
}
