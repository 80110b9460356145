/*
 * Holds a session id and a long date for a waiting message, both read from one JSON object.
 */
package com.elvetra.libs.chat.message;

import org.json.JSONObject;

public class ServerWaiting {

    private static final String TAG = ServerWaiting.class.getSimpleName();
    public String session_id;
    public long date;

    public ServerWaiting(String session_id, long date){
        this.session_id = session_id;
        this.date = date;
    }

    /**
     * Returns null if either key is missing, the date is not readable as a long, or the object is
     * null.
     */
    public static ServerWaiting getFromJson (JSONObject object){
        ServerWaiting serverWaiting = null;
        try {
            serverWaiting = new ServerWaiting(object.getString("session_id"), object.getLong("date"));

        }catch (Exception ex){
        }
        return serverWaiting;

    }
}
