/*
 * Holds one chat payload, a session id and message text, and builds it from a JSON object whose
 * two string fields must both be present.
 */
package com.elvetra.libs.chat.message;

import org.json.JSONObject;

public class ClientConversation {

    private static final String TAG = ClientConversation.class.getSimpleName();

    public String session_id;
    public String message_content;

    public ClientConversation(String session_id, String message_content){
        this.session_id = session_id;
        this.message_content = message_content;


    }


    /**
     * Returns null for a null object or when either key is missing, because the caught exception
     * leaves the variable at its initial null.
     */
    public static ClientConversation getFromJson (JSONObject object){
        if(object == null){
            return  null;
        }
        ClientConversation clientConversation = null;
        try {
            clientConversation = new ClientConversation(object.getString("session_id"), object.getString("message_content"));
        }catch (Exception ex){
        }
        return  clientConversation;

    }


}
