package com.elvetra.libs.chat.message;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Envelope of a numeric type plus a payload object. Client and server codes share one int space
 * and all appear in the switch below, so two equal constants would not compile.
 */
public class MessageServer {

    public static final int MESSAGE_TYPE_CLIEN_FORCE_CHAT = 100;
    public static final int MESSAGE_TYPE_CLIEN_REGISTER = 110; // dang ky de tim nguoi ket noi
    public static final int MESSAGE_TYPE_CLIEN_CONVERSATION = 120; // truyen du lieu cho partner
    public static final int MESSAGE_TYPE_SERVER_WATING = 130; //yeu cau cho
    public static final int MESSAGE_TYPE_SERVER_START = 140; //bat dau hop thoai cho
    public static final int MESSAGE_TYPE_CLIEN_END = 125; //requet ket thuc hop thoai(phia client)
    public static final int MESSAGE_TYPE_SERVER_END = 160; //Response ket thuc hop thoai
    public static final int MESSAGE_TYPE_SERVER_CONVERSATION = 150; //day du lieu tu partner ve client kia
    public static final int MESSAGE_TYPE_SERVER_DISCONECT = 170;

    public static final int MESSAGE_TYPE_CLIEN_START_SENDFILE = 116; //bat dau gui file
    public static final int MESSAGE_TYPE_CLIEN_END_SENDFILE = 117; //ket thuc gui file
    public static final int MESSAGE_TYPE_SERVER_START_SENDFILE = 148; //bat dau gui file cho partner
    public static final int MESSAGE_TYPE_SERVER_END_SENDFILE = 149; //ket thuc gui file cho partner

    public static final int MESSAGE_TYPE_CLIEN_START_TYPE = 122; //bat dau nhap text
    public static final int MESSAGE_TYPE_CLIEN_END_TYPE = 123; //ket thuc nhap text
    public static final int MESSAGE_TYPE_SERVER_START_TYPE = 155; //bat dau nhap text
    public static final int MESSAGE_TYPE_SERVER_END_TYPE = 156; //ket thuc nhap text

    public static final int MESSAGE_TYPE_CLIEN_RECONNECT = 115; // ket noi lai voi partner tu truoc
    public static final int MESSAGE_TYPE_SERVER_RECONNECT = 145; // ket noi lai voi partner tu truoc

    public static final int MESSAGE_TYPE_SERVER_FORCE_CHAT_NO_CLIENT = 105; //khong con client nao de bat dau ket noi chat
    public static final int MESSAGE_TYPE_SERVER_PARTNER_RECONNECT = 147; //server thong bao rang partner da reconnect voi partner khac


    /**
     * Gson skips static fields, so toJsonString writes only type and message.
     */
    public int type;
    Object message;


    public MessageServer(int type, Object message) {
        this.type = type;
        this.message = message;
    }

    public Object getMessage () {
        return  message;
    }

    /**
     * Produces {"type":...,"message":{...}}, the same shape getFromJson reads back.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Returns null for malformed JSON, a missing "type" or "message", an unknown type, a type with
     * no payload parser, or a payload parser that yields null.
     */
    public static MessageServer getFromJson(String json) {
        MessageServer msg = null; //default
        Object obj_msg = null;
        int type_read = -1;


        try {
            JSONObject jsonObject = new JSONObject(json);
            type_read = jsonObject.getInt("type");
            // "message" must be an object even for types whose payload is ignored. Without it
            // every type, including the Other ones, returns null.
            JSONObject jsonObject_message = jsonObject.getJSONObject("message");
            switch (type_read) {
                case MESSAGE_TYPE_SERVER_START:
                    obj_msg = ServerStart.getFromJson(jsonObject_message);
                    break;
                case MESSAGE_TYPE_SERVER_CONVERSATION:
                    obj_msg = ServerConversation.getFromJson(jsonObject_message);
                    break;
                case MESSAGE_TYPE_CLIEN_CONVERSATION:
                    obj_msg = ClientConversation.getFromJson(jsonObject_message);
                    break;
                case MESSAGE_TYPE_CLIEN_REGISTER:
                    obj_msg = ClientRegister.getFromJson(jsonObject_message);
                    break;
                case MESSAGE_TYPE_SERVER_RECONNECT:
                    obj_msg = ServerReconnect.getFromJson(jsonObject_message);
                    break;
                case MESSAGE_TYPE_CLIEN_RECONNECT:
                    obj_msg = ClientReconnect.getFromJson(jsonObject_message);
                    break;
                case MESSAGE_TYPE_SERVER_PARTNER_RECONNECT:
                    obj_msg = ServerPartnerReconnect.getFromJson(jsonObject_message);
                    break;
                case MESSAGE_TYPE_SERVER_WATING:
                    obj_msg = ServerWaiting.getFromJson(jsonObject_message);
                    break;
                case MESSAGE_TYPE_CLIEN_END:
                case MESSAGE_TYPE_SERVER_END:
                case MESSAGE_TYPE_SERVER_DISCONECT:
                case MESSAGE_TYPE_CLIEN_START_SENDFILE:
                case MESSAGE_TYPE_CLIEN_END_SENDFILE:
                case MESSAGE_TYPE_SERVER_START_SENDFILE:
                case MESSAGE_TYPE_SERVER_END_SENDFILE:
                    // No fields are read for these types. A non-null Other still lets a
                    // MessageServer be returned.
                    obj_msg = new Other();
                    break;
                // Typing and force-chat types set no payload, so they return null just like
                // unknown types.
                case MESSAGE_TYPE_SERVER_START_TYPE:
                    break;
                case MESSAGE_TYPE_SERVER_END_TYPE:
                    break;
                case MESSAGE_TYPE_CLIEN_END_TYPE:
                    break;
                case MESSAGE_TYPE_CLIEN_START_TYPE:
                    break;
                case MESSAGE_TYPE_SERVER_FORCE_CHAT_NO_CLIENT:
                    break;
                case MESSAGE_TYPE_CLIEN_FORCE_CHAT:
                    break;
                default:
                    break;
            }



        } catch (Exception e) {
            // malformed input: no message is returned
        }

        // obj_msg is the only success signal. If parsing fails early, type_read may still be -1,
        // and it is discarded with it.
        if (obj_msg != null) {
            msg = new MessageServer(type_read, obj_msg);
        }


        return  msg;

    }
}
