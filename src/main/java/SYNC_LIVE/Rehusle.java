/*
 * Reads sales, refund, delivery, stock and journal rows from the APP schema over JDBC and turns
 * them into Push_* objects or concatenated upload text. The line readers build
 * Push_TransactionList items and give each one the product code that getNikiKode finds. The header
 * readers then join invoice headers to those items. getTransactionLive needs an array from
 * getEjLive or getBulkEjLive filled first, since it looks up each header's items by transaction
 * ID. The table argument names both the header table and its ID column ID_<table>, and REFUND
 * moves item reads to REFUND_LIST; each query method catches SQLException, some any Throwable,
 * prints it and returns what it built so far.
 */
package SYNC_LIVE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.LinkedList;

/**
 * Holds only static helpers and no fields, so nothing carries between calls; each result depends
 * only on the arguments and the database.
 */
public class Rehusle {
/**
 * Groups the item rows with an ID above lastId into Push_Transaction objects, stored at the array
 * index equal to their transaction ID so getTransactionLive can fetch them directly by header ID.
 */
public static Push_Transaction[] getEjLive(int lastId, int fetch, String TABLE, Statement stateLive, Statement state, String ID_CLIENT, String FIELD_CLIENT) {
        // The array must cover every ID the query can return: lastId 100 and fetch 50 give 151
        // slots, indexes 0 to 150, so the query reads only IDs 101 to 150.
        int leng = fetch + lastId + 1;
        Push_Transaction[] eji = new Push_Transaction[leng];
        try {
            String tableListName = "LIST";
            // Any other value, including null, keeps the plain LIST table; the equals check comes
            // after the null test, so a null TABLE does not throw here.
            if (TABLE != null && TABLE.equals("REFUND")) {
                tableListName = "REFUND_LIST";
            }
            // Unlike the bulk and single-transaction readers, this query has no MIVOLIA_STATUS
            // filter, so lines already marked are read again.
            String sql = " select * from APP." + tableListName + " WHERE ID_" + TABLE + " > " + lastId + " AND ID_" + TABLE + " <= " + (lastId + fetch);

            try (ResultSet outResult2 = stateLive.executeQuery(sql)) {
                while (outResult2.next()) {
                    // The first row for an ID creates its Push_Transaction and later rows with the
                    // same ID append to it, so one invoice with three lines yields one object
                    // holding three items.
                    if (eji[outResult2.getInt("ID_" + TABLE)] == null) {
                        eji[outResult2.getInt("ID_" + TABLE)] = new Push_Transaction();
                    }
                    Push_TransactionList list = new Push_TransactionList(ID_CLIENT, FIELD_CLIENT, TABLE, outResult2.getString("KEY_INVOICE"),
                            outResult2.getString("CODE_UNI"), outResult2.getString("NUM_LOT"), outResult2.getString("BON_LIVRAISON"),
                            outResult2.getString("DATE_EXP"), outResult2.getInt("ID_" + TABLE), outResult2.getInt("QUANTITE"),
                            outResult2.getDouble("PRICE"), outResult2.getDouble("PRIX_REVIENT"), outResult2.getDouble("TVA"),
                            outResult2.getDouble("ORIGINAL_PRICE"), "");
                    // getNikiKode prepares a fresh statement on state's connection, so the
                    // ResultSet still open on stateLive is not closed by the lookup.
                    list.NIKI_CODE = getNikiKode(list.CODE_UNI, state);
                    eji[outResult2.getInt("ID_" + TABLE)].addList(list);
                }
            }
        } catch (Throwable e) {
            // Any failure ends the read. The array is returned holding the groups built before it.
            System.out.println("   ex   " + e + "   serverLastTime   " + new Date());
        }
        return eji;
    }

    /**
     * Bulk form of getEjLive: it groups only items still marked 'NO' whose ID lies in min to max,
     * both ends included, by transaction ID.
     */
    public static Push_Transaction[] getBulkEjLive(int max, int min, int fetch, String TABLE, Statement stateLive, Statement state, String ID_CLIENT, String FIELD_CLIENT) {
        // Sizing by max alone gives every ID in the range a slot: min 10 and max 20 give 21 slots,
        // with indexes 0 to 9 left null.
        int leng = max + 1;
        Push_Transaction[] eji = new Push_Transaction[leng];
        try {
            String tableListName = "LIST";
            if (TABLE != null && TABLE.equals("REFUND")) {
                tableListName = "REFUND_LIST";
            }
            // The inclusive range in the WHERE clause bounds every returned ID by max, so the
            // array index stays in range.
            String sql = "select * from APP." + tableListName
                    + " WHERE MIVOLIA_STATUS = 'NO' AND ID_" + TABLE + " >= " + min + " AND ID_" + TABLE + " <=" + max;
            System.out.println(sql);
            try (ResultSet outResult2 = stateLive.executeQuery(sql)) {
                while (outResult2.next()) {
                    if (eji[outResult2.getInt("ID_" + TABLE)] == null) {
                        eji[outResult2.getInt("ID_" + TABLE)] = new Push_Transaction();
                    }
                    Push_TransactionList list = new Push_TransactionList(ID_CLIENT, FIELD_CLIENT, TABLE, outResult2.getString("KEY_INVOICE"),
                            outResult2.getString("CODE_UNI"), outResult2.getString("NUM_LOT"), outResult2.getString("BON_LIVRAISON"),
                            outResult2.getString("DATE_EXP"), outResult2.getInt("ID_" + TABLE), outResult2.getInt("QUANTITE"),
                            outResult2.getDouble("PRICE"), outResult2.getDouble("PRIX_REVIENT"), outResult2.getDouble("TVA"),
                            outResult2.getDouble("ORIGINAL_PRICE"), "");

                    list.NIKI_CODE = getNikiKode(list.CODE_UNI, state);

                    eji[outResult2.getInt("ID_" + TABLE)].addList(list);
                }
            }
        } catch (Throwable e) {
            System.out.println("   ex   " + e + "   serverLastTime   " + new Date());
        }
        return eji;
    }

    /**
     * Returns the items of one transaction, those still marked 'NO', as a flat list in query order
     * with each product code resolved.
     */
    public static LinkedList<Push_TransactionList> getEjLiveTransaction(int idTransaction, String TABLE, Statement stateLive, Statement state, String ID_CLIENT, String FIELD_CLIENT) {
        LinkedList<Push_TransactionList> laList = new LinkedList<>();
        try {
            String tableListName = "LIST";
            if (TABLE != null && TABLE.equals("REFUND")) {
                tableListName = "REFUND_LIST";
            }
            // The equality test on ID_<TABLE> limits the rows to the single transaction
            // idTransaction.
            String sql = "select * from APP." + tableListName
                    + " WHERE MIVOLIA_STATUS = 'NO' AND ID_" + TABLE + " = " + idTransaction;

            System.out.println(sql);
            try (ResultSet outResult2 = stateLive.executeQuery(sql)) {
                while (outResult2.next()) {
                    Push_TransactionList list = new Push_TransactionList(ID_CLIENT, FIELD_CLIENT, TABLE, outResult2.getString("KEY_INVOICE"),
                            outResult2.getString("CODE_UNI"), outResult2.getString("NUM_LOT"), outResult2.getString("BON_LIVRAISON"),
                            outResult2.getString("DATE_EXP"), outResult2.getInt("ID_" + TABLE), outResult2.getInt("QUANTITE"),
                            outResult2.getDouble("PRICE"), outResult2.getDouble("PRIX_REVIENT"), outResult2.getDouble("TVA"),
                            outResult2.getDouble("ORIGINAL_PRICE"), "");

                    list.NIKI_CODE = getNikiKode(list.CODE_UNI, state);
                    laList.add(list);
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught here, so other runtime exceptions leave the method
            // instead of returning the partial list.
            System.out.println("   ex   " + e + "   serverLastTime   " + new Date());
        }
        return laList;
    }

    /**
     * Reads the items of one delivery from LIV_LIST; TABLE only labels the items and does not pick
     * the table.
     */
    public static LinkedList<Push_TransactionList> getDeliveryTransactionList(int idTransaction, String TABLE, Statement stateLive, Statement state, String ID_CLIENT, String FIELD_CLIENT) {
        String tableListName = "LIV_LIST";
        LinkedList<Push_TransactionList> zeList = new LinkedList<>();
        try {
            String sql = "select * from APP." + tableListName
                    + " WHERE MIVOLIA_STATUS = 'NO' AND LIV_ID_INVOICE = " + idTransaction;

            System.out.println(sql);
            try (ResultSet outResult2 = stateLive.executeQuery(sql)) {
                while (outResult2.next()) {
                    // Delivery rows carry no invoice key or VAT, so the item gets an empty
                    // KEY_INVOICE and a TVA of 0. Its transaction ID comes from LIV_ID_INVOICE.
                    Push_TransactionList list = new Push_TransactionList(ID_CLIENT, FIELD_CLIENT, TABLE, "",
                            outResult2.getString("CODE_UNI"), outResult2.getString("NUM_LOT"),
                            outResult2.getString("BON_LIVRAISON"), outResult2.getString("DATE_EXP"),
                            outResult2.getInt("LIV_ID_INVOICE"), outResult2.getInt("QUANTITE"),
                            outResult2.getDouble("PRICE"), outResult2.getDouble("PRIX_REVIENT"),
                            0, outResult2.getDouble("ORIGINAL_PRICE"), "");

                    list.NIKI_CODE = getNikiKode(list.CODE_UNI, state);
                    zeList.add(list);
                }
            }
        } catch (SQLException e) {
            System.out.println("   ex   " + e + "   serverLastTime   " + new Date());
        }
        return zeList;
    }

    /**
     * Walks invoice headers past id in ID order, fills the matching pre-grouped Push_Transaction
     * in EjLive with header fields and returns them in order. The scan stops once the accumulated
     * text grows past maxCharHttpPost.
     */
    public static LinkedList<Push_Transaction> getTransactionLive(String table, int id, Statement statPush, int maxInvoicePost, int maxCharHttpPost, Push_Transaction[] EjLive, String ID_CLIENT, String FIELD_CLIENT, String PACKAGE, String countryDevise) {

        LinkedList<Push_Transaction> packTosend = new LinkedList<>();
        // Levies stay 0 unless the currency is GHS; when it is, every row overwrites them before
        // use, so no value leaks from one header to the next.
        double levyA = 0.0, levyB = 0.0, levyC = 0.0, levyD = 0.0;
        Push_Transaction lotLine = null;

        try {
            // Ordering by ID makes the returned list follow ascending transaction IDs; rows at or
            // before the fixed HEURE cutoff are never sent.
            String sql = "select * from APP." + table + " WHERE ID_" + table + ">" + id + " and HEURE > '2021-01-01 00:00:00' order by ID_" + table;
            System.out.println(sql);
            try (ResultSet outResult = statPush.executeQuery(sql)) {
                String current = "", NAME_TIER;
                int ID_TRANSACTION;
                while (outResult.next()) {
                    // The size test runs before each new row is read. With current at 900
                    // characters, a last-added transaction of 200 and maxCharHttpPost 1000, 1100 >
                    // 1000 ends the loop.
                    // lotLine is already in packTosend, so the loop ends without adding it again.
                    if (lotLine != null && totalChar(current, lotLine.buildTransaction()) > maxCharHttpPost) {
                        break;
                    }
                    NAME_TIER = outResult.getString("NUM_CLIENT");
                    ID_TRANSACTION = outResult.getInt("ID_" + table);

                    // A header without NUM_CLIENT is reported and skipped, and its items in EjLive
                    // are left untouched.
                    if (NAME_TIER == null) {

                        System.err.println("LINE IS NULL " + ID_TRANSACTION);
                    } else {
                        String EMPLOYE = outResult.getString("EMPLOYE");
                        String HEURE = "" + outResult.getTimestamp("HEURE");
                        // replaceAll takes a regex, but & and # have no special meaning in one, so
                        // each literal occurrence is replaced.
                        NAME_TIER = NAME_TIER.replaceAll("&", "AND");
                        String KEY_INVOICE = outResult.getString("KEY_INVOICE");
                        // A null EXTERNAL_DATA makes replaceAll throw NullPointerException; the
                        // Throwable handler then ends the scan and returns the list built so far.
                        String EXT_DATA = outResult.getString("EXTERNAL_DATA").replaceAll("#", "");
                        String MRC = outResult.getString("MRC");
                        String TIN = outResult.getString("TIN");
                        String STATUS = " ";
                        String REFERENCE = " ";
                        double TOTAL_A = outResult.getDouble("TOTAL_A");
                        double TOTAL_B = outResult.getDouble("TOTAL_B");
                        double TOTAL_C = outResult.getDouble("TOTAL_C");
                        double TOTAL_D = outResult.getDouble("TOTAL_D");
                        double TOTAL_E = outResult.getDouble("TOTAL_E");
                        double TOTAL_F = outResult.getDouble("TOTAL_F");
                        double TOTAL_G = outResult.getDouble("TOTAL_G");
                        double TOTAL_H = outResult.getDouble("TOTAL_H");
                        double TAXE_A = outResult.getDouble("TAXE_A");
                        double TAXE_B = outResult.getDouble("TAXE_B");
                        double TAXE_C = outResult.getDouble("TAXE_C");
                        double TAXE_D = outResult.getDouble("TAXE_D");
                        double TAXE_E = outResult.getDouble("TAXE_E");
                        double TAXE_F = outResult.getDouble("TAXE_F");
                        double TAXE_G = outResult.getDouble("TAXE_G");
                        double TAXE_H = outResult.getDouble("TAXE_H");
                        double CASH = outResult.getDouble("CASH");
                        double CREDIT = outResult.getDouble("CREDIT");
                        if (countryDevise.equals("GHS")) {
                            levyA = outResult.getDouble("LEVY_A");
                            levyB = outResult.getDouble("LEVY_B");
                            levyC = outResult.getDouble("LEVY_C");
                            levyD = outResult.getDouble("LEVY_D");
                        }
                        // Headers that have no grouped items are not sent. An ID past the array
                        // length throws and ends the scan through the handler.
                        if (EjLive[ID_TRANSACTION] != null) {
                            EjLive[ID_TRANSACTION].Set_Push_Transaction(ID_CLIENT, FIELD_CLIENT, table,
                                    HEURE, EMPLOYE, NAME_TIER, NAME_TIER, NAME_TIER, EXT_DATA, MRC, TIN, STATUS, REFERENCE, PACKAGE, KEY_INVOICE,
                                    ID_TRANSACTION, TOTAL_A, TOTAL_B, TOTAL_C, TOTAL_D, TOTAL_E, TOTAL_F, TOTAL_G, TOTAL_H,
                                    TAXE_A, TAXE_B, TAXE_C, TAXE_D, TAXE_E, TAXE_F, TAXE_G, TAXE_H, CASH, CREDIT);

                            // Levies are set after Set_Push_Transaction, so that call does not
                            // overwrite them.
                            EjLive[ID_TRANSACTION].LEVY_A = levyA;
                            EjLive[ID_TRANSACTION].LEVY_B = levyB;
                            EjLive[ID_TRANSACTION].LEVY_C = levyC;
                            EjLive[ID_TRANSACTION].LEVY_D = levyD;
                            // current holds the built text of every transaction added so far and
                            // feeds the size test at the top of the loop.
                            current += EjLive[ID_TRANSACTION].buildTransaction();
                            lotLine = EjLive[ID_TRANSACTION];
                            packTosend.add(lotLine);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            System.out.println(" getDataSendLive exception thrown:" + e);
        }
        return packTosend;
    }

/**
 * Runs the caller's header query and attaches each header's items. It returns all headers' bulk
 * text wrapped in one header block, or an empty string when nothing was built.
 */
public static String getTransactionToSend(String table, Statement statPush,Statement statPush2,Statement statPush3, String ID_CLIENT, String FIELD_CLIENT, String PACKAGE,String sql,String countryDevise) {

        String packTosend = "";
        double levyA = 0.0, levyB = 0.0, levyC = 0.0, levyD = 0.0;
        // WITH_HOLDING, like the levies, is read only for GHS and otherwise stays 0 for every
        // transaction.
        double  WITH_HOLDING = 0.0;

        try {
            System.out.println(sql);
            // Three statements are needed because running another query on statPush would close
            // this ResultSet: items are read on statPush2 and product codes through statPush3's
            // connection.
            try (ResultSet outResult = statPush.executeQuery(sql)) {
                String NAME_TIER;
                int ID_TRANSACTION;
                while (outResult.next()) {
                    NAME_TIER = outResult.getString("NUM_CLIENT");
                    ID_TRANSACTION = outResult.getInt("ID_" + table);
                    if (NAME_TIER == null) {
                        System.err.println("LINE IS NULL " + ID_TRANSACTION);
                    } else {
                        String EMPLOYE = outResult.getString("EMPLOYE");
                        String HEURE = "" + outResult.getTimestamp("HEURE");
                        NAME_TIER = NAME_TIER.replaceAll("&", "AND");
                        String KEY_INVOICE = outResult.getString("KEY_INVOICE");
                        // A null EXTERNAL_DATA throws NullPointerException, which this method's
                        // SQLException handler does not catch, so it leaves the method.
                        String EXT_DATA = outResult.getString("EXTERNAL_DATA").replaceAll("#", "");
                        String MRC = outResult.getString("MRC");
                        String TIN = outResult.getString("TIN");
                        String STATUS = " ";
                        String REFERENCE = " ";
                        double TOTAL_A = outResult.getDouble("TOTAL_A");
                        double TOTAL_B = outResult.getDouble("TOTAL_B");
                        double TOTAL_C = outResult.getDouble("TOTAL_C");
                        double TOTAL_D = outResult.getDouble("TOTAL_D");
                        double TOTAL_E = outResult.getDouble("TOTAL_E");
                        double TOTAL_F = outResult.getDouble("TOTAL_F");
                        double TOTAL_G = outResult.getDouble("TOTAL_G");
                        double TOTAL_H = outResult.getDouble("TOTAL_H");
                        double TAXE_A = outResult.getDouble("TAXE_A");
                        double TAXE_B = outResult.getDouble("TAXE_B");
                        double TAXE_C = outResult.getDouble("TAXE_C");
                        double TAXE_D = outResult.getDouble("TAXE_D");
                        double TAXE_E = outResult.getDouble("TAXE_E");
                        double TAXE_F = outResult.getDouble("TAXE_F");
                        double TAXE_G = outResult.getDouble("TAXE_G");
                        double TAXE_H = outResult.getDouble("TAXE_H");
                        double CASH = outResult.getDouble("CASH");
                        double CREDIT = outResult.getDouble("CREDIT");
                        if (countryDevise.equals("GHS")) {
                            levyA = outResult.getDouble("LEVY_A");
                            levyB = outResult.getDouble("LEVY_B");
                            levyC = outResult.getDouble("LEVY_C");
                            levyD = outResult.getDouble("LEVY_D");
                            WITH_HOLDING = outResult.getDouble("WITH_HOLDING");
                        }
                        
                        Push_Transaction pushTrans=new Push_Transaction();
                        pushTrans.Set_Push_Transaction(ID_CLIENT, FIELD_CLIENT, table,
                                    HEURE, EMPLOYE, NAME_TIER, NAME_TIER, NAME_TIER, EXT_DATA, MRC, TIN, STATUS, REFERENCE, PACKAGE, KEY_INVOICE,
                                    ID_TRANSACTION, TOTAL_A, TOTAL_B, TOTAL_C, TOTAL_D, TOTAL_E, TOTAL_F, TOTAL_G, TOTAL_H,
                                    TAXE_A, TAXE_B, TAXE_C, TAXE_D, TAXE_E, TAXE_F, TAXE_G, TAXE_H, CASH, CREDIT);

                             pushTrans.LEVY_A = levyA;
                             pushTrans.LEVY_B = levyB;
                             pushTrans.LEVY_C = levyC;
                             pushTrans.LEVY_D = levyD;
                             pushTrans.WITH_HOLDING=WITH_HOLDING;
                             
                            // Items are fetched per header, one query per transaction, and only
                            // those still marked 'NO' are included.
                            LinkedList<Push_TransactionList> zeList= getEjLiveTransaction(ID_TRANSACTION, table, statPush2, statPush3, ID_CLIENT, FIELD_CLIENT);
                            for (int i=0; i < zeList.size(); i++) {
                                    pushTrans.addList(zeList.get(i));
                                }
                            // Each transaction's bulk text is appended in header order, so the
                            // result keeps the order of the caller's query.
                            packTosend+=pushTrans.bulkTransaction(table);
                    }
                }
            }
        } catch (SQLException e) {
            System.out.println(" getDataSendLive exception thrown:" + e);
        }
            String res="";
        // An empty body returns an empty string rather than a bare header, so callers can test for
        // nothing to send.
        if(!packTosend.isEmpty()) {
       res="<ID_CLIENT>"+ID_CLIENT+"</ID_CLIENT>\n"
                +"<FIELD_CLIENT>"+FIELD_CLIENT+"</FIELD_CLIENT>\n"
                + "<INVOICE_TYPE>"+table+"</INVOICE_TYPE>\n"
                +"</header>\n"+packTosend+"<request>";
        }
        return res;
    }
    
    /**
     * Null counts as length 0, so totalChar("abc", null) returns 3 and neither argument can throw.
     */
    public static int totalChar(String s1, String s2) {
        int i1 = 0, i2 = 0;

        if (s1 != null) {
            i1 = s1.length();
        }
        if (s2 != null) {
            i2 = s2.length();
        }
        return i1 + i2;                
    }

    /**
     * Builds one Push_Inventory from every lot with positive live quantity, joined to its sale
     * price, and fills supplier and maker fields by package type.
     */
    public static Push_Inventory getStockLive(Statement statBackup, String ID_CLIENT, String PACKAGE, Statement stat) {
        Push_Inventory inventory = new Push_Inventory(ID_CLIENT, PACKAGE);
        try {
            String DEPO = "", FAB = "", sql = "", LOOK = "PRODUCT";
            // Both queries keep the same first seven column positions, which the loop reads by
            // index; only the ERP query adds DEPOT as column 8.
            if (PACKAGE.equals("ERP")) {
                sql = "select PRIX,CODE_LOT, QTY_LIVE ,PRIX_REVIENT,  BON_LIVRAISON,"
                        + "ID_LOTS,DATE_EXP,DEPOT, TARIF  "
                        + " from APP.LOT,APP.PRIX_VENTE WHERE app.lot.code_lot=app.PRIX_VENTE.code   and QTY_LIVE>0 ";
            } else {
                FAB = ",FABRICANT ";
                sql = "select PRIX,CODE_LOT, QTY_LIVE ,REVIENT,  BON_LIVRAISON,"
                        + "ID_LOTS,DATE_EXP" + DEPO + FAB + " from APP.LOT,"
                        + "APP." + LOOK + " WHERE lot.code_lot=" + LOOK + ".code "
                        + "  and QTY_LIVE>0 ";
            }

            System.out.println(sql);
            try (ResultSet out = statBackup.executeQuery(sql)) {
                while (out.next()) {
                    // frss starts at "HOME" for each row, so only a POS row with a BLA0 note has
                    // another supplier.
                    String depot = "MAIN", fabricant = "", frss = "HOME";
                    // Prices are cut, not rounded, to three decimals: 12.34567 × 1000 = 12345.67,
                    // cast to 12345, divided back to 12.345.
                    double prixVente = (int) (out.getDouble(1) * 1000.0) / 1000.0;
                    String code = out.getString(2);
                    int qtyLive = out.getInt(3);
                    double prixReviens = (int) (out.getDouble(4) * 1000.0) / 1000.0;
                    String bon_livraison = out.getString(5);
                    String LOT = out.getString(6);
                    String DATE_EXP = out.getString(7);
                    // Depot stays "MAIN" outside ERP; only POS reads FABRICANT, so another package
                    // leaves fabricant empty even though its query selects the column.
                    if (PACKAGE.equals("ERP")) {
                        depot = out.getString(8);
                    } else {
                        if (PACKAGE.equals("POS")) {
                            fabricant = out.getString("FABRICANT");
                        }
                    }
                    if (PACKAGE.equals("POS")) {
                        // A null BON_LIVRAISON on a POS row throws NullPointerException, which the
                        // Throwable handler catches, ending the scan with the stock added so far.
                        if (bon_livraison.contains("BLA0")) {
                            frss = getFrss(bon_livraison, stat);
                        }
                    }
                    inventory.addStock(code, LOT, DATE_EXP, depot, bon_livraison,
                            qtyLive, prixVente, prixReviens, frss, fabricant);

                }
            }

        } catch (Throwable e) {
            System.out.println(" . .lot . exception thrown:" + e);
        }
        return inventory;
    }
    
    /**
     * Turns journal rows with NUM_JOURNAL above id, in ascending order, into Push_Expenses entries
     * of type COMPTA.
     */
    public static LinkedList<Push_Expenses> getExpensesLive(int id, Statement statPush, int maxInvoicePost, int maxCharHttpPost, String ID_CLIENT, String FIELD_CLIENT, String PACKAGE) {
        LinkedList<Push_Expenses> packTosend = new LinkedList<>();
        Push_Expenses lotLine = null;

        try {
            String sql = "select * from APP.CPT_JOURNAL WHERE NUM_JOURNAL >" + id + " order by NUM_JOURNAL";
            System.out.println(sql);
            try (ResultSet outResult = statPush.executeQuery(sql)) {
                int i = 0;
                while (outResult.next() && i < maxInvoicePost) {
                    if (lotLine != null && totalChar("", lotLine.buildTransaction()) > maxCharHttpPost) {
                        break;
                    }
                    
                    // Every row becomes an entry; debit and credit accounts and amounts are copied
                    // as stored, with HEURE taken as text.
                    Push_Expenses expense=new Push_Expenses(ID_CLIENT, FIELD_CLIENT, "COMPTA", 
                            outResult.getString("HEURE"),outResult.getString("NOM_UTILISATEUR"), 
                            outResult.getString("NUM_TIERS"), outResult.getString("LIBELLE"), 
                            outResult.getString("COMPTE_DEBIT"), 
                            outResult.getString("COMPTE_CREDIT"),outResult.getString("ID_JOURNAUX") ,  outResult.getString("PROFIT_CENTER"),
                            outResult.getInt("NUM_JOURNAL"), outResult.getDouble("MONTANT_DEBIT"), 
                            outResult.getDouble("MONTANT_CREDIT"));
                    packTosend.add(expense);
                    lotLine = expense;
                    i++;
                }
            }
        } catch (Throwable e) {
            System.out.println(" getDataSendLive exception thrown:" + e);
        }
        return packTosend;
    }

    /**
     * Joins the built text of each invoice in list order: two invoices building "A" and "B" give
     * "AB", and an empty list gives the empty identity string.
     */
    public static String xmlTransactions(LinkedList<Push_Transaction> invoices) {
        return invoices
                .stream()
                .map((line) -> line.buildTransaction())
                .reduce("", String::concat);
    }
     /**
      * Same concatenation as xmlTransactions, applied to the built text of each expense entry.
      */
     public static String xmlExpenses(LinkedList<Push_Expenses> invoices) {
        return invoices
                .stream()
                .map((line) -> line.buildTransaction())
                .reduce("", String::concat);
    }
     
    /**
     * Looks up the NUM_CLIENT recorded for a delivery note; returns an empty string when no row
     * matches or the query fails.
     */
    public static String getFrss(String bon, Statement stat) {
        String frss = "";
        try {
            String sql = "select NUM_CLIENT from app.BON_LIVRAISON where BON_LIVRAISON = ?";
            try (PreparedStatement prepared = stat.getConnection().prepareStatement(sql)) {
                prepared.setString(1, bon);
                ResultSet outRes = prepared.executeQuery();
                // If several rows match, the last one read wins.
                while (outRes.next()) {
                    frss = outRes.getString(1);
                }
            }
        } catch (SQLException ex) {
            System.err.println(">>" + ex);
        }
        return frss;
    }

       /**
        * Runs the caller's delivery header query, attaches each delivery's items and returns the
        * wrapped concatenation. sql must select LIV_ID_INVOICE, NUM_CLIENT, HEURE, TOTAL, EMPLOYE,
        * STATE and REFERENCE.
        */
       public static String getDeliveries(Statement stat,Statement stat2,Statement stat3, String table,String id_client,String field_client, String sql) {
        String packTosend="";
        try {
            try (ResultSet outResult = stat.executeQuery(sql)) {
            while (outResult.next()) {
                int livId = outResult.getInt("LIV_ID_INVOICE");
                String numClient = outResult.getString("NUM_CLIENT");
                String heure = outResult.getString("HEURE");
                double total = outResult.getDouble("TOTAL");
                String employe = outResult.getString("EMPLOYE");
                String liv_state = outResult.getString("STATE");
                String reference = outResult.getString("REFERENCE");
                Push_Transaction pushTrans = new Push_Transaction(id_client, heure,
                        liv_state, numClient, liv_state, reference, livId, total, employe);
                // Items are read on stat2 and codes via stat3's connection, so the header
                // ResultSet on stat stays open during the loop.
                LinkedList<Push_TransactionList> list = getDeliveryTransactionList(livId, table, stat2, stat3, id_client, field_client);
                for (int i = 0; i < list.size(); i++) {
                    pushTrans.addDelivList(list.get(i));
                }
                packTosend+=pushTrans.buildDelivTransaction(table);
            }
            }

        } catch (SQLException e) {
            System.err.println("error : " + e);
        }
        String res="";
        // Same wrapping as getTransactionToSend: no deliveries built gives an empty string instead
        // of a bare header.
        if(!packTosend.isEmpty()) {
        res="<ID_CLIENT>"+id_client+"</ID_CLIENT>\n"
                +"<FIELD_CLIENT>"+field_client+"</FIELD_CLIENT>\n"
                + "<INVOICE_TYPE>"+table+"</INVOICE_TYPE>\n"
                +"</header>\n"+packTosend+"<request>";
        }
        return res;
    }
    
    /**
     * Returns the product's NIKI_CODE for itemCode, or "NA" when no product matches or the query
     * fails.
     */
    public static String getNikiKode(String itemCode, Statement stat) {
        String nikiKode = "NA";
        try {
            String sql = "SELECT niki_code FROM app.PRODUCT where CODE = ?";
            try (PreparedStatement prepared = stat.getConnection().prepareStatement(sql)) {
                prepared.setString(1, itemCode);
                try (ResultSet out = prepared.executeQuery()) {
                    // Only the first matching row is used; a NULL column value returns null rather
                    // than "NA".
                    if (out.next()) {
                        nikiKode = out.getString("NIKI_CODE");
                    }
                }
            }
        } catch (SQLException E) {
            System.err.println("ERROR: " + E);
        }
        return nikiKode;
    }
}
