package com.raltevan.sdk.util;

import com.raltevan.sdk.exception.ServiceCallException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;

/**
 * JSON conversion (Jackson 1.x) of the objects sent to and received from the payment host.
 */
public class ObjectMapperUtil {

    /**
     * One mapper serves every call. Reply fields that the target class lacks are skipped instead
     * of failing the read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** The JSON text of the object, or null when it cannot be converted (nothing is then sent). */
    public static String convertObjectToJSONString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] convertObjectToJSONByteArray(Object object) throws ServiceCallException {
        try {
            return MAPPER.writeValueAsBytes(object);
        } catch (IOException e) {
            // Jackson's message becomes the message of the ServiceCallException.
            throw new ServiceCallException(e.getMessage());
        }
    }

    /** Reads a host reply into the given type. */
    public static <T> T convertJSONByteArrayToObject(byte[] data, TypeReference<T> type) throws ServiceCallException {
        try {
            // data must not be null. Any parse error gives the same fixed message, and Jackson's
            // own message is not passed on.
            return MAPPER.readValue(data, 0, data.length, type);
        } catch (IOException e) {
            throw new ServiceCallException("Invalid reply from the server");
        }
    }
}
