package com.adventnet.me.opmanager.server.api;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/** Stand-in for the host's request wrapper: a parameter set here replaces the request's own. */
public class APIServletRequestWrapper extends HttpServletRequestWrapper {
    private final Map<String, String[]> parameters;

    public APIServletRequestWrapper(HttpServletRequest request) {
        super(request);
        parameters = new TreeMap<>(request.getParameterMap());
    }

    public void setParameter(String name, String value) {
        parameters.put(name, new String[] {value});
    }

    @Override
    public String getParameter(String name) {
        return parameters.containsKey(name) ? parameters.get(name)[0] : null;
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        return parameters;
    }
}
