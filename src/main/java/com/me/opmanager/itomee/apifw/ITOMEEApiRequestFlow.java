package com.me.opmanager.itomee.apifw;

import java.util.stream.Stream;

/** The ways an API call travels to the probes, coded "1" to "4" in eeRequestFlow. */
public enum ITOMEEApiRequestFlow {
    DIRECT_SINGLE, MULTI_NO_PERSIST, MULTI_WITH_PERSIST, CENTRAL_THEN_PROBE_WITH_PERSIST;

    public String getCode() {
        return String.valueOf(ordinal() + 1);
    }

    public static ITOMEEApiRequestFlow fromCode(String code) {
        return Stream.of(values()).filter(flow -> flow.getCode().equals(code)).findFirst().orElse(null);
    }
}
