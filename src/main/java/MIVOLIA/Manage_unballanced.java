/*
 * Reads and updates Z report rows in APP.ZREPORT, which are keyed by CURRENTDATE and carry a
 * status in ISBALANCED, and builds ID_INVOICE ranges from APP.rra_N. It also passes invoice data
 * built by Transactions to Igicu.kohereza under PUSH_TRANSACTION_STORE_NEW. The response is kept
 * in a SYNC_STATUS and handed to Transactions.updateResponse. Several static helpers use their
 * Statement only to reach its Connection for a PreparedStatement. SQL failures are printed and
 * turned into fallback returns such as 0, -1, an empty string, null or false, not thrown.
 * checkTrou is the only method that reads instance state: the lesInvoices list the caller fills.
 */
package MIVOLIA;

import HTTP_URL.Igicu;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class Manage_unballanced {
    

    /**
     * checkTrou compares each entry only with the one before it, so gaps are found only if this
     * list is in ascending order.
     */
    public  LinkedList<Integer> lesInvoices = new LinkedList<>();
    public String RESPONSE = "";
    public int lastInvoice;

    // Lists the first missing number after each gap in the invoice sequence
    public LinkedList<Integer> checkTrou() {
        LinkedList<Integer> lesTrous = new LinkedList<>();
        System.out.println("lesInvoices.size() "+lesInvoices.size());
        if (lesInvoices.isEmpty()) {

            return lesTrous;
        }
        int yambere = lesInvoices.getFirst();
        
        for (int i = 1; i < lesInvoices.size(); i++) {
            
            // For lesInvoices [5,6,9,10,13], 9 is not 5+1 after 6, so 7 is added, and 13 is not
            // 11, so 11 is added, giving [7,11]; 8 and 12 are not listed. A duplicate such as
            // [5,5] adds 6 even though no number is missing.
            if (yambere + 1 != lesInvoices.get(i)) {
                lesTrous.add(yambere + 1);
            }
            
            yambere = lesInvoices.get(i);
        }
        System.out.println(" ++++++++++++++++++++++++++++++TROU++++++++++ ");
        System.out.println("\n +++TROU+++ ");
        // forEachOrdered drives the lazy map, so each gap is printed twice; the stream only logs
        // and leaves lesTrous unchanged.
        lesTrous.stream().map((tr) ->  {
            System.out.println(" "+tr+"\n");
            return tr;
        }).forEachOrdered((tr) -> {
        
            System.out.println("\n"+tr+"\n");
        });
        System.out.println("\n +++END TROU+++ ");
        return lesTrous;

        
    }

    /**
     * Counts rows whose ISBALANCED equals tag, skipping rows with a null CURRENTDATE. An SQL error
     * also returns 0, so callers cannot tell it apart from no matching rows.
     */
    public static int countZD(String tag, Statement state) {

        String sql = " SELECT count(CURRENTDATE) FROM APP.ZREPORT  WHERE ISBALANCED=? ";

        try (PreparedStatement ps = state.getConnection().prepareStatement(sql)) {
            ps.setString(1, tag);
            ResultSet outResult = ps.executeQuery();
            if (!outResult.next()) {
                return 0;
            }
            return outResult.getInt(1);
        } catch (SQLException e) {
            System.out.println(sql + " \n ... exception  :" + e);
            return 0;
        }

    }
    
    /**
     * Collects each distinct ISBALANCED value, including null if some row has one. On an SQL error
     * it returns whatever was gathered before the failure, possibly an empty list.
     */
    public static LinkedList<String> getZdStates(Statement state) {

        String sql = "select distinct(ISBALANCED) from APP.ZREPORT";
       LinkedList<String>states = new LinkedList<>();
        try {
            ResultSet outResult = state.executeQuery(sql);
            
            while(outResult.next()){
            states.add( outResult.getString(1));
            }
            
            
        } catch (SQLException e) {
            System.out.println(sql + " \n ... exception  :" + e);
           
        }
        return states;
    }

    /**
     * With not false the filter is ISBALANCED=?, and with not true it becomes ISBALANCED!=?; by
     * SQL rules neither form matches rows whose status is null. Two matching dates d1 and d2 give
     * <DAYS><DAY>d1</DAY><DAY>d2</DAY></DAYS>, while no rows or an error give <DAYS></DAYS>.
     */
    public static String daysZD_STATE(String status,boolean not, Statement state) {

        String days = "<DAYS>";
        String sql = " SELECT (CURRENTDATE) FROM APP.ZREPORT  WHERE ISBALANCED"+(not?"!":"")+"=? ";
        System.out.println(sql);

        try (PreparedStatement ps = state.getConnection().prepareStatement(sql)) {
            ps.setString(1, status);
            ResultSet outResult = ps.executeQuery();
            while (outResult.next()) {
                days = days + "<DAY>" + outResult.getString(1) + "</DAY>";
            }

        } catch (SQLException e) {
            System.out.println(sql + " \n ... exception  :" + e);
        }

        days = days + "</DAYS>";
        System.out.println(days);
        return days;

    }
  
    /**
     * Sets the status of every row with that CURRENTDATE. Returns true whenever the update
     * executes, even if no row matched, and false only on an SQL error.
     */
    public static boolean updateZD(String date, String response, Statement sU) {
        String createString1 = " update  APP.ZREPORT  set ISBALANCED =? where CURRENTDATE=?";
        try (PreparedStatement ps = sU.getConnection().prepareStatement(createString1)) {
            ps.setString(1, response);
            ps.setString(2, date);
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
          System.err.println(e+" error "+createString1);
        }
        return false;
    }
    
    /**
     * MIN always yields one row, so when no row is NOT_PERFORMED, getString returns null. null is
     * also returned on an SQL error.
     */
    public static String getNextDateNotballanced(Statement state) {

        String sql = " SELECT MIN(CURRENTDATE) FROM APP.ZREPORT  WHERE ISBALANCED='NOT_PERFORMED' ";
        try {
            ResultSet outResult = state.executeQuery(sql);
            if (outResult.next()) {
                return  outResult.getString(1);
            }
        } catch (SQLException e) {
            System.out.println(sql + " \n ... exception  :" + e);
            System.err.println(sql + " \n ... message  :" + e.getMessage());
          
            // Only prints an extra line for this message; the method still returns null.
            if(e.getMessage().contains("Column 'ISBALANCED' is either not in any table")){
                System.err.println("kora icyo ushaka");
            }
        }
      return null;
    
    }
    
   
    
     /**
      * Frames the stored XML_FILE of the row for currentime between a closing header tag and a
      * closing request tag, the same framing the error XML uses. A null XML_FILE gives the text
      * null between them. Returns null when no row matches or on an error.
      */
     public static String getXmlZd(Statement state,String currentime) {

        String sql = " SELECT XML_FILE FROM APP.ZREPORT  WHERE CURRENTDATE=? ";
        try (PreparedStatement ps = state.getConnection().prepareStatement(sql)) {
            ps.setString(1, currentime);
            ResultSet outResult = ps.executeQuery();
            if (outResult.next()) {
                return "</header>"
                        +outResult.getString(1)
                        +"</request>";
            }
        } catch (SQLException e) {
            System.out.println(sql + " \n ... exception  :" + e);
            System.err.println(sql + " \n ... message  :" + e.getMessage());
          
            if(e.getMessage().contains("Column 'ISBALANCED' is either not in any table")){
                System.err.println("kora icyo ushaka");
            }
        }
      return null;
            }

    /**
     * Returns the status for that date, an empty string when no row exists or on error, and null
     * when the row's ISBALANCED is null.
     */
    public static String checkZdStatus(String date, Statement state, Connection conn) {
        String sql = " SELECT ISBALANCED FROM APP.ZREPORT  WHERE CURRENTDATE=? ";
        try (PreparedStatement ps = state.getConnection().prepareStatement(sql)) {
            ps.setString(1, date);
            ResultSet outResult = ps.executeQuery();
            if (!outResult.next()) {
                return "";
            }

            return outResult.getString(1);
        } catch (SQLException e) {
            System.err.println(" ... exception " + e);
        }
        return "";
    }
    
    /**
     * Counts all rows with a non-null CURRENTDATE. Unlike countZD, it returns -1 on an SQL error,
     * so a failure can be told apart from an empty table.
     */
    public static int getCountZD( Statement stateIncomes) {
   
        try
	{
		String	sql = "SELECT count(CURRENTDATE) FROM APP.ZREPORT";   
               
		ResultSet outResult = stateIncomes.executeQuery(sql);
                if(!outResult.next()){
                    return 0;
                }
                return outResult.getInt(1);

		
	}
	catch (SQLException e)
	{
            return -1;
	
	}
      
    }
    
    /**
     * Returns a WHERE fragment on ID_INVOICE covering the ID_EXTERNAL values logged for that table
     * and type on day time, from 00:00:00 to the end of 23:59:59.
     */
    public static String getMinMaxIdInvoice(Statement stat,String type , String table,String time) {
        int min = 0;
        int max = 200000;
        try {

            String sql = " SELECT min(ID_EXTERNAL)  FROM APP.rra_N  WHERE TABLE_SRC=? and RTYPE=? AND HEURE >= ? AND   HEURE <= ? " ;
            PreparedStatement ps = stat.getConnection().prepareStatement(sql);
            ps.setString(1, table);
            ps.setString(2, type);
            ps.setString(3, time + " 00:00:00");
            ps.setString(4, time + " 23:59:59.999999999");
            ResultSet outResult = ps.executeQuery();
            while (outResult.next()) {
                min = outResult.getInt(1);
            }
            ps.close();
            sql = " SELECT max(ID_EXTERNAL)  FROM APP.rra_N  WHERE TABLE_SRC=? and RTYPE=?  AND HEURE >= ? AND   HEURE <= ? ";
            System.out.println(" ... sql  :" + sql);
            ps = stat.getConnection().prepareStatement(sql);
            ps.setString(1, table);
            ps.setString(2, type);
            ps.setString(3, time + " 00:00:00");
            ps.setString(4, time + " 23:59:59.999999999");
            outResult = ps.executeQuery();
            // With no matching rows, MIN and MAX are SQL NULL and getInt returns 0, so both stay 0
            // and the result is " ID_INVOICE=0 ". An SQL error before the first read leaves 0 and
            // 200000, which gives the range 0 to 200000.
            while (outResult.next()) {
                max = outResult.getInt(1);
            }
            ps.close();
            System.out.println("rra_n max " + sql);
        } catch (SQLException e) {
            System.out.println(" ... exception  :" + e);
        }
        // Equal bounds, such as 120 and 120, give " ID_INVOICE=120 "; 120 and 135 give a >= 120
        // AND <= 135 range.
        if(min==max)
        {return " ID_INVOICE="+min+" ";}
        return "   ID_INVOICE >= " + min + " " +
                "AND   ID_INVOICE <= " + max + " ";
    }
    
      /**
       * Builds the INVOICE transactions for the period time and passes them to Igicu.kohereza with
       * an empty id, then passes the response to Transactions.updateResponse. The Transactions
       * call sits outside the try, so its exceptions reach the caller. Throwable is caught, so a
       * failed send leaves only a message in zd.response and skips updateResponse.
       */
      public static SYNC_STATUS repushUnbalanced(String time,int fetch,Statement STATEMENTDATA,Statement STATEMENTDATA2,Statement STATEMENTDATA3,String SDC_ID,String algo_email_alert) {

        String table = "INVOICE";
        String toSend = Transactions.getTransationInPeriod(time, table, "ERP", STATEMENTDATA, STATEMENTDATA2, STATEMENTDATA3);

        SYNC_STATUS zd = new SYNC_STATUS("ZREPORT", "SEND_ZREPORT", "Z REPORT");

        try {
            zd.response = Igicu.kohereza("PUSH_TRANSACTION_STORE_NEW","", toSend);
            Transactions.updateResponse(zd.response, STATEMENTDATA, table);
        } catch (Throwable ex) {
            String msg = "THERE WAS AN ERROR WHILE COMMUNICATING ISHYIGA SERVER " + ex;
           
            zd.response = msg + ",\nCHECK LOGS FOR DETAILS . . .";

        }
        return zd;

    }
      /**
       * Follows the same flow as repushUnbalanced but passes fetch to Transactions.getTransation.
       * Only Exception is caught here, so an Error from the send propagates.
       */
      public static SYNC_STATUS push_mivolia(int fetch,Statement STATEMENTDATA,Statement STATEMENTDATA2,Statement STATEMENTDATA3,String SDC_ID,String algo_email_alert) {

        String table = "INVOICE";
        String toSend = Transactions.getTransation(fetch, table, "ERP", STATEMENTDATA, STATEMENTDATA2, STATEMENTDATA3);

        SYNC_STATUS zd = new SYNC_STATUS("ZREPORT", "SEND_ZREPORT", "Z REPORT");

        try {
            zd.response = Igicu.kohereza("PUSH_TRANSACTION_STORE_NEW","", toSend);
           System.out.println(">>>>>>>:"+zd.response);
            Transactions.updateResponse(zd.response, STATEMENTDATA, table);
        } catch (Exception ex) {
            String msg = "THERE WAS AN ERROR WHILE COMMUNICATING ISHYIGA SERVER " + ex;
            
            zd.response = msg + ",\nCHECK LOGS FOR DETAILS . . .";

        }
        return zd;

    }
     /**
      * Records response and the current timestamp on the row whose ID_INVOICE equals ID. table and
      * ID are concatenated into the SQL text. Returns false when the update fails.
      */
     public static boolean updateReceiptSuccessID(String table, String response, int ID, Statement sU) {

       
        try {
            
            String createString1 = " update "+table+"  set SYNCED_RESPONSE =?,SYNCED_TIME=CURRENT TIMESTAMP where ID_INVOICE=" + ID;
 System.out.println("ndinjiye " + createString1);
            try (PreparedStatement ps = sU.getConnection().prepareStatement(createString1)) {
                ps.setString(1, response);
                ps.executeUpdate();
            }
            return true;
        } catch (SQLException e) {
           System.out.println("\n ERROR updateReceiptSuccess FAILED "+e);
        }
        return false;

    }
     
      /**
       * Keyenvoie is used verbatim as the whole WHERE condition, for example a fragment shaped
       * like getMinMaxIdInvoice's output. Every row it matches gets the same response and
       * timestamp. Returns false when the update fails.
       */
      public static boolean updatezreportSuccess(String table, String response, String Keyenvoie,Connection conn ) {
PreparedStatement sU;
        try {
            String createString1 = " update "+table+"  set SYNCED_RESPONSE =?,SYNCED_TIME=CURRENT TIMESTAMP where  " + Keyenvoie;
 System.out.println("ndinjiye " + createString1);
            sU = conn.prepareStatement(createString1);
            sU.setString(1, response);
            sU.executeUpdate();
            sU.close();
            return true;
        } catch (SQLException e) {
           System.out.println(Keyenvoie + " update "+response + e);
        }
        return false;

    }
      
}
