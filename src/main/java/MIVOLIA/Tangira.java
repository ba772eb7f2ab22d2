/*
 * Start of the sync: java MIVOLIA.Tangira <derby jdbc url> [sql file ...]. It runs the given SQL
 * files first (the schema and sample data when the database is new), reads the client id and the
 * currency from APP.VARIABLES and runs the daily reporting: Z reports, invoices, refunds, stock and
 * deliveries pushed to the cloud found through urutambi.xml.
 */
package MIVOLIA;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.derby.tools.ij;

public class Tangira {

    public static void main(String[] args) throws Exception {
        try (Connection conn = DriverManager.getConnection(args[0])) {
            for (int i = 1; i < args.length; i++) {
                ij.runScript(conn, new FileInputStream(args[i]), "UTF-8", System.out, "UTF-8");
            }
            Statement stat = conn.createStatement();
            String idClient = Transactions.getString("id_client", stat);
            String devise = Transactions.getString("CURRENCY", stat);
            Transactions.mivolia_reporting(conn, idClient, stat, conn.createStatement(), conn.createStatement(), devise, "ERP");
        }
    }
}
