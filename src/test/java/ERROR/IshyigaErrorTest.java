/*
 * Tests IshyigaError's round trip through APP.ERROR and the cloud. Errors are saved into a fresh
 * Harness database, read back with get, sent in bulk and marked SENT. An unreachable cloud is
 * mimicked by pointing urutambi.xml at port 1, and the real port is restored in finally so later
 * tests still reach the cloud.
 */
package ERROR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MIVOLIA.Harness;
import java.sql.Connection;
import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.BeforeClass;
import org.junit.Test;

public class IshyigaErrorTest {

    /**
     * startCloud launches the cloud process only once per run, but rewrites urutambi.xml on every
     * call.
     */
    @BeforeClass
    public static void cloud() throws Exception {
        Harness.startCloud();
    }

    /**
     * Each call opens a new in-memory database, so a test sees only the rows it saved. The
     * numbered descriptions let a test tell which row came back first.
     */
    static Connection withErrors(int count) throws Exception {
        Connection conn = Harness.database();
        for (int i = 1; i <= count; i++) {
            IshyigaError error = new IshyigaError("disk full " + i, "SHOP01", "Shop One", "ERP", "CASH", "ANNE", "Caisse", "4.0", "print", null);
            error.SaveError("APP.ERROR", conn, error);
        }
        return conn;
    }

    @Test
    public void savedErrorsAreReadBackTwoAtATime() throws Exception {
        // With three rows saved, get returns only two, and the first saved comes first.
        LinkedList<IshyigaError> unsent = IshyigaError.get("APP.ERROR", withErrors(3));
        assertEquals(2, unsent.size());
        assertTrue(unsent.getFirst().toString().contains("DESI=disk full 1,"));
    }

    @Test
    public void bulkSendMarksTheSentErrors() throws Exception {
        Connection conn = withErrors(3);
        // Only the two rows that were read and sent become SENT, and the third stays NOT_SENT.
        // Sending that remaining row on its own is expected to return null.
        assertEquals("error sent successfully", IshyigaError.sendBulkError("SHOP01", IshyigaError.get("APP.ERROR", conn), conn));
        assertEquals("SENT,SENT,NOT_SENT", Harness.column(conn, "SELECT STATUS FROM APP.ERROR ORDER BY ID_ERROR"));
        IshyigaError last = IshyigaError.get("APP.ERROR", conn).getFirst();
        assertNull(last.sendError("SHOP01", last));
    }

    @Test
    public void bracketsInAnErrorStillMakeAWellFormedRequest() throws Exception {
        LinkedList<IshyigaError> list = new LinkedList<>();
        // The description and location hold <, > and &. A real XML parser reads the request, so an
        // unescaped bracket would make it throw instead of returning the original text.
        list.add(new IshyigaError("index < 0 & size > 2", "SHOP01", "Shop One", "ERP", "CASH", "ANNE", "Caisse", "4.0", "List<T>.get", null));
        String request = "<request><header>SHOP01" + IshyigaError.getBulkErrorXml(list);
        String desi = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(request.getBytes("UTF-8"))).getElementsByTagName("DESI").item(0).getTextContent();
        assertEquals("index < 0 & size > 2", desi);
    }

    @Test
    public void errorsStayUnsentWhenTheCloudCannotBeReached() throws Exception {
        Connection conn = withErrors(1);
        Harness.pointAt(1);
        try {
            assertEquals("error Failed", IshyigaError.sendBulkError("SHOP01", IshyigaError.get("APP.ERROR", conn), conn));
        } finally {
            Harness.startCloud();
        }
        assertEquals("NOT_SENT", Harness.column(conn, "SELECT STATUS FROM APP.ERROR"));
    }
}
