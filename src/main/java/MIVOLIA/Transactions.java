/*
 * Pulls rows still marked MIVOLIA_STATUS = 'NO' from tables in the APP schema, has Rehusle turn
 * them into a payload, sends it with Igicu.kohereza and writes each returned status back into
 * MIVOLIA_STATUS, so a row drops out of the 'NO' set once it has an answer. Run settings such as
 * client id, currency and branch come from APP.VARIABLES through getString. push_reports fixes the
 * order: refunds first, then a stock snapshot through Ecommerce, then deliveries for the "ERP"
 * pack only. mivolia_reporting picks a path by currency before calling push_reports.
 */
package MIVOLIA;

import HTTP_URL.Igicu;

import SYNC_LIVE.Push_Inventory;
import SYNC_LIVE.Rehusle;

import ecommerce.Ecommerce;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Transactions {

    /**
     * Selects at most counter unsent rows. LIV_INVOICE goes through Rehusle.getDeliveries and any
     * other table through getTransactionToSend, which also gets the currency. An empty payload
     * becomes the sentinel "NOT DATA FOUND", which push_reports checks before sending. For
     * example, counter 10 and table REFUND give "select * from APP.REFUND WHERE MIVOLIA_STATUS =
     * 'NO'  FETCH FIRST 10 ROWS ONLY".
     */
    public static String getTransation(int counter, String table, String pack, Statement statement, Statement statement2, Statement stat3) {
        String igisubizo = "";
        String conditionRange = " FETCH FIRST " + counter + " ROWS ONLY";
        String id_client = getString("id_client", statement);
        String devise = getString("CURRENCY", statement);
        String FIELD_CLIENT = "MARKET";
        String sql = "select * from APP." + table + " WHERE MIVOLIA_STATUS = 'NO' " + conditionRange;
        if (table.equals("LIV_INVOICE")) {
            igisubizo = Rehusle.getDeliveries(statement, statement2, stat3, table, id_client, FIELD_CLIENT, sql);
        } else {
            igisubizo = Rehusle.getTransactionToSend(table, statement, statement2, stat3, id_client, FIELD_CLIENT, pack, sql, devise);
        }

        if (!igisubizo.isEmpty()) {

            return igisubizo;
        } else {
            return "NOT DATA FOUND";
        }
    }

    /**
     * Works like getTransation but picks one calendar day on column heure instead of a row count,
     * and orders by the table's ID_ column. Every table, LIV_INVOICE included, goes through
     * getTransactionToSend here.
     */
    public static String getTransationInPeriod(String laDate, String table, String pack, Statement statement, Statement stat2, Statement stat3) {
        String id_client = getString("id_client", statement);
        String devise = getString("CURRENCY", statement);
        String FIELD_CLIENT = "MARKET";
        // Doubling single quotes keeps a quote in laDate from closing the SQL literal. A null
        // laDate stays null and is concatenated as the text "null".
        String dateLiteral = laDate == null ? null : laDate.replace("'", "''");
        // A day D gives the bounds 'D 00:00:00' through 'D 23:59:59.999999999', so the last
        // fraction of a second still falls inside the range.
        String range2 = " and heure >= '" + dateLiteral + " 00:00:00' and heure <='" + dateLiteral + " 23:59:59.999999999' ";
        String sql = "select * from APP." + table + " WHERE MIVOLIA_STATUS = 'NO' " + range2 + " order by ID_" + table;

        String igisubizo = Rehusle.getTransactionToSend(table, statement, stat2, stat3, id_client, FIELD_CLIENT, pack, sql, devise);
        if (!igisubizo.isEmpty()) {

            return igisubizo;
        } else {
            return "NOT DATA FOUND";
        }
    }

    /**
     * Refunds, stock and deliveries are sent one after another inside one try. Any Throwable,
     * including a NumberFormatException from the update methods, ends the remaining steps and is
     * only printed.
     */
    public static void push_reports(String nom, Statement stat, Statement stat2, Statement stat3, String pack) {
        try {

            String id_client = getString("id_client", stat);
            String companyBranch = getString("ID_COMPANY_BRANCH", stat);
            // nom is wrapped as a GLOBAL_ACCOUNT element and placed in front of the stock XML.
            String global = "<GLOBAL_ACCOUNT>" + nom + "</GLOBAL_ACCOUNT>";
            int fetch = 10;
            String TABLE = "REFUND";
            System.out.println("-------------------------------------------------------------------------------------" + TABLE);
            String toSend = getTransation(fetch, TABLE, pack, stat, stat2, stat3);
            int count = 0;
            // resp2 is set to "SUCCESS" here, so the guard below depends on toSend alone.
            String resp2 = "SUCCESS";

            System.out.println("toSend: " + toSend);
            if (!toSend.isEmpty() && !toSend.equals("NOT DATA FOUND") && resp2.contains("SUCCESS")) {
                try {
                    String xmlResponse = Igicu.kohereza("PUSH_TRANSACTION_STORE_NEW", "", toSend);
                    // REFUND has no "LIST" in its name, so each row gets the
                    // RESULT_INVOICE_MESSAGE value.
                    updateResponse(xmlResponse, stat, TABLE);
                    System.out.println(count + " response...\n" + resp2);
                } catch (HeadlessException w) {
                    System.out.println("Exception... " + w);
                }

            }
            System.out.println("+++++++++++++++++++PUSHING STOCK");
            // Rehusle builds the stock snapshot. buildXml serialises it for the
            // INSERT_STOCK_STORE_NEW call under the branch read above.
            Push_Inventory inventory = Rehusle.getStockLive(stat, id_client, pack, stat2);
            String resp = Ecommerce.KoherezaUbubikoLive(global + inventory.buildXml(), companyBranch, "INSERT_STOCK_STORE_NEW");
            System.out.println("response..." + resp);

            System.out.println("+++++++++++++++++++DELIVERIES");
            // Deliveries go out only for pack "ERP". mivolia_reporting always passes that value.
            if (pack.equals("ERP")) {
                TABLE = "LIV_INVOICE";
                toSend = getTransation(fetch, TABLE, pack, stat, stat2, stat3);
                count = 0;
                resp2 = "SUCCESS";

                System.out.println(toSend);
                if (!toSend.isEmpty() && !toSend.equals("NOT DATA FOUND") && resp2.contains("SUCCESS")) {
                    try {
                        String xmlResponse = Igicu.kohereza("PUSH_TRANSACTION_STORE_NEW", "", toSend);
                        // Delivery answers are keyed by LIV_ID_INVOICE rather than ID_ plus the
                        // table name, so they need their own update method.
                        updateDeliveryResponse(xmlResponse, stat, TABLE);
                        System.out.println(count + " response...\n" + resp2);
                    } catch (HeadlessException w) {
                        System.out.println("Exception... " + w);
                    }

                }
            }

        } catch (Throwable e) {
            System.err.println("error : " + e);
        }
    }

    /**
     * Splits the response at each closing TRANSACTION tag and, for each piece, reads the status
     * and ID_INVOICE and updates the matching row. If the table name contains "LIST", the list
     * message is used instead. The first SQLException returns false, and updates already run stay
     * applied.
     */
    public static boolean updateResponse(String response, Statement state, String table) {
        String[] res = response.split("</TRANSACTION>");
        for (String re : res) {

            String trans_status = Igicu.getTagValue("RESULT_INVOICE_MESSAGE", re);
            String trans_list_status = Igicu.getTagValue("RESULT_INVOICE_LIST_MESSAGE", re);
            // Integer.parseInt throws NumberFormatException on a non-numeric value. Nothing here
            // catches it, so it reaches the caller.
            int trans_id = Integer.parseInt(Igicu.getTagValue("ID_INVOICE", re));

            if (table.contains("LIST")) {
                trans_status = trans_list_status;
            }
            // the status comes from the server response; quotes are escaped for the SQL literal
            if (trans_status != null) {
                trans_status = trans_status.replace("'", "''");
            }
            // For example, table REFUND, status OK and id 5 give "UPDATE APP.REFUND SET
            // MIVOLIA_STATUS = 'OK' WHERE ID_REFUND = 5". A null status is written as the text
            // 'null'.
            String qry = "UPDATE APP." + table + " SET MIVOLIA_STATUS = '" + trans_status + "' WHERE ID_" + table + " = " + trans_id;
            System.out.println("qry: " + qry);
            try {
                state.execute(qry);
            } catch (SQLException e) {
                System.err.println(e + " error " + qry);
                return false;
            }
        }
        return true;
    }

    /**
     * Works like updateResponse but reads the LIV_ tags and matches rows on the LIV_ID_INVOICE
     * column.
     */
    public static boolean updateDeliveryResponse(String response, Statement state, String table) {
        String[] res = response.split("</TRANSACTION>");
        for (String re : res) {

            String trans_status = Igicu.getTagValue("RESULT_LIV_INVOICE_MESSAGE", re);
            String trans_list_status = Igicu.getTagValue("RESULT_LIV_INVOICE_LIST_MESSAGE", re);
            int trans_id = Integer.parseInt(Igicu.getTagValue("LIV_ID_INVOICE", re));
            if (table.contains("LIST")) {
                trans_status = trans_list_status;
            }
            // the status comes from the server response; quotes are escaped for the SQL literal
            if (trans_status != null) {
                trans_status = trans_status.replace("'", "''");
            }
            String qry = "UPDATE APP." + table + " SET MIVOLIA_STATUS = '" + trans_status + "' WHERE LIV_ID_INVOICE = " + trans_id;
            try {
                state.execute(qry);
            } catch (SQLException e) {
                System.err.println(e + " error " + qry);
                return false;
            }
        }
        return true;
    }

    /**
     * where is appended directly after the table name, so it must be empty or begin with a space.
     * getInt returns 0 for a NULL maximum, as on an empty table, and the method also returns 0 on
     * an SQL error.
     */
    public static Integer getMaxInvoice(String table, Statement stat, String where) {
        System.out.println("select  max(id_" + table + ") from APP." + table + where);

        try {
            ResultSet outResult = stat.executeQuery(
                    "select  max(id_" + table + ") from APP." + table + where);
            while (outResult.next()) {
                System.out.println(">>" + outResult.getInt(1));
                return outResult.getInt(1);
            }

        } catch (SQLException e) {

            System.err.println("meneka...sasa........" + e);
        }

        return 0;
    }

    /**
     * Mirrors getMaxInvoice with min. A NULL result and an SQL error both come back as 0.
     */
    public static Integer getMinInvoice(String table, Statement stat, String where) {
        System.out.println("select  min(id_" + table + ") from APP." + table + where);

        try {
            ResultSet outResult = stat.executeQuery(
                    "select  min(id_" + table + ") from APP." + table + where);
            while (outResult.next()) {
                System.out.println(">>" + outResult.getInt(1));
                return outResult.getInt(1);
            }

        } catch (SQLException e) {

            System.err.println("meneka...sasa........" + e);
        }

        return 0;
    }

    /**
     * Looks up the variable named variableName plus "MAIN" in family "RUN" and returns the fourth
     * column of the first row, chosen by position. For example, "CURRENCY" queries nom_variable
     * 'CURRENCYMAIN'. No row or an SQL error returns "".
     */
    public static String getString(String variableName, Statement stat) {
        String famille = "RUN";
        String nom = variableName + "MAIN";
        System.out.println("select  * from APP.VARIABLES where APP.variables.nom_variable= '"
                + nom
                + "'  " + "and APP.variables.famille_variable= '" + famille + "' ");
        try {
            ResultSet outResult = stat.executeQuery("select  * from APP.VARIABLES where APP.variables.nom_variable= '"
                    + nom
                    + "'  " + "and APP.variables.famille_variable= '" + famille + "' ");
            while (outResult.next()) {
                return outResult.getString(4);
            }

        } catch (SQLException e) {

            System.err.println("meneka..........." + e);
            return "";
        }

        return "";
    }

    /**
     * devise must be non-null. "RWF" and "GHS" each prepare report data with their own ZD_CHECKSUM
     * call, then run checkZd and push_reports with pack "ERP". "BIF" and any other currency do
     * nothing.
     */
    public static void mivolia_reporting(Connection conn, String idClient, Statement stat, Statement statDraft, Statement statLangue, String devise, String ishyigaPck) {
        if (devise.equals("RWF")) {
            System.out.println(">> stating ZREPORT REPORTING....");

            ZD_CHECKSUM.ZRData(conn, idClient, ishyigaPck);
            Task task = new Task("PUSH_MIVOLIA");
            System.out.println("----------------------PUSH_MIVOLIA-----------------------------------");
            ZD_CHECKSUM.checkZd(conn, task, "", "reports@mail.example");
            // An empty nom leaves the GLOBAL_ACCOUNT element empty in the stock payload.
            push_reports("", stat, statDraft, statLangue, "ERP");
            System.out.println("----------------------PUSH_MIVOLIA CLOSED-----------------------------------");
        } else if (devise.equals("GHS")) {
            System.out.println(">> stating GHANA ZREPORT REPORTING....");
            ZD_CHECKSUM.ZRDataGhana(conn, idClient, ishyigaPck);
            Task task = new Task("PUSH_MIVOLIA");
            System.out.println("----------------------PUSH_VESAL-----------------------------------");
            ZD_CHECKSUM.checkZd(conn, task, "", "reports@mail.example");
            push_reports("", stat, statDraft, statLangue, "ERP");
            System.out.println("----------------------PUSH_VESAL CLOSED-----------------------------------");
        } else if (devise.equals("BIF")) {
        }
    }

}
