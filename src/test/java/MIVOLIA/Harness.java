/*
 * Test helper: an in-memory Derby database made from the shipped schema and sample data, and the
 * cloud stand-in from stubs/ started once per test run, with urutambi.xml in the working
 * directory pointing at it.
 */
package MIVOLIA;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.derby.tools.ij;

public class Harness {

    public static int port, tinPort;
    static Process cloud;
    static int databases;

    public static synchronized void startCloud() throws Exception {
        if (cloud == null) {
            String base = System.getProperty("basedir", "..");
            cloud = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", base + "/stubs/CloudStandIn.java", "0", "0",
                    base + "/stubs/taxpayers.csv").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(cloud::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(cloud.getInputStream()));
            String[] ports = out.readLine().split(" ");
            port = Integer.parseInt(ports[1]);
            tinPort = Integer.parseInt(ports[2]);
            Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
            drain.setDaemon(true);
            drain.start();
        }
        pointAt(port);
    }

    /** Writes urutambi.xml with the directory on that port of this machine. */
    public static void pointAt(int directoryPort) throws Exception {
        Files.writeString(Path.of("urutambi.xml"), "<urutambi><url_1>http://localhost:" + directoryPort + "/directory</url_1>"
                + "<url_2></url_2><url_3></url_3><url_4></url_4><url_5></url_5><main_page_bwe>http://localhost:" + directoryPort
                + "</main_page_bwe></urutambi>");
    }

    /** A new database holding the sample data, its client id made unique so the stand-in keeps its invoices apart. */
    public static synchronized Connection database() throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:derby:memory:db" + (++databases) + ";create=true");
        for (String script : new String[]{"/schema.sql", "/sample.sql"}) {
            ij.runScript(conn, Harness.class.getResourceAsStream(script), "UTF-8", OutputStream.nullOutputStream(), "UTF-8");
        }
        update(conn, "UPDATE APP.VARIABLES SET VALUE_VARIABLE = ? WHERE NOM_VARIABLE = ?", "SHOP" + System.nanoTime(), "id_clientMAIN");
        return conn;
    }

    /** Runs an UPDATE with its values bound as parameters. */
    public static void update(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
        }
        ps.executeUpdate();
    }

    /** The first column of every row the query gives, joined by commas. */
    public static String column(Connection conn, String sql) throws SQLException {
        ResultSet rs = conn.createStatement().executeQuery(sql);
        String values = "";
        while (rs.next()) {
            values += (values.isEmpty() ? "" : ",") + rs.getString(1);
        }
        return values;
    }
}
