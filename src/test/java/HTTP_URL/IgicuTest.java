/*
 * Exercises Igicu against the cloud process Harness starts. The tests cover sending under a TAG
 * looked up in the directory, the email send, the taxpayer lookup on the second port, the encrypt
 * and decrypt pair, and tag parsing with number formatting. A dead directory is mimicked by
 * pointing urutambi.xml at port 1, and the real port is restored in finally.
 */
package HTTP_URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import MIVOLIA.Harness;
import org.junit.BeforeClass;
import org.junit.Test;

public class IgicuTest {

    @BeforeClass
    public static void cloud() throws Exception {
        Harness.startCloud();
    }

    @Test
    public void requestsReachTheEndpointTheDirectoryNames() throws Exception {
        // The payload starts with </header> because kohereza opens the request and header itself.
        // The answer counts the two STOCK_LINE elements sent.
        String stock = "<STOCK><STOCK_LINE><CODE>P100</CODE></STOCK_LINE><STOCK_LINE><CODE>P200</CODE></STOCK_LINE></STOCK></request>";
        assertEquals("2 stock line(s) saved", Igicu.kohereza("INSERT_STOCK_STORE_NEW", "SHOP01", "</header>" + stock));
        String email = Igicu.koherezaEmail("SEND_EMAIL_ALERT", "Z report ready", "SHOP01");
        // LENGTH 14 is the character count of the alert text Z report ready.
        assertEquals("14", Igicu.getTagValue("LENGTH", email));
        assertEquals("QUEUED", Igicu.getTagValue("STATUS", email));
    }

    @Test
    public void aTagNoServiceAnswersOrADeadDirectoryGiveNoResult() throws Exception {
        // Neither an unknown TAG nor an unreachable directory throws; both give a text ending in
        // NULL RESULT.
        assertTrue(Igicu.kohereza("NO_SUCH_TAG", "SHOP01", "</header></request>").endsWith("NULL RESULT"));
        Harness.pointAt(1);
        try {
            assertTrue(Igicu.koherezaEmail("SEND_EMAIL_ALERT", "hello", "SHOP01").endsWith("NULL RESULT"));
        } finally {
            Harness.startCloud();
        }
    }

    @Test
    public void taxpayersAreLookedUpByTin() throws Exception {
        String url = "http://localhost:" + Harness.tinPort;
        // A known TIN returns JSON holding a NAME field, and an unknown one returns an empty
        // string.
        assertTrue(Igicu.oherezaNtaTag(url, "100200300").contains("\"NAME\":\"NORTHWIND TRADERS LTD\""));
        assertEquals("", Igicu.oherezaNtaTag(url, "999999999"));
    }

    @Test
    public void aTextEncryptedWithAKeyComesBackOnlyWithThatKey() {
        String iv = "ABCDEFGHIJKLMNOP";
        // Decryption succeeds only with the same key and iv. Another key gives an empty string
        // rather than an exception, and empty input gives Invalid text...
        String hidden = Igicu.GuhishaAmagambo("user=sa;password=test", "0123456789abcdef", iv);
        assertNotEquals("user=sa;password=test", hidden);
        assertEquals("user=sa;password=test", Igicu.GuhishuraAmagambo(hidden, "0123456789abcdef", iv));
        assertEquals("", Igicu.GuhishuraAmagambo(hidden, "fedcba9876543210", iv));
        assertEquals("Invalid text...", Igicu.GuhishaAmagambo("", "0123456789abcdef", iv));
    }

    @Test
    public void tagValuesAndAmounts() {
        String xml = "<A><ID>42</ID><AMOUNT>12.5</AMOUNT><BIG>9000000000</BIG></A>";
        assertEquals("42", Igicu.getTagValue("ID", xml));
        assertEquals(42, Igicu.getTagValueInteger("ID", xml));
        assertEquals(12.5, Igicu.getTagValueDouble("AMOUNT", xml), 0);
        assertEquals(9000000000L, Igicu.getTagValueLong("BIG", xml));
        assertEquals("", Igicu.getTagValue("MISSING", xml));
        assertEquals("NULL XML DATA", Igicu.getTagValue("ID", null));
        // setVirgule groups thousands with commas and keeps two decimals, so 1234567.891 becomes
        // 1,234,567.89. A sign argument of -1 negates the result.
        assertEquals("1,234,567.89", Igicu.setVirgule(1234567.891, 1, 0));
        assertEquals("-1,234,567.89", Igicu.setVirgule(1234567.891, -1, 0));
        assertEquals("1234567.80", Igicu.setSansVirgule(1234567.8));
        // The results show arrondir cuts to two decimals instead of rounding: 2.456 gives 2.45
        // with 0 and 2.46 once 0.005 is allowed for.
        assertEquals(2.46, Igicu.arrondir(2.456, 1, 0.005), 0);
        assertEquals(2.45, Igicu.arrondir(2.456, 1, 0), 0);
    }
}
