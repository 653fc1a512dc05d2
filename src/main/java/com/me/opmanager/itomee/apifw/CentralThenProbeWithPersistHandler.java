package com.me.opmanager.itomee.apifw;

import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

/** Sends an API call to the central (ee.central) first, which keeps the change, then to every probe. */
public class CentralThenProbeWithPersistHandler extends MultiProbeNoPersistHandler {
    @Override
    Stream<String> servers(HttpServletRequest request) {
        return Stream.concat(Stream.of("ee.central"), super.servers(request));
    }
}
