/*
 * A servlet filter that sets three CORS headers on each response and then continues the chain;
 * init and destroy do nothing.
 */
package com.galsavik.telco.framework.jetty;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Mapped by JettyBuilder on every context. Adds the CORS response headers, then passes the
 * request on unchanged.
 */
public class CorsFilter implements Filter {

    @Override
    public void init(final FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
            throws IOException, ServletException {

        // The cast assumes the filter only ever sees HTTP responses.
        final HttpServletResponse httpServletResponse = (HttpServletResponse) response;
        // The headers are set before the chain runs because, once the servlet has committed the
        // response, later header changes no longer reach the client.
        httpServletResponse.setHeader("Access-Control-Allow-Origin", "*");
        httpServletResponse.setHeader("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS, HEAD");
        httpServletResponse.setHeader("Access-Control-Allow-Headers", "Content-Type, Authorization, X-Requested-With");

        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }
}
