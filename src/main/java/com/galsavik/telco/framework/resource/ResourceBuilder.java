/*
 * Static entry points that hand out builders for framework resources: each call to jetty, oam,
 * objectPool, ftp or logger creates a new builder, while clearCode returns one shared instance.
 */
package com.galsavik.telco.framework.resource;

import com.galsavik.telco.framework.clearcode.ClearCodeBuilder;
import com.galsavik.telco.framework.ftp.FTPBuilder;
import com.galsavik.telco.framework.jetty.JettyBuilder;
import com.galsavik.telco.framework.logger.LoggerBuilder;
import com.galsavik.telco.framework.oam.OamRegistrationBuilder;
import com.galsavik.telco.framework.pool.PoolBuilder;

public class ResourceBuilder {

    /**
     * Public and not final, so reassigning it changes the builder that every later clearCode call
     * returns.
     */
    public static ClearCodeBuilder ccBuilder = new ClearCodeBuilder();

    public static JettyBuilder jetty() {
        return new JettyBuilder();
    }

    public static OamRegistrationBuilder oam() {
        return new OamRegistrationBuilder();
    }

    public static PoolBuilder objectPool() {
        return new PoolBuilder();
    }

    public static FTPBuilder ftp() {
        return new FTPBuilder();
    }

    public static LoggerBuilder logger() {
        return new LoggerBuilder();
    }

    public static ClearCodeBuilder clearCode() {
        return ccBuilder;
    }
}
