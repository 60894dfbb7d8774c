/*
 * Resolves outside addresses against an optional override, reading the system property on every
 * call so a change takes effect at once.
 */
package com.quavivan.data.network;

/**
 * The one setting that points the app's outside addresses at another server: the system property
 * "quavivan.server" (for example http://127.0.0.1:8080). When it is set, the scheme and host of a
 * given address are replaced by it and the path is kept; when it is not, the address stays as the
 * code gives it.
 */
public final class ServerAddress {

    public static final String PROPERTY = "quavivan.server";

    private ServerAddress() {
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        String path = pathStart < 0 ? "/" : url.substring(pathStart);
        // One trailing slash is dropped from the property so that it joins the path without a
        // double slash.
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }
}
