/*
 * Holds a message relayed from a partner, with its text, session id and a long date, all read from
 * one JSON object.
 */
package com.elvetra.libs.chat.message;

import org.json.JSONObject;

public class ServerConversation {

    private static final String TAG = ServerConversation.class.getSimpleName();

    public String message_content;
    public String session_id;
    public long date;

    public ServerConversation(String message_content, String session_id, long date){
        this.message_content = message_content;
        this.session_id = session_id;
        this.date = date;
    }

    public static ServerConversation getFromJson (JSONObject object){
        ServerConversation serverConversation = null;
        try {
            // The date must be readable as a long; if it or either string key is missing, the
            // exception is swallowed and null is returned.
            serverConversation = new ServerConversation(object.getString("message_content"), object.getString("session_id"), object.getLong("date"));

        }catch (Exception ex){
        }
        return serverConversation;

    }
}
