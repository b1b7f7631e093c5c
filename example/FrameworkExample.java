/*
 * Runs each of the library's builders once from main, in sequence, and prints what each produced.
 * It first sets up the logger and writes one line, then starts an embedded Jetty server and sends
 * it one GET. Next it creates a pool of ClearCodeAsnPojo objects and borrows and returns one.
 * Last, it writes one clear-code record. The pool has to exist before the clear-code step, because
 * that record is borrowed from it.
 */
import com.galsavik.telco.framework.clearcode.ClearCodeAsnPojo;
import com.galsavik.telco.framework.clearcode.ClearCodeAsnUtility;
import com.galsavik.telco.framework.clearcode.ClearCodeLevel;
import com.galsavik.telco.framework.pool.PooledObject;
import com.galsavik.telco.framework.pool.PooledObjectFactory;
import com.galsavik.telco.framework.pool.PoolingManager;
import com.galsavik.telco.framework.pool.impl.DefaultPooledObject;
import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;

/**
 * One short run of the library's builders, as a microservice would use them: a log line, an HTTP
 * request, a pooled object and a clear-code record. Everything lands under target/example.
 */
public class FrameworkExample {

    /**
     * Answers every GET with the request URI, so the printed body shows which path reached the
     * servlet.
     */
    public static class HelloServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            resp.getWriter().print("hello from " + req.getRequestURI());
        }
    }

    /**
     * Each new ClearCodeAsnPojo is wrapped in a DefaultPooledObject. The lifecycle hooks do
     * nothing and validation always returns true, so the pool never drops an instance as invalid.
     */
    public static class ClearCodeFactory implements PooledObjectFactory<ClearCodeAsnPojo> {
        public PooledObject<ClearCodeAsnPojo> makeObject() { return new DefaultPooledObject<>(new ClearCodeAsnPojo()); }
        public void activateObject(PooledObject<ClearCodeAsnPojo> pooledObject) { }
        public void destroyObject(PooledObject<ClearCodeAsnPojo> pooledObject) { }
        public void passivateObject(PooledObject<ClearCodeAsnPojo> pooledObject) { }
        public boolean validateObject(PooledObject<ClearCodeAsnPojo> pooledObject) { return true; }
    }

    public static void main(String[] args) throws Exception {
        // Resolved against the working directory, so the output lands wherever the example is
        // launched from.
        File folder = new File("target/example").getAbsoluteFile();

        // Logging into a log4j2 rolling file
        File logs = new File(folder, "logs");
        // Identity and file path are set once, before any writeLog call. The per-request fields
        // follow on the next call.
        ResourceBuilder.logger().setMicroserviceName("example").setMicroserviceHost("localhost")
                .setMsIpAddress("127.0.0.1").setComponentId("demo").setProcessId("1")
                .setLogFilePath(logs.getPath()).initializeLogger();
        ResourceBuilder.logger().setLogType("INFO").setRequestId("req-1").setClassMethodName("FrameworkExample.main")
                .setServiceStatusCode(200).writeLog();
        System.out.println("log line written to " + new File(logs, "example_127.0.0.1.log"));

        // Embedded Jetty with one servlet
        int port;
        // Port 0 lets the operating system choose a free port. The socket closes at the end of the
        // try, releasing that port for Jetty.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // start() hands back the running Server, which is stopped below.
        Server server = ResourceBuilder.jetty().setIP("127.0.0.1").setPort(port).addHandler("/hello", HelloServlet.class).start();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/hello").openConnection();
            // The origin header is filled by CorsFilter, so it is expected to print *.
            System.out.println("GET /hello -> " + connection.getResponseCode() + " "
                    + new String(connection.getInputStream().readAllBytes()) + " (CORS origin "
                    + connection.getHeaderField("Access-Control-Allow-Origin") + ")");
        } finally {
            // Runs in finally, so the server stops even if the request throws.
            server.stop();
        }

        // An object pool, here of clear-code records
        ResourceBuilder.objectPool().setMaxActive(10).createObjectPool(new ClearCodeFactory(), ClearCodeAsnPojo.class);
        // Pools are looked up by class, and the result comes back as Object.
        Object borrowed = PoolingManager.getPoolingManager().borrowObject(ClearCodeAsnPojo.class);
        // Returning the object makes it idle again, so the statistics count one idle object and
        // none active.
        PoolingManager.getPoolingManager().returnObject(borrowed);
        System.out.println("pool statistics:" + PoolingManager.getPoolingManager().getPoolStatistics());

        // One clear-code record, BER-encoded into a local file, FTP off
        File xdr = new File(folder, "xdr");
        // With a limit of 100 records per file, this single record does not fill a file, and with
        // FTP off the file stays in the local folder.
        ResourceBuilder.clearCode().setXdrNodeName("EXAMPLE").setXdrLocalPath(xdr.getPath()).setXdrRecordLimitPerFile("100")
                .setIsXDRFtpEnabled(false);
        // Borrowed from the pool created just above; the cast matches the class it was keyed by.
        ClearCodeAsnPojo record = (ClearCodeAsnPojo) PoolingManager.getPoolingManager().borrowObject(ClearCodeAsnPojo.class);
        record.setStartTime();
        record.addClearCode("404", ClearCodeLevel.PROTOCOL);
        record.setCorrelationId("req-1");
        ClearCodeAsnUtility.getASNInstance().writeASNForClearCode(record);
        // The record is written on the executor returned by getExService. Shutting it down and
        // waiting up to 10 seconds lets the file exist before the folder is listed. After shutdown
        // that executor accepts no further tasks.
        ClearCodeAsnUtility.getASNInstance().getExService().shutdown();
        ClearCodeAsnUtility.getASNInstance().getExService().awaitTermination(10, TimeUnit.SECONDS);
        for (File file : xdr.listFiles())
            System.out.println("clear-code record written to " + file + " (" + file.length() + " bytes)");
    }
}
