/*
 * Starts three echo servers and the API server once for the class, registering them as ee.central,
 * ee.probe.1 and ee.probe.2. Each test then compares a call's result with the merged JSON the echo
 * servers should produce.
 */
package com.me.opmanager.itomee.apifw;

import com.adventnet.me.opmanager.server.api.APIServer;
import com.adventnet.me.opmanager.server.api.ProbeServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringJoiner;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Calls APIServer, with ProbeServers as the central (port 19100) and probe n (1910n). */
public class ITOMEERequestFlowDispatcherTest {
    @BeforeClass
    public static void start() throws Exception {
        for (String id : new String[] {"0", "1", "2"}) {
            ProbeServer.main(new String[] {"1910" + id});
            // Id "0" becomes the central and the others become probes, so the handlers find them
            // when they read properties at call time.
            System.setProperty(id.equals("0") ? "ee.central" : "ee.probe." + id, "http://localhost:1910" + id);
        }
        APIServer.main(new String[] {"19180"});
    }

    private static String call(String api) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:19180/api/json/" + api).openConnection();
        int status = connection.getResponseCode();
        // Statuses below 400 give the body, and any other status gives its number as text, such as
        // "401".
        return status < 400 ? new String(connection.getInputStream().readAllBytes()) : "" + status;
    }

    private static String sent(String api, String... ids) {
        StringJoiner answer = new StringJoiner(",", "{", "}");
        for (String id : ids) {
            // Mirrors the echo body, so sent("a?eeProbeID=2", "2") gives
            // {"2":{"port":19102,"uri":"/api/json/a?eeProbeID=2"}}.
            answer.add("\"" + id + "\":{\"port\":1910" + (id.equals("central") ? 0 : id) + ",\"uri\":\"/api/json/" + api + "\"}");
        }
        return answer.toString();
    }

    @Test
    public void probeIdSendsToThatProbe() throws Exception {
        assertEquals(sent("a?eeProbeID=2", "2"), call("a?eeProbeID=2"));
    }

    @Test
    public void minusOneSendsToEveryProbeWithItsModule() throws Exception {
        // Expects the forwarded query to gain eeRequestFlow, moduleIdentifier and moduleType, with
        // every parameter in name order.
        assertEquals(sent("alarm/clearAlarm?eeProbeID=-1&eeRequestFlow=2&moduleIdentifier=alarmId&moduleType=Alarm+Operations", "1", "2"),
            call("alarm/clearAlarm?eeProbeID=-1"));
    }

    @Test
    public void flowsSendToTheirServersInOrder() throws Exception {
        assertEquals(sent("a?eeRequestFlow=2", "1", "2"), call("a?eeRequestFlow=2"));
        // Key order shows call order: flow 3 calls the probes before the central, and flow 4 calls
        // the central first.
        assertEquals(sent("a?eeRequestFlow=3", "1", "2", "central"), call("a?eeRequestFlow=3"));
        assertEquals(sent("a?eeRequestFlow=4", "central", "1", "2"), call("a?eeRequestFlow=4"));
    }

    @Test
    public void unknownFlowWritesNothing() throws Exception {
        // Code "5" matches no flow, so the expected result is an empty success body.
        assertEquals("", call("a?eeRequestFlow=5"));
    }

    @Test
    public void unknownProbeIsUnauthorized() throws Exception {
        assertEquals("401", call("a?eeProbeID="));
    }

    @Test
    public void probeDownIsServerError() throws Exception {
        // No server listens on 19109, so the forward fails. The property is then cleared so later
        // calls see only two probes.
        System.setProperty("ee.probe.9", "http://localhost:19109");
        assertEquals("500", call("a?eeProbeID=9"));
        System.clearProperty("ee.probe.9");
    }
}
