/*
 * Converts a Serializable to bytes and back with Java object streams.
 */
package com.elvetra.libs.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtils {

    /** Java serialization of the object; null when it cannot be written. */
    public static byte[] serialize(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            // Any failure, such as a field that cannot be serialized, gives null instead of an
            // exception.
            return null;
        }
    }

    /**
     * Unlike serialize, errors reach the caller.
     */
    public static Object deserialize(byte[] data) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
