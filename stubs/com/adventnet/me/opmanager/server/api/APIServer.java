package com.adventnet.me.opmanager.server.api;

import com.adventnet.me.itom.framework.restapi.APIOperation;
import com.me.opmanager.itomee.apifw.ITOMEERequestFlowDispatcher;

import java.net.InetSocketAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/** Stand-in for the central server's API servlet: runs the dispatcher for /api/* on localhost:args[0]. */
public class APIServer extends HttpServlet {
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        try {
            ITOMEERequestFlowDispatcher.dispatch(new APIServletRequestWrapper(request), response, new APIOperation());
        } catch (Exception ex) {
            throw new ServletException(ex);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new InetSocketAddress("localhost", Integer.parseInt(args[0])));
        new ServletContextHandler(server, "/").addServlet(APIServer.class, "/api/*");
        server.start();
    }
}
