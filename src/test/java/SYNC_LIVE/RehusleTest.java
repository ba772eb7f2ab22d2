package SYNC_LIVE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HTTP_URL.Igicu;
import MIVOLIA.Harness;
import java.sql.Connection;
import java.sql.Statement;
import java.util.LinkedList;
import org.junit.Test;

public class RehusleTest {

    @Test
    public void liveInvoiceStockAndExpenseBatches() throws Exception {
        Connection conn = Harness.database();
        Statement s1 = conn.createStatement(), s2 = conn.createStatement();

        Push_Transaction[] grouped = Rehusle.getEjLive(0, 10, "INVOICE", s1, s2, "SHOP01", "MARKET");
        LinkedList<Push_Transaction> invoices = Rehusle.getTransactionLive("INVOICE", 0, s1, 10, 100000, grouped, "SHOP01", "MARKET", "ERP", "RWF");
        assertEquals(3, invoices.size());
        String first = invoices.getFirst().buildTransaction();
        assertEquals("SALE", Igicu.getTagValue("EXT_DATA", first));
        assertEquals("NK100", Igicu.getTagValue("NIKI_CODE", first));
        assertEquals("4500.0", Igicu.getTagValue("TOTAL_SALES", first));
        assertEquals(3, Rehusle.xmlTransactions(invoices).split("<umubiri>").length - 1);

        String stock = Rehusle.getStockLive(s1, "SHOP01", "ERP", s2).buildXml();
        assertEquals(2, stock.split("<STOCK_LINE>").length - 1);
        assertTrue(stock.contains("<LOT>L2</LOT>\n<DATE_EXP>2027-03-31</DATE_EXP>\n<DEPOT>SHOP</DEPOT>"));
        assertTrue(stock.endsWith("</STOCK>\n</request>"));

        Harness.update(conn, "UPDATE APP.CPT_JOURNAL SET LIBELLE = ?", "Rent & <water>");
        LinkedList<Push_Expenses> expenses = Rehusle.getExpensesLive(0, s1, 10, 100000, "SHOP01", "MARKET", "ERP");
        String journal = Rehusle.xmlExpenses(expenses);
        assertEquals(1, expenses.size());
        assertTrue(journal.contains("<INVOICE_TYPE>COMPTA</INVOICE_TYPE>"));
        assertTrue(journal.contains("<LIBELLE>Rent &amp; &lt;water&gt;</LIBELLE>"));
        assertEquals("150000.0", Igicu.getTagValue("MONTANT_DEBIT", journal));
    }

    @Test
    public void batchesStopAtTheSizeLimitAndFlagInvoicesWhoseLinesDoNotAddUp() throws Exception {
        Connection conn = Harness.database();
        Statement s1 = conn.createStatement(), s2 = conn.createStatement();
        Harness.update(conn, "UPDATE APP.LIST SET QUANTITE = ? WHERE ID_INVOICE = ?", 5, 2);

        Push_Transaction[] grouped = Rehusle.getEjLive(0, 10, "INVOICE", s1, s2, "SHOP01", "MARKET");
        LinkedList<Push_Transaction> invoices = Rehusle.getTransactionLive("INVOICE", 0, s1, 10, 100000, grouped, "SHOP01", "MARKET", "ERP", "RWF");
        assertEquals("true", Igicu.getTagValue("BALANCED", invoices.get(0).buildTransaction()));
        assertEquals("false", Igicu.getTagValue("BALANCED", invoices.get(1).buildTransaction()));

        int oneInvoice = invoices.getFirst().buildTransaction().length();
        grouped = Rehusle.getEjLive(0, 10, "INVOICE", s1, s2, "SHOP01", "MARKET");
        assertEquals(1, Rehusle.getTransactionLive("INVOICE", 0, s1, 10, oneInvoice + 10, grouped, "SHOP01", "MARKET", "ERP", "RWF").size());
    }
}
