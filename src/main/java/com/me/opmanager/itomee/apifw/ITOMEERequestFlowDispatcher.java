/*
 * Routes an API request to one of four request-flow handlers, chosen from the eeProbeID and
 * eeRequestFlow parameters. A static map built at class load ties each flow to one handler
 * instance. dispatch picks the flow, may rewrite request parameters for the probe ID -1 case, then
 * calls validate and only on success calls handle. Exceptions are logged with elapsed time and
 * rethrown.
 */
package com.me.opmanager.itomee.apifw;

import com.adventnet.me.itom.framework.restapi.APIOperation;
import com.adventnet.me.opmanager.server.api.APIError;
import com.adventnet.me.opmanager.server.api.APIServletRequestWrapper;
import com.adventnet.me.opmanager.utils.OpManagerLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ITOMEERequestFlowDispatcher {
    /**
     * Filled once in the static block and only read afterwards, so each handler instance is shared
     * by all requests; a flow with no entry yields null from get.
     */
    private static final Map<ITOMEEApiRequestFlow, ITOMEEApiRequestFlowHandler> FLOW_HANDLER = new HashMap<>();

    static {
        FLOW_HANDLER.put(ITOMEEApiRequestFlow.DIRECT_SINGLE, new DirectProbeRequestHandler());
        FLOW_HANDLER.put(ITOMEEApiRequestFlow.MULTI_NO_PERSIST, new MultiProbeNoPersistHandler());
        FLOW_HANDLER.put(ITOMEEApiRequestFlow.MULTI_WITH_PERSIST, new MultiProbeWithPersistHandler());
        FLOW_HANDLER.put(ITOMEEApiRequestFlow.CENTRAL_THEN_PROBE_WITH_PERSIST, new CentralThenProbeWithPersistHandler());
    }

    public static void dispatch(HttpServletRequest request, HttpServletResponse response, APIOperation operation) throws Exception {
        String eeRequestFlowParam = request.getParameter("eeRequestFlow");
        String eeProbeID = request.getParameter("eeProbeID");
        String apiPath = request.getRequestURI();
         // Start time tracking
        long startTime = System.currentTimeMillis();

        OpManagerLogger.EE_APILOG.log("ITOMEERequestFlowDispatcher :: Starting dispatch for API: " + apiPath + 
                          " with eeRequestFlow: " + eeRequestFlowParam + " and eeProbeID: " + eeProbeID, 3);
        
        try {
            // Any non-null eeProbeID forces DIRECT_SINGLE and eeRequestFlow is ignored, so
            // eeProbeID=5 always goes direct; eeRequestFlow is only consulted when eeProbeID is
            // absent.
            ITOMEEApiRequestFlow flow = (eeProbeID != null) ? ITOMEEApiRequestFlow.DIRECT_SINGLE : ITOMEEApiRequestFlow.fromCode(eeRequestFlowParam);
            
            ITOMEEApiRequestFlowHandler handler = FLOW_HANDLER.get(flow);
            // The cast requires the incoming request to be an APIServletRequestWrapper; any other
            // type throws ClassCastException, which the catch below logs and rethrows.
            APIServletRequestWrapper wrappedRequest = (APIServletRequestWrapper) request;

            // When eeProbeID is -1, the flow is switched to MULTI_NO_PERSIST
            if (Objects.equals(eeProbeID, "-1")) {
                // Checked after the choice above, so "-1", which first selected DIRECT_SINGLE, is
                // overridden here; Objects.equals keeps a missing eeProbeID from throwing.
                flow = ITOMEEApiRequestFlow.MULTI_NO_PERSIST;
                handler = FLOW_HANDLER.get(flow);
                // Rewrites eeRequestFlow on the wrapper so later readers of the request see the
                // switched flow code rather than the caller's value.
                wrappedRequest.setParameter("eeRequestFlow", flow.getCode());

                String requestURI = request.getRequestURI();
                OpManagerLogger.EE_APILOG.log("ITOMEERequestFlowDispatcher :: eeProbeID is -1, switching flow to MULTI_NO_PERSIST for API: " + requestURI, 3);

                // Only the first matching URI branch applies; a URI matching none gets no
                // moduleType or moduleIdentifier set here.
                if (requestURI.contains("api/json/device/updateThresholdForPerfMonitors")) {
                    wrappedRequest.setParameter("moduleType", "Threshold Settings");
                    wrappedRequest.setParameter("moduleIdentifier", "selectedGraphs");
                } else if (requestURI.contains("/api/json/alarm/deleteAlarm") || requestURI.contains("/api/json/alarm/clearAlarm")) {
                    wrappedRequest.setParameter("moduleType", "Alarm Operations");
                    wrappedRequest.setParameter("moduleIdentifier", "alarmId");
                }  else if (requestURI.contains("/api/json/device/ConfigureSuppressAlarm") || requestURI.contains("/api/json/device/RemoveAlarmSuppression")) {
                    wrappedRequest.setParameter("moduleType", "Alarm Suppression");
                    wrappedRequest.setParameter("moduleIdentifier", "name");
                }
            }

            // Validate handler is not null
            if (handler == null) {
                // Returns without writing anything to the response, so the caller receives
                // whatever the response already holds.
                OpManagerLogger.EE_APILOG.log("Invalid request flow or handler not found for API : " + apiPath + " eeRequestFlow " + eeRequestFlowParam, 3);
                return;
            }

            // Execute validation and handling with timing
        
            if (handler != null && handler.validate(wrappedRequest, response, operation)) {
                OpManagerLogger.EE_APILOG.log("ITOMEERequestFlowDispatcher :: Validation successful, executing handler: " + handler.getClass().getSimpleName() + " for API: " + apiPath, 3);
                
                // Receives the original request, which is the same object as wrappedRequest, so
                // parameters set above are visible to the handler.
                handler.handle(request, response);
        
                long endTime = System.currentTimeMillis();
                long processingTime = endTime - startTime;
                OpManagerLogger.EE_APILOG.log("ITOMEERequestFlowDispatcher :: Successfully completed dispatch for API: " + apiPath + 
                                  " using handler: " + handler.getClass().getSimpleName() + " in " + processingTime + "ms", 3);
            } else {
                long endTime = System.currentTimeMillis();
                long processingTime = endTime - startTime;
                OpManagerLogger.EE_APIERR.fail("ITOMEERequestFlowDispatcher :: Validation failed for handler: " + handler.getClass().getSimpleName() + 
                           " API: " + apiPath + " after " + processingTime + "ms", null);
                // A non-null content type is taken as a sign that a response was already started,
                // so the generic unauthorized error is only written when nothing else was.
                if (response.getContentType() == null) {
                    APIError.unAuthorizedAccess(request, response);
                }
            }
        } catch (Exception ex) {
            long endTime = System.currentTimeMillis();
            long processingTime = endTime - startTime;
            OpManagerLogger.EE_APIERR.fail("ITOMEERequestFlowDispatcher :: Exception occurred during dispatch for API: " + apiPath + 
                           " with eeRequestFlow: " + eeRequestFlowParam + " after " + processingTime + "ms", ex);
            // Rethrown after logging so the caller still sees the failure.
            throw ex;
        }
    }

}
