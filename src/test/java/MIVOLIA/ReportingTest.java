/*
 * Tests the daily reporting on fresh Harness databases whose sample data holds three invoices over
 * two closed days. It covers pushing invoices, the Z report rows and their verdicts, refunds,
 * deliveries, and the full mivolia_reporting run in RWF and GHS. A failing cloud is mimicked by
 * pointing urutambi.xml at port 1, and the working port is restored in finally.
 */
package MIVOLIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HTTP_URL.Igicu;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedList;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportingTest {

    @BeforeClass
    public static void cloud() throws Exception {
        Harness.startCloud();
    }

    /**
     * The reporting methods take three statements so that one can keep a result set open while the
     * others query or update. In JDBC, running a new query on the same statement closes its open
     * result set.
     */
    static Statement[] statements(Connection conn) throws Exception {
        return new Statement[]{conn.createStatement(), conn.createStatement(), conn.createStatement()};
    }

    @Test
    public void unsentInvoicesArePushedAndMarked() throws Exception {
        Connection conn = Harness.database();
        Statement[] s = statements(conn);
        // A limit of 10 covers all three invoices. The response holds one TRANSACTION per invoice,
        // so splitting on the closing tag gives three parts.
        SYNC_STATUS status = Manage_unballanced.push_mivolia(10, s[0], s[1], s[2], "", "");
        assertEquals(3, status.response.split("</TRANSACTION>").length);
        // Each invoice is marked with the line count the server saved for it: 2, 1 and 2.
        assertEquals("SAVED 2 LINE(S),SAVED 1 LINE(S),SAVED 2 LINE(S)",
                Harness.column(conn, "SELECT MIVOLIA_STATUS FROM APP.INVOICE ORDER BY ID_INVOICE"));
    }

    @Test
    public void aFailedSendLeavesTheInvoicesUnsentAndTheDaysFailed() throws Exception {
        Connection conn = Harness.database();
        Statement[] s = statements(conn);
        Harness.pointAt(1);
        try {
            // ZRData still writes both day rows because it works only locally. checkZd gets no
            // verdict, so igenzura turns each day into FAILED instead of leaving it NOT_PERFORMED.
            assertTrue(Manage_unballanced.push_mivolia(10, s[0], s[1], s[2], "", "").response.startsWith("THERE WAS AN ERROR"));
            ZD_CHECKSUM.ZRData(conn, "SHOP01", "ERP");
            ZD_CHECKSUM.checkZd(conn, new Task("TEST"), "", "");
        } finally {
            Harness.startCloud();
        }
        // The invoices keep NO, so a later run sends them again.
        assertEquals("NO,NO,NO", Harness.column(conn, "SELECT MIVOLIA_STATUS FROM APP.INVOICE ORDER BY ID_INVOICE"));
        assertEquals("FAILED,FAILED", Harness.column(conn, "SELECT ISBALANCED FROM APP.ZREPORT"));
    }

    @Test
    public void oneDayIsRepushedAndTheZStatesFollowIt() throws Exception {
        Connection conn = Harness.database();
        Statement[] s = statements(conn);
        ZD_CHECKSUM.ZRData(conn, "SHOP01", "ERP");
        // ZRData adds one NOT_PERFORMED row for each closed day that has invoices, which makes two
        // here.
        assertEquals(2, Manage_unballanced.countZD("NOT_PERFORMED", s[0]));
        assertTrue(Manage_unballanced.getXmlZd(s[0], "2026-12-21").contains("<NUMBER_INVOICES>2</NUMBER_INVOICES><TOTAL>9500.0</TOTAL>"));

        // Only that day's two invoices are pushed, and the third invoice keeps NO.
        Manage_unballanced.repushUnbalanced("2026-12-21", 10, s[0], s[1], s[2], "", "");
        assertEquals("SAVED 2 LINE(S),SAVED 1 LINE(S),NO", Harness.column(conn, "SELECT MIVOLIA_STATUS FROM APP.INVOICE ORDER BY ID_INVOICE"));

        // updateZD returns true once the row changes. getNextDateNotballanced then skips the
        // BALANCED day and returns the other day, which is still NOT_PERFORMED.
        assertTrue(Manage_unballanced.updateZD("2026-12-21", "BALANCED", s[0]));
        assertEquals(1, Manage_unballanced.countZD("BALANCED", s[0]));
        assertEquals(Arrays.asList("BALANCED", "NOT_PERFORMED"), Manage_unballanced.getZdStates(s[0]));
        assertEquals("2026-12-22", Manage_unballanced.getNextDateNotballanced(s[0]));

        Manage_unballanced gaps = new Manage_unballanced();
        // The ids skip 7–8 and 11–12. checkTrou reports the first missing id of each gap, which
        // gives 7 and 11.
        gaps.lesInvoices = new LinkedList<>(Arrays.asList(5, 6, 9, 10, 13));
        assertEquals(Arrays.asList(7, 11), gaps.checkTrou());
    }

    @Test
    public void refundsStockAndDeliveriesArePushedAndMarked() throws Exception {
        Connection conn = Harness.database();
        Statement[] s = statements(conn);
        assertEquals("NK200", Igicu.getTagValue("NIKI_CODE", Transactions.getTransation(10, "LIV_INVOICE", "ERP", s[0], s[1], s[2])));
        // push_reports sends the refund and delivery rows but leaves every invoice at NO.
        // Afterwards no unsent refund is left, so getTransation answers NOT DATA FOUND.
        Transactions.push_reports("", s[0], s[1], s[2], "ERP");
        assertEquals("SAVED 1 LINE(S)", Harness.column(conn, "SELECT MIVOLIA_STATUS FROM APP.REFUND"));
        assertEquals("RECEIVED 1 LINE(S)", Harness.column(conn, "SELECT MIVOLIA_STATUS FROM APP.LIV_INVOICE"));
        assertEquals("NO,NO,NO", Harness.column(conn, "SELECT MIVOLIA_STATUS FROM APP.INVOICE"));
        assertEquals("NOT DATA FOUND", Transactions.getTransation(10, "REFUND", "ERP", s[0], s[1], s[2]));
    }

    @Test
    public void theZReportIsBalancedAfterTheRepushInBothCurrencies() throws Exception {
        // Each currency gets its own database. Only the GHS run writes levy tags into the Z report
        // XML, so LEVY_A reads 95.0 there and is empty for RWF. The first argument of the next
        // assertion names the failing currency.
        for (String devise : new String[]{"RWF", "GHS"}) {
            Connection conn = Harness.database();
            Statement[] s = statements(conn);
            String idClient = Transactions.getString("id_client", s[0]);
            Transactions.mivolia_reporting(conn, idClient, s[0], s[1], s[2], devise, "ERP");
            assertEquals(devise, "2026-12-21 BALANCED,2026-12-22 BALANCED",
                    Harness.column(conn, "SELECT CHAR(CURRENTDATE) || ' ' || ISBALANCED FROM APP.ZREPORT ORDER BY CURRENTDATE"));
            assertEquals(devise.equals("GHS") ? "95.0" : "", Igicu.getTagValue("LEVY_A", Manage_unballanced.getXmlZd(s[0], "2026-12-21")));
            assertEquals("SAVED 1 LINE(S)", Harness.column(conn, "SELECT MIVOLIA_STATUS FROM APP.REFUND"));
        }
    }
}
