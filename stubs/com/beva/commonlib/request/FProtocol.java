/*
 * Stand-in for the common request library's protocol constants: the HTTP method and the data
 * access modes that the app passes to its task builder, and the status handed to a failure.
 */
package com.beva.commonlib.request;

public class FProtocol {

    public enum HttpMethod {
        GET, POST
    }

    public static class NetDataProtocol {

        public enum DataMode {
            DATA_FROM_NET, DATA_FROM_NET_NO_CACHE
        }

        public enum ResponseStatus {
            NET_ERROR
        }
    }
}
