/*
 * Daily Z report reconciliation. ZRData and ZRDataGhana add to APP.ZREPORT one row per closed day
 * that has invoices in APP.INVOICE and no row yet: ISBALANCED is NOT_PERFORMED and XML_FILE holds
 * the day's totals. checkZd sends each such day to the cloud under PUSH_CHECKSUM_ZDREPORT; when the
 * server finds the day UNBALANCED it repushes the day's unsent invoices and asks again, then
 * records the server's verdict in ISBALANCED.
 */
package MIVOLIA;

import HTTP_URL.Igicu;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ZD_CHECKSUM {

    public static void ZRData(Connection conn, String idClient, String pck) {
        andikaZR(conn, idClient, pck, "");
    }

    /**
     * Same rows as ZRData, with the day's Ghana levies and withholding added to the XML.
     */
    public static void ZRDataGhana(Connection conn, String idClient, String pck) {
        andikaZR(conn, idClient, pck, ", SUM(LEVY_A), SUM(LEVY_B), SUM(LEVY_C), SUM(LEVY_D), SUM(WITH_HOLDING)");
    }

    static void andikaZR(Connection conn, String idClient, String pck, String levies) {
        String[] levyTags = {"LEVY_A", "LEVY_B", "LEVY_C", "LEVY_D", "WITH_HOLDING"};
        // Today is left out: its Z report is written once the day is over.
        String sql = "SELECT DATE(HEURE), COUNT(*), SUM(TOTAL_A+TOTAL_B+TOTAL_C+TOTAL_D+TOTAL_E+TOTAL_F+TOTAL_G+TOTAL_H),"
                + " SUM(TAXE_A+TAXE_B+TAXE_C+TAXE_D+TAXE_E+TAXE_F+TAXE_G+TAXE_H), MIN(ID_INVOICE), MAX(ID_INVOICE)" + levies
                + " FROM APP.INVOICE WHERE DATE(HEURE) < CURRENT DATE AND DATE(HEURE) NOT IN (SELECT CURRENTDATE FROM APP.ZREPORT)"
                + " GROUP BY DATE(HEURE)";
        try (Statement stat = conn.createStatement(); ResultSet out = stat.executeQuery(sql);
                PreparedStatement insert = conn.prepareStatement("INSERT INTO APP.ZREPORT (CURRENTDATE, ISBALANCED, XML_FILE) VALUES (?, 'NOT_PERFORMED', ?)")) {
            while (out.next()) {
                String xml = "<ID_CLIENT>" + idClient + "</ID_CLIENT><PACKAGE>" + pck + "</PACKAGE>"
                        + "<CURRENTDATE>" + out.getString(1) + "</CURRENTDATE>"
                        + "<NUMBER_INVOICES>" + out.getInt(2) + "</NUMBER_INVOICES>"
                        + "<TOTAL>" + out.getDouble(3) + "</TOTAL><TAXES>" + out.getDouble(4) + "</TAXES>"
                        + "<FIRST_INVOICE>" + out.getInt(5) + "</FIRST_INVOICE><LAST_INVOICE>" + out.getInt(6) + "</LAST_INVOICE>";
                for (int i = 7; i <= out.getMetaData().getColumnCount(); i++) {
                    xml += "<" + levyTags[i - 7] + ">" + out.getDouble(i) + "</" + levyTags[i - 7] + ">";
                }
                insert.setString(1, out.getString(1));
                insert.setString(2, xml);
                insert.executeUpdate();
            }
        } catch (SQLException e) {
            System.err.println("ZREPORT data failed " + e);
        }
    }

    public static void checkZd(Connection conn, Task task, String SDC_ID, String email) {
        try (Statement stat = conn.createStatement(); Statement stat2 = conn.createStatement(); Statement stat3 = conn.createStatement()) {
            for (String day = Manage_unballanced.getNextDateNotballanced(stat); day != null; day = Manage_unballanced.getNextDateNotballanced(stat)) {
                String verdict = igenzura(day, stat);
                if (verdict.equals("UNBALANCED")) {
                    Manage_unballanced.repushUnbalanced(day, 10, stat, stat2, stat3, SDC_ID, email);
                    verdict = igenzura(day, stat);
                }
                System.out.println(task.name + " ZREPORT " + day + " " + verdict);
                // A row that cannot be updated would be picked again forever.
                if (!Manage_unballanced.updateZD(day, verdict, stat)) {
                    break;
                }
            }
        } catch (SQLException e) {
            System.err.println(task.name + " ZREPORT check failed " + e);
        }
    }

    /**
     * The server's verdict for the day, or FAILED when no verdict came back, so the day is not
     * left NOT_PERFORMED.
     */
    static String igenzura(String day, Statement stat) {
        String verdict = "";
        try {
            verdict = Igicu.getTagValue("ISBALANCED", Igicu.kohereza("PUSH_CHECKSUM_ZDREPORT", "", Manage_unballanced.getXmlZd(stat, day)));
        } catch (Exception e) {
            System.err.println("ZREPORT " + day + " not sent " + e);
        }
        return verdict.isEmpty() || verdict.equals("NOT_PERFORMED") ? "FAILED" : verdict;
    }
}
