package com.raltevan.sdk.miura.response;

import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.util.ObjectMapperUtil;

import org.codehaus.jackson.type.TypeReference;

import java.text.SimpleDateFormat;

/**
 * Reads the payment host's replies; dateFormat stamps the time of a transaction.
 */
public class ResponseManager {

    /**
     * Shared and mutable: changing its pattern changes the time of every transaction.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** The reply of a host call read into the given type; a failed call gives its error text. */
    public static <T> T read(BaseService service, TypeReference<T> type) throws ServiceCallException {
        // A 200 with no body reports "Server error 200"; a null service or code 0 reports no
        // reply.
        if (service == null || service.getResponseCode() != 200 || service.getResponse() == null) {
            throw new ServiceCallException(service != null && service.getResponseCode() != 0
                    ? "Server error " + service.getResponseCode() : "No reply from the server");
        }
        return ObjectMapperUtil.convertJSONByteArrayToObject(service.getResponse(), type);
    }
}
