package com.me.opmanager.itomee.apifw;

import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

/** Sends an API call only to the probe that eeProbeID names. */
public class DirectProbeRequestHandler extends MultiProbeNoPersistHandler {
    @Override
    Stream<String> servers(HttpServletRequest request) {
        return super.servers(request).filter(("ee.probe." + request.getParameter("eeProbeID"))::equals);
    }
}
