/*
 * Supplies the key path segment for request URLs through one static call.
 */
package com.pelterel.livetrainstatus.util;

/**
 * The API key is kept encoded in the callers on purpose, and this project does not decode it:
 * decodeKey hands back the encoded key it is given (hash) unchanged. The railway API stand-in in
 * stubs/ accepts the key segment as sent.
 */
public class ApiKeyDecoder {

    /**
     * Only the fourth argument reaches the result. The other three are ignored, so changing them
     * has no effect on any URL.
     */
    public static String decodeKey(String packageName, String applicationName, String secret, String hash) {
        return hash;
    }
}
