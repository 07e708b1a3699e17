/*
 * Spring calls the instance setter when it creates the bean, which fills the static localUrl;
 * until then getLocalUrl returns null. get forwards the caller's request headers, minus the
 * excluded ones, on a GET and returns the body as UTF-8 text.
 */
package com.dorrolin.icop.metadata.sdk.httpUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * HTTP calls of the metadata SDK to the metadata service, at the address set by metadata.sdk.url
 * (by default the program's own public.config.baseurl); the caller's headers go along.
 */
@Component
public class MetadataHttpClientUtils {

    /**
     * These headers describe the incoming connection or a body; the outgoing GET has its own host
     * and no body. Names are compared in lower case.
     */
    private static final java.util.Set<String> NOT_FORWARDED = new java.util.HashSet<>(java.util.Arrays.asList(
            "host", "content-length", "content-type", "connection", "accept-encoding", "transfer-encoding"));

    private static String localUrl;

    /**
     * Uses metadata.sdk.url when it is set, and otherwise falls back to public.config.baseurl.
     */
    @Value("${metadata.sdk.url:${public.config.baseurl}}")
    public void setLocalUrl(String url) {
        localUrl = url;
    }

    public static String getLocalUrl() {
        return localUrl;
    }

    public static String get(String url, HttpServletRequest request) throws GeneralSecurityException, IOException {
        HttpGet get = new HttpGet(url);
        // A null request sends the GET with no copied headers.
        if (request != null) {
            Enumeration<String> names = request.getHeaderNames();
            while (names != null && names.hasMoreElements()) {
                String name = names.nextElement();
                if (!NOT_FORWARDED.contains(name.toLowerCase())) {
                    get.addHeader(name, request.getHeader(name));
                }
            }
        }
        // Each call builds and then closes its own client, so no connections are reused between
        // calls.
        try (CloseableHttpClient client = HttpClients.custom().setSSLContext(SSLContexts.custom().build()).build();
                CloseableHttpResponse response = client.execute(get)) {
            // The status code is not checked, so an error page's body is returned as text too; a
            // response with no entity gives null.
            return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }
}
