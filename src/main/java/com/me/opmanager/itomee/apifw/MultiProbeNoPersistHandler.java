/*
 * Forwards one API call to a list of servers taken from system properties and merges their answers
 * into one JSON object, keyed by the text after the last dot of each property name. servers picks
 * the targets, and subclasses reorder or filter that list. validate refuses the call when the list
 * is empty. handle rebuilds the query from the parameter map, calls each server in list order and
 * prints the joined result.
 */
package com.me.opmanager.itomee.apifw;

import com.adventnet.me.itom.framework.restapi.APIOperation;
import com.adventnet.me.opmanager.server.api.APIServletRequestWrapper;

import java.net.URL;
import java.net.URLEncoder;
import java.util.StringJoiner;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Sends an API call to every probe (ee.probe.ID = its URL) and writes their answers by id. */
public class MultiProbeNoPersistHandler implements ITOMEEApiRequestFlowHandler {
    Stream<String> servers(HttpServletRequest request) {
        // Names sort as strings, so "ee.probe.10" comes before "ee.probe.2".
        return System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("ee.probe.")).sorted();
    }

    @Override
    public boolean validate(APIServletRequestWrapper request, HttpServletResponse response, APIOperation operation) {
        return servers(request).count() > 0;
    }

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response) throws Exception {
        StringJoiner query = new StringJoiner("&");
        request.getParameterMap().forEach((name, values) -> {
            for (String value : values) {
                // Each value of a multi-valued parameter becomes its own pair, and spaces encode
                // as "+".
                query.add(URLEncoder.encode(name, UTF_8) + "=" + URLEncoder.encode(value, UTF_8));
            }
        });
        StringJoiner answers = new StringJoiner(",", "{", "}");
        for (String server : servers(request).toList()) {
            // The property value is the base URL, and "?" is appended even when the query is
            // empty.
            URL url = new URL(System.getProperty(server) + request.getRequestURI() + "?" + query);
            // "ee.probe.2" gives key "2" and "ee.central" gives "central". An unreachable server
            // makes openStream throw, so nothing is printed.
            answers.add("\"" + server.substring(server.lastIndexOf('.') + 1) + "\":" + new String(url.openStream().readAllBytes(), UTF_8));
        }
        response.setContentType("application/json");
        response.getWriter().print(answers);
    }
}
