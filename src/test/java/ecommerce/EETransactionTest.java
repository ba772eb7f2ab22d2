/*
 * Checks that EETransaction, given an order XML string and the name of its header element, reads
 * the header and each LIN line, and that koraUrutondeXmlTrace writes the same text back.
 */
package ecommerce;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EETransactionTest {

    @Test
    public void anOrderIsParsedAndWrittenBackTheSame() {
        // The second line has PRIX_REVIENS 0.0 and CONFIRMED_RECEIVED_QUANTITY 0, so zero values
        // go through the round trip too; numbers must be written exactly as here, such as 4500.0
        // rather than 4500.
        String order = "<request><header><ID_INITIATOR>SHOP01_MAIN</ID_INITIATOR><USER_INITIATOR>anne</USER_INITIATOR>"
                + "<ID_RECEIVER>SHOP02_MAIN</ID_RECEIVER><USER_RECEIVER>jean</USER_RECEIVER><TIME>2026-12-22 10:00:00</TIME>"
                + "<TRANSACTION_ID>T77</TRANSACTION_ID><TRANSACTION_TYPE>ORDER</TRANSACTION_TYPE><PAYMENT_STATUS>PAID</PAYMENT_STATUS>"
                + "<PAYMENT_TYPE>CARD</PAYMENT_TYPE><PAYMENT_CARD_ID>C9</PAYMENT_CARD_ID><TRANSACTION_TAXES>381.36</TRANSACTION_TAXES>"
                + "<TRANSACTION_AMOUNT>4500.0</TRANSACTION_AMOUNT><INFO_1>i1</INFO_1><INFO_2>i2</INFO_2><MSG_UBITANZE>ok</MSG_UBITANZE>"
                + "<TRANSACTION_ID_UBITANZE>R5</TRANSACTION_ID_UBITANZE><DELIVERY_INFO><CH>YES</CH><TY>HOME</TY><LA>-1.95</LA>"
                + "<LO>30.06</LO><ST>KN 5</ST><ZN>KIGALI</ZN></DELIVERY_INFO></header><ITEMSLINE>"
                + "<LIN><CODE_ISHYIGA>P100</CODE_ISHYIGA><NIKI_CODE>NK100</NIKI_CODE><QUANTITY>2</QUANTITY><PRICE>1000.0</PRICE>"
                + "<BATCH>L1</BATCH><EXPIRE_DATE>2027-06-30</EXPIRE_DATE><BON_LIVRAISON>BLA001</BON_LIVRAISON>"
                + "<PRIX_REVIENS>700.0</PRIX_REVIENS><CONFIRMED_RECEIVED_QUANTITY>2</CONFIRMED_RECEIVED_QUANTITY><INFO>x</INFO></LIN>"
                + "<LIN><CODE_ISHYIGA>P200</CODE_ISHYIGA><NIKI_CODE>NK200</NIKI_CODE><QUANTITY>1</QUANTITY><PRICE>2500.0</PRICE>"
                + "<BATCH>L2</BATCH><EXPIRE_DATE>2027-03-31</EXPIRE_DATE><BON_LIVRAISON>BLA002</BON_LIVRAISON>"
                + "<PRIX_REVIENS>0.0</PRIX_REVIENS><CONFIRMED_RECEIVED_QUANTITY>0</CONFIRMED_RECEIVED_QUANTITY><INFO>y</INFO></LIN>"
                + "</ITEMSLINE></request>";
        EETransaction parsed = new EETransaction(order, "header");
        // The two LIN blocks inside ITEMSLINE give two entries in laCommande.
        assertEquals(2, parsed.laCommande.size());
        // The first entry is the P100 line, so laCommande keeps the order of the XML.
        assertEquals(700.0, parsed.laCommande.getFirst().PRIX_REVIENS, 0);
        // The trace starts after the opening <request><header>, so the test puts that prefix back;
        // all the rest must match character for character.
        assertEquals(order, "<request><header>" + parsed.koraUrutondeXmlTrace());
        // With no CH element, CHOIX reads as NO.
        assertEquals("NO", new EETransaction(order.replace("<CH>YES</CH>", ""), "header").DELIVERY_INFO.CHOIX);
        // An empty INFO element on the last line reads as an empty string, not null.
        assertEquals("", new EETransaction(order.replace("<INFO>y</INFO>", "<INFO></INFO>"), "header").laCommande.getLast().INFO);
    }
}
