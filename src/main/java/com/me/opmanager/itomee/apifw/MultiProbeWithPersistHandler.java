package com.me.opmanager.itomee.apifw;

import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

/** Sends an API call to every probe, then to the central (ee.central), which keeps the change. */
public class MultiProbeWithPersistHandler extends MultiProbeNoPersistHandler {
    @Override
    Stream<String> servers(HttpServletRequest request) {
        return Stream.concat(super.servers(request), Stream.of("ee.central"));
    }
}
