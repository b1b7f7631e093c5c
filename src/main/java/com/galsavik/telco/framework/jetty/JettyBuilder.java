package com.galsavik.telco.framework.jetty;

import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

public class JettyBuilder {

    private String ip = "127.0.0.1";

    private int port = 80;

    private FilterHolder holder;

    private ContextHandlerCollection contextHandlerCollection;

    private QueuedThreadPool threadPool;

    private Server server;

    public JettyBuilder() {

        // This one filter holder is shared by every context that addHandler creates.
        holder = new FilterHolder(CorsFilter.class);

        contextHandlerCollection = new ContextHandlerCollection();

        // The pool starts with at least 8 and at most 24 threads. The thread setters change this
        // same pool object, which start() hands to the Server.
        threadPool = new QueuedThreadPool(24, 8);
    }

    /**
     *
     * @param ip Provide the IP address for jetty server.
     *
     * @return this
     */
    public JettyBuilder setIP(final String ip) {

        this.ip = ip;

        return this;
    }

    /**
     * @param port Provide the port for jetty server.
     * @return this
     */
    public JettyBuilder setPort(final int port) {

        this.port = port;

        return this;
    }

    /**
     * @param  minThreads number of threads is set
     * @return this
     */
    public JettyBuilder setMinThreadsForPool(final int minThreads) {
        threadPool.setMinThreads(minThreads);
        return this;
    }

    /**
     * @param maxThread number of thread is set
     * @return this
     */
    public JettyBuilder setMaxThreadsForPool(final int maxThread) {
        threadPool.setMaxThreads(maxThread);
        return this;
    }

    /**
     * @param context The servlet context at which the servlet class is mapped.
     * @param clazz   the servlet class to be executed on hitting the context
     * @return this
     */
    public JettyBuilder addHandler(final String context, final Class<? extends HttpServlet> clazz) {

        // Each call adds a separate context. The servlet is mapped to every path under that
        // context.
        final ServletContextHandler servletContextHandler = new ServletContextHandler();
        servletContextHandler.setContextPath(context);

        servletContextHandler.addServlet(clazz, "/*");
        servletContextHandler.addFilter(holder, "/", EnumSet.of(DispatcherType.REQUEST, DispatcherType.FORWARD,
                                                                DispatcherType.INCLUDE, DispatcherType.ASYNC));
        // A request for the bare context path, with no trailing slash, is served directly rather
        // than redirected to the path with a slash.
        servletContextHandler.setAllowNullPathInfo(true);
        contextHandlerCollection.addHandler(servletContextHandler);

        return this;
    }

    /**
     * @return Server
     * @throws Exception If an exception has been occurred.
     */
    public Server start() throws Exception {

        // Every start() call builds a new Server over the same pool and context collection.
        server = new Server(threadPool);
        final ServerConnector connector = new ServerConnector(server);
        connector.setHost(ip);
        connector.setPort(port);
        server.setConnectors(new Connector[] {connector});

        HandlerCollection handlers = new HandlerCollection();
        // Contexts come first. DefaultHandler only answers requests that no context has handled.
        handlers.setHandlers(new Handler[] {contextHandlerCollection, new DefaultHandler()});
        server.setHandler(handlers);

        server.start();

        return server;
    }
}
