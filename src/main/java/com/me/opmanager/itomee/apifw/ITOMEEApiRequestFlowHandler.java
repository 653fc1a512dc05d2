package com.me.opmanager.itomee.apifw;

import com.adventnet.me.itom.framework.restapi.APIOperation;
import com.adventnet.me.opmanager.server.api.APIServletRequestWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** One flow of an API call: validate tells whether it may go, handle sends it. */
public interface ITOMEEApiRequestFlowHandler {
    boolean validate(APIServletRequestWrapper request, HttpServletResponse response, APIOperation operation) throws Exception;

    void handle(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
