/*
 * Tests SYNC_LIVE's batch builders on fresh Harness databases without sending anything. The
 * invoice lines grouped by getEjLive become Push_Transaction batches, and the stock upload and
 * journal entries are built too. It also checks that batches stop at their count and size limits,
 * and that invoices whose lines do not add up to their totals are flagged.
 */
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
        // getEjLive and getStockLive each take two statements, so two are opened.
        Statement s1 = conn.createStatement(), s2 = conn.createStatement();

        // Lines are gathered for up to 10 invoices after id 0. getTransactionLive builds one
        // Push_Transaction per invoice while the batch text stays within 100000 characters.
        Push_Transaction[] grouped = Rehusle.getEjLive(0, 10, "INVOICE", s1, s2, "SHOP01", "MARKET");
        LinkedList<Push_Transaction> invoices = Rehusle.getTransactionLive("INVOICE", 0, s1, 10, 100000, grouped, "SHOP01", "MARKET", "ERP", "RWF");
        assertEquals(3, invoices.size());
        String first = invoices.getFirst().buildTransaction();
        assertEquals("SALE", Igicu.getTagValue("EXT_DATA", first));
        assertEquals("NK100", Igicu.getTagValue("NIKI_CODE", first));
        assertEquals("4500.0", Igicu.getTagValue("TOTAL_SALES", first));
        // Each invoice adds one <umubiri> opening, so splitting on it and subtracting one counts
        // the invoices.
        assertEquals(3, Rehusle.xmlTransactions(invoices).split("<umubiri>").length - 1);

        String stock = Rehusle.getStockLive(s1, "SHOP01", "ERP", s2).buildXml();
        assertEquals(2, stock.split("<STOCK_LINE>").length - 1);
        assertTrue(stock.contains("<LOT>L2</LOT>\n<DATE_EXP>2027-03-31</DATE_EXP>\n<DEPOT>SHOP</DEPOT>"));
        assertTrue(stock.endsWith("</STOCK>\n</request>"));
        // Lot L2 is set to CASH and the stock is built for POS. One of the two lines then reports
        // HOME as its supplier.
        Harness.update(conn, "UPDATE APP.LOT SET BON_LIVRAISON = ? WHERE ID_LOTS = ?", "CASH", "L2");
        String pos = Rehusle.getStockLive(s1, "SHOP01", "POS", s2).buildXml();
        assertTrue(pos.contains("<FOURNISSEUR>SUPPLIER ONE</FOURNISSEUR>") && pos.contains("<FOURNISSEUR>HOME</FOURNISSEUR>"));

        Harness.update(conn, "UPDATE APP.CPT_JOURNAL SET LIBELLE = ?", "Rent & <water>");
        LinkedList<Push_Expenses> expenses = Rehusle.getExpensesLive(0, s1, 10, 100000, "SHOP01", "MARKET", "ERP");
        String journal = Rehusle.xmlExpenses(expenses);
        assertEquals(1, expenses.size());
        assertTrue(journal.contains("<INVOICE_TYPE>COMPTA</INVOICE_TYPE>"));
        assertTrue(journal.contains("<LIBELLE>Rent &amp; &lt;water&gt;</LIBELLE>"));
        assertEquals("150000.0", Igicu.getTagValue("MONTANT_DEBIT", journal));
        // A second journal entry is added. A count limit of 1, or a size limit of 10 characters
        // that is smaller than any entry, still returns exactly one entry.
        Harness.update(conn, "INSERT INTO APP.CPT_JOURNAL (NUM_JOURNAL, LIBELLE) VALUES (?, ?)", 2, "Water");
        assertEquals(1, Rehusle.getExpensesLive(0, s1, 1, 100000, "SHOP01", "MARKET", "ERP").size());
        assertEquals(1, Rehusle.getExpensesLive(0, s1, 10, 10, "SHOP01", "MARKET", "ERP").size());
    }

    @Test
    public void batchesStopAtTheSizeLimitAndFlagInvoicesWhoseLinesDoNotAddUp() throws Exception {
        Connection conn = Harness.database();
        Statement s1 = conn.createStatement(), s2 = conn.createStatement();
        // Invoice 2's single line is raised to quantity 5, so its lines no longer match its
        // totals. Invoice 3's two lines of 3 × 0.1 add up in doubles to 0.6000000000000001 against
        // totals of 0.3 + 0.3, and it must still count as balanced.
        Harness.update(conn, "UPDATE APP.LIST SET QUANTITE = ? WHERE ID_INVOICE = ?", 5, 2);
        Harness.update(conn, "UPDATE APP.LIST SET QUANTITE = ?, PRICE = ? WHERE ID_INVOICE = ?", 3, 0.1, 3);
        Harness.update(conn, "UPDATE APP.INVOICE SET TOTAL_A = ?, TOTAL_B = ? WHERE ID_INVOICE = ?", 0.3, 0.3, 3);

        Push_Transaction[] grouped = Rehusle.getEjLive(0, 10, "INVOICE", s1, s2, "SHOP01", "MARKET");
        LinkedList<Push_Transaction> invoices = Rehusle.getTransactionLive("INVOICE", 0, s1, 10, 100000, grouped, "SHOP01", "MARKET", "ERP", "RWF");
        assertEquals("true", Igicu.getTagValue("BALANCED", invoices.get(0).buildTransaction()));
        assertEquals("false", Igicu.getTagValue("BALANCED", invoices.get(1).buildTransaction()));
        assertEquals("true", Igicu.getTagValue("BALANCED", invoices.get(2).buildTransaction()));

        // A size limit of one invoice's length plus 10 characters leaves room for only the first
        // invoice.
        int oneInvoice = invoices.getFirst().buildTransaction().length();
        grouped = Rehusle.getEjLive(0, 10, "INVOICE", s1, s2, "SHOP01", "MARKET");
        assertEquals(1, Rehusle.getTransactionLive("INVOICE", 0, s1, 10, oneInvoice + 10, grouped, "SHOP01", "MARKET", "ERP", "RWF").size());

        // The entry at index 1 then lists three lines: invoice 1's two sample lines plus the
        // inserted one.
        Harness.update(conn, "INSERT INTO APP.LIST (ID_INVOICE, CODE_UNI, QUANTITE, PRICE) VALUES (?, ?, ?, ?)", 1, "P100", 1, 1000);
        assertEquals(3, Rehusle.getEjLive(0, 2, "INVOICE", s1, s2, "SHOP01", "MARKET")[1].lesTransactions.size());
    }
}
