/*
 * Collects URL-encoded query pairs and one raw JSON body in a builder, then freezes them into an
 * immutable request. HttpUtils reads its package-private fields to build the URL and the body.
 */
package com.fenvabex.network.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Query parameters and an optional JSON body for one request.
 */
public final class HttpRequest {
    final String query;
    final String body;

    private HttpRequest(String query, String body) {
        this.query = query;
        this.body = body;
    }

    public static final class ClientBuilder {
        private final StringBuilder query = new StringBuilder();
        private String body;

        /**
         * A null value is sent empty.
         */
        public ClientBuilder addUrlParams(String key, String value) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Pairs are joined with '&', e.g. ("a","1") then ("b","x y") gives "a=1&b=x+y".
            query.append(encode(key)).append('=').append(encode(value == null ? "" : value));
            return this;
        }

        public ClientBuilder addBodyParams(String json) {
            // A second call replaces the body rather than merging JSON.
            body = json;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(query.toString(), body);
        }

        private static String encode(String s) {
            try {
                // Java requires every runtime to support UTF-8, so this catch is not reached in
                // practice.
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
