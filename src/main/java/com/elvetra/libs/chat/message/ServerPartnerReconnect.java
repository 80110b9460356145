/*
 * Carries the session id of a new partner, read from the "new_partner_session" key of a JSON
 * object.
 */
package com.elvetra.libs.chat.message;

import org.json.JSONObject;

public class ServerPartnerReconnect {

    private static final String TAG = ServerPartnerReconnect.class.getSimpleName();

    public String new_partner_session;

    public ServerPartnerReconnect(String new_partner_session) {
        this.new_partner_session = new_partner_session;
    }

    /**
     * Returns null when the key is missing or the object is null, since both cases throw inside
     * the try.
     */
    public static ServerPartnerReconnect getFromJson (JSONObject object){
        ServerPartnerReconnect serverPartnerReconnect = null;
        try {
            serverPartnerReconnect = new ServerPartnerReconnect(object.getString("new_partner_session"));

        }catch (Exception ex){
        }
        return serverPartnerReconnect;
    }
}
