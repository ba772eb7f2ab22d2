/*
 * Builds XML text for one transaction and its line items so the transaction can be sent as a
 * single block. A header is filled either by a constructor or by Set_Push_Transaction. Each line
 * item then goes through addList, which also updates the running sales and cost sums, or through
 * addDelivList, which only appends XML. One of three builders finally wraps the header, those
 * sums, the checkSum result and the collected line XML. The builders read the sums and the line
 * XML at call time, so every line must be added before building.
 */
package SYNC_LIVE;

import java.util.LinkedList;

public class Push_Transaction {

	/**
	 * Header text values; every builder passes each one through escapeXml, so a field left null is
	 * written as the text "null".
	 */
	String ID_CLIENT;
	String FIELD_CLIENT;
	String INVOICE_TYPE;
	String HEURE;
	String EMPLOYE;
	String ID_TIER;
	String NAME_TIER;
	String GROUP_TIER;
	String EXT_DATA;
	String MRC;
	String TIN;
	String STATUS;
	String REFERENCE;
	String PACKAGE;
	String KEY_TRANSACTION;
	
	int ID_INVOICE;
	
	/**
	 * Read only by buildDelivTransaction and set only by the nine-argument constructor.
	 */
	double TOTAL;
	/**
	 * Only TOTAL_A to TOTAL_D take part in checkSum; E to H and all TAXE values are just copied
	 * into the output.
	 */
	double TOTAL_A;
	double TOTAL_B;
	double TOTAL_C;
	double TOTAL_D;
	double TOTAL_E;
	double TOTAL_F;
	double TOTAL_G;
	double TOTAL_H;
	double TAXE_A;
	double TAXE_B;
	double TAXE_C;
	double TAXE_D;
	double TAXE_E;
	double TAXE_F;
	double TAXE_G;
	double TAXE_H;
	double CASH;
	double CREDIT;
	/**
	 * Starts at 0.0 and grows by QUANTITY * COST_PRICE on each addList call; it is written as
	 * TOTAL_COST.
	 */
	double TOTAL_COST;
	
	/**
	 * Written only by bulkTransaction; no method in this class assigns them, so they print as 0.0
	 * unless same-package code sets them directly.
	 */
	double LEVY_A;
	double LEVY_B;
	double LEVY_C;
	double LEVY_D;
	double WITH_HOLDING;

	/**
	 * Creates only the line list; header values are expected from a later Set_Push_Transaction
	 * call.
	 */
	public Push_Transaction() {

		lesTransactions = new LinkedList<>();
	}

	// **************TRANACTION
	// CONSTRUCTION*************************************************************
	public void Set_Push_Transaction(
	      String ID_CLIENT, String FIELD_CLIENT, String INVOICE_TYPE, String HEURE, 
	      String EMPLOYE, String ID_TIER, String NAME_TIER, String GROUP_TIER, 
	      String EXT_DATA, String MRC, String TIN, String STATUS, 
	      String REFERENCE, String PACKAGE, String KEY_TRANSACTION,
	      int ID_INVOICE,
	      double TOTAL_A, double TOTAL_B, double TOTAL_C, double TOTAL_D, double TOTAL_E, 
	      double TOTAL_F, double TOTAL_G, double TOTAL_H, 
	      double TAXE_A, double TAXE_B, double TAXE_C, double TAXE_D, 
	      double TAXE_E, double TAXE_F, double TAXE_G, double TAXE_H, double CASH, double CREDIT){
	    
	    // Overwrites the header on an existing object but leaves lesTransactions,
	    // checkSumTransactionList, TOTAL_COST and ibyacurujwe as they are, so lines added earlier
	    // stay in the output.
	    this.ID_CLIENT = ID_CLIENT;
	    this.FIELD_CLIENT = FIELD_CLIENT;
	    this.INVOICE_TYPE = INVOICE_TYPE;
	    this.HEURE = HEURE;
	    this.EMPLOYE = EMPLOYE;
	    this.ID_TIER = ID_TIER;
	    this.NAME_TIER = NAME_TIER;
	    this.GROUP_TIER = GROUP_TIER;
	    this.EXT_DATA = EXT_DATA;
	    this.MRC = MRC;
	    this.TIN = TIN;
	    this.STATUS = STATUS;
	    this.REFERENCE = REFERENCE;
	    this.PACKAGE = PACKAGE;
	    this.KEY_TRANSACTION = KEY_TRANSACTION;
	    
	    this.ID_INVOICE = ID_INVOICE;
	    
	    this.TOTAL_A = TOTAL_A;
	    this.TOTAL_B = TOTAL_B;
	    this.TOTAL_C = TOTAL_C;
	    this.TOTAL_D = TOTAL_D;
	    this.TOTAL_E = TOTAL_E;
	    this.TOTAL_F = TOTAL_F;
	    this.TOTAL_G = TOTAL_G;
	    this.TOTAL_H = TOTAL_H;
	    this.TAXE_A = TAXE_A;
	    this.TAXE_B = TAXE_B;
	    this.TAXE_C = TAXE_C;
	    this.TAXE_D = TAXE_D;
	    this.TAXE_E = TAXE_E;
	    this.TAXE_F = TAXE_F;
	    this.TAXE_G = TAXE_G;
	    this.TAXE_H = TAXE_H;
	    this.CASH = CASH;
	    this.CREDIT = CREDIT;
	}
	
	/**
	 * Constructor
	 * @param ID_CLIENT
	 * @param FIELD_CLIENT
	 * @param INVOICE_TYPE
	 * @param HEURE
	 * @param EMPLOYE
	 * @param ID_TIER
	 * @param NAME_TIER
	 * @param GROUP_TIER
	 * @param EXT_DATA
	 * @param MRC
	 * @param TIN
	 * @param STATUS
	 * @param REFERENCE
	 * @param PACKAGE
	 * @param KEY_TRANSACTION
	 * @param ID_INVOICE
	 * @param TOTAL_A
	 * @param TOTAL_B
	 * @param TOTAL_C
	 * @param TOTAL_D
	 * @param TAXE_A
	 * @param TAXE_B
	 * @param TAXE_C
	 * @param TAXE_D
	 * @param CASH
	 * @param CREDIT
	 */
	public Push_Transaction(
          String ID_CLIENT, String FIELD_CLIENT, String INVOICE_TYPE, String HEURE, 
          String EMPLOYE, String ID_TIER, String NAME_TIER, String GROUP_TIER, 
          String EXT_DATA, String MRC, String TIN, String STATUS, 
          String REFERENCE, String PACKAGE, String KEY_TRANSACTION,
          int ID_INVOICE,
          double TOTAL_A, double TOTAL_B, double TOTAL_C, double TOTAL_D,
          double TAXE_A, double TAXE_B, double TAXE_C, double TAXE_D, double CASH, double CREDIT){
        
        // Unlike Set_Push_Transaction, this takes only the A to D totals and taxes, so TOTAL_E to
        // TOTAL_H and TAXE_E to TAXE_H stay 0.0.
        this.ID_CLIENT = ID_CLIENT;
        this.FIELD_CLIENT = FIELD_CLIENT;
        this.INVOICE_TYPE = INVOICE_TYPE;
        this.HEURE = HEURE;
        this.EMPLOYE = EMPLOYE;
        this.ID_TIER = ID_TIER;
        this.NAME_TIER = NAME_TIER;
        this.GROUP_TIER = GROUP_TIER;
        this.EXT_DATA = EXT_DATA;
        this.MRC = MRC;
        this.TIN = TIN;
        this.STATUS = STATUS;
        this.REFERENCE = REFERENCE;
        this.PACKAGE = PACKAGE;
        this.KEY_TRANSACTION = KEY_TRANSACTION;
        
        this.ID_INVOICE = ID_INVOICE;
        
        this.TOTAL_A = TOTAL_A;
        this.TOTAL_B = TOTAL_B;
        this.TOTAL_C = TOTAL_C;
        this.TOTAL_D = TOTAL_D;
        this.TAXE_A = TAXE_A;
        this.TAXE_B = TAXE_B;
        this.TAXE_C = TAXE_C;
        this.TAXE_D = TAXE_D;
        this.CASH = CASH;
        this.CREDIT = CREDIT;
        this.lesTransactions = new LinkedList<>();
	}
 
	/**
	 * Sets only the fields that buildDelivTransaction reads, plus TOTAL. The other strings stay
	 * null; lesTransactions starts empty, so addList may add to it, while addDelivList and
	 * buildDelivTransaction do not touch the list.
	 */
	public Push_Transaction(String ID_CLIENT, String HEURE, String ID_TIER, 
	    String NAME_TIER, String STATUS, String REFERENCE, 
	    int ID_INVOICE, double total, String employe){
	    
        this.ID_CLIENT = ID_CLIENT;
        this.HEURE = HEURE;
        this.ID_TIER = ID_TIER;
        this.NAME_TIER = NAME_TIER;
        this.STATUS = STATUS;
        this.REFERENCE = REFERENCE;
        this.ID_INVOICE = ID_INVOICE;
        this.TOTAL = total;
        this.EMPLOYE = employe;
        this.lesTransactions = new LinkedList<>();
	}

	/**
	 * Line objects in the order addList received them; addDelivList does not add here.
	 */
	LinkedList<Push_TransactionList> lesTransactions;

	public boolean checkSum() {
	    return Math.abs(this.checkSumTransactionList - (this.TOTAL_A + this.TOTAL_B + this.TOTAL_C + this.TOTAL_D)) < 0.001;
	
	}
	
	/**
	 * Running sum of QUANTITY * SELLING_PRICE from addList; it is written as TOTAL_SALES and
	 * checked by checkSum.
	 */
	double checkSumTransactionList = 0.0;

	/**
	 * XML for every line added so far, in call order. The builders insert it without escaping it
	 * again, because addList and addDelivList already escape each text value.
	 */
	String ibyacurujwe = "";

	/**
	 * Example: QUANTITY 3, SELLING_PRICE 2.5, COST_PRICE 1.5 adds 7.5 to the sales sum and 4.5 to
	 * TOTAL_COST. The int quantity is widened to double before multiplying.
	 */
	public void addList(Push_TransactionList list) {
	    checkSumTransactionList += (list.QUANTITY * list.SELLING_PRICE);
	    TOTAL_COST += (list.QUANTITY * list.COST_PRICE);
	    lesTransactions.add(list);
	    // Numbers use Java's default string form, so 10.0 is written as "10.0" and quantity 3 as
	    // "3"; only text fields go through escapeXml.
	    ibyacurujwe += "<LIST_LINE>\n" + "<INVOICE_TYPE>"+ escapeXml(list.INVOICE_TYPE) +"</INVOICE_TYPE>\n"
		                             + "<CODE_UNI>" + escapeXml(list.CODE_UNI) + "</CODE_UNI>\n"
		                             + "<NIKI_CODE>"+ escapeXml(list.NIKI_CODE) + "</NIKI_CODE>\n"
		                             + "<NUM_LOT>" + escapeXml(list.NUM_LOT) + "</NUM_LOT>\n"
		                             + "<BON_LIVRAISON>" + escapeXml(list.BON_LIVRAISON) + "</BON_LIVRAISON>\n" 
		                             + "<DATE_EXP>" + escapeXml(list.DATE_EXP) + "</DATE_EXP>\n"
		                             + "<ID_INVOICE>" + list.ID_INVOICE + "</ID_INVOICE>\n" 
		                             + "<QUANTITY>" + list.QUANTITY + "</QUANTITY>\n" 
		                             + "<SELLING_PRICE>" + list.SELLING_PRICE	+ "</SELLING_PRICE>\n"
		                             + "<COST_PRICE>" + list.COST_PRICE + "</COST_PRICE>\n" 
		                             + "<TVA>" + list.TVA + "</TVA>\n" 
		                             + "<ORIGINAL_PRICE>" +  list.ORIGINAL_PRICE + "</ORIGINAL_PRICE>\n" 
		                             + "<KEY_TRANSACTION>" + escapeXml(list.KEY_TRANSACTION) + "</KEY_TRANSACTION>\n" 
		                             + "<COST_PRICE>"+ list.COST_PRICE + "</COST_PRICE>\n" 
		                             + "</LIST_LINE>\n";
	}

	/**
	 * Appends XML only. It leaves the sales sum, TOTAL_COST and lesTransactions unchanged, so
	 * delivery lines never affect checkSum or TOTAL_SALES. The invoice id goes under
	 * LIV_ID_INVOICE, and TVA and KEY_TRANSACTION are not written.
	 */
	public void addDelivList(Push_TransactionList list) {

	    ibyacurujwe += "<LIST_LINE>\n" + "<INVOICE_TYPE>" + escapeXml(list.INVOICE_TYPE) + "</INVOICE_TYPE>\n" 
		                             + "<NIKI_CODE>" + escapeXml(list.NIKI_CODE) + "</NIKI_CODE>\n" 
		                             + "<CODE_UNI>" + escapeXml(list.CODE_UNI) + "</CODE_UNI>\n" 
		                             + "<NUM_LOT>" + escapeXml(list.NUM_LOT) + "</NUM_LOT>\n" 
		                             + "<BON_LIVRAISON>" + escapeXml(list.BON_LIVRAISON) + "</BON_LIVRAISON>\n"
		                             + "<DATE_EXP>" + escapeXml(list.DATE_EXP) + "</DATE_EXP>\n"
		                             + "<LIV_ID_INVOICE>" + list.ID_INVOICE + "</LIV_ID_INVOICE>\n"
		                             + "<QUANTITY>" + list.QUANTITY + "</QUANTITY>\n" 
		                             + "<SELLING_PRICE>" + list.SELLING_PRICE + "</SELLING_PRICE>\n"
		                             + "<ORIGINAL_PRICE>" + list.ORIGINAL_PRICE + "</ORIGINAL_PRICE>\n" 
		                             + "<COST_PRICE>" + list.COST_PRICE + "</COST_PRICE>\n" 
		                             + "</LIST_LINE>\n";
	}

	/**
	 * Returns text that starts inside a header element and then closes header and request.
	 * Whatever is placed before it must open both elements. BALANCED is computed at call time from
	 * the lines added so far.
	 */
	public String buildTransaction() {
	    return
	    "<ID_CLIENT>" + escapeXml(ID_CLIENT) + "</ID_CLIENT>\n" 
      + "<FIELD_CLIENT>"+ escapeXml(FIELD_CLIENT) +"</FIELD_CLIENT>\n" 
      + "<INVOICE_TYPE>"+ escapeXml(INVOICE_TYPE) + "</INVOICE_TYPE>\n" 
      + "</header>\n" 
      + "<umubiri>\n" 
      + "<ID_INVOICE>" + ID_INVOICE + "</ID_INVOICE>\n" 
      + "<EMPLOYE>" + escapeXml(EMPLOYE) + "</EMPLOYE>\n" 
      + "<HEURE>" + escapeXml(HEURE) + "</HEURE>\n"
      + "<ID_TIER>" + escapeXml(ID_TIER) + "</ID_TIER>\n" 
      + "<NAME_TIER>" + escapeXml(NAME_TIER)+ "</NAME_TIER>\n" 
      + "<GROUP_TIER>" + escapeXml(GROUP_TIER) + "</GROUP_TIER>\n"
      + "<EXT_DATA>" + escapeXml(EXT_DATA) + "</EXT_DATA>\n" 
      + "<MRC>" + escapeXml(MRC) + "</MRC>\n" 
      + "<TIN>" + escapeXml(TIN) + "</TIN>\n" 
      + "<STATUS>" + escapeXml(STATUS) + "</STATUS>\n" 
      + "<REFERENCE>" + escapeXml(REFERENCE)+ "</REFERENCE>\n" 
      + "<TOTAL_A>" + TOTAL_A + "</TOTAL_A>\n" 
      + "<TOTAL_B>" + TOTAL_B + "</TOTAL_B>\n" 
      + "<TOTAL_C>" + TOTAL_C + "</TOTAL_C>\n" 
      + "<TOTAL_D>" + TOTAL_D + "</TOTAL_D>\n" 
      
      + "<TOTAL_E>" + TOTAL_E + "</TOTAL_E>\n" 
      + "<TOTAL_F>" + TOTAL_F + "</TOTAL_F>\n" 
      + "<TOTAL_G>" + TOTAL_G + "</TOTAL_G>\n" 
      + "<TOTAL_H>" + TOTAL_H + "</TOTAL_H>\n"
      
      + "<TAXE_A>" + TAXE_A + "</TAXE_A>\n" 
      + "<TAXE_B>" + TAXE_B + "</TAXE_B>\n" 
      + "<TAXE_C>" + TAXE_C + "</TAXE_C>\n" 
      + "<TAXE_D>" + TAXE_D + "</TAXE_D>\n"
      
      + "<TAXE_E>" + TAXE_E + "</TAXE_E>\n" 
      + "<TAXE_F>" + TAXE_F + "</TAXE_F>\n" 
      + "<TAXE_G>" + TAXE_G + "</TAXE_G>\n" 
      + "<TAXE_H>" + TAXE_H + "</TAXE_H>\n"
      
      + "<TOTAL_SALES>" + checkSumTransactionList + "</TOTAL_SALES>\n" 
      + "<TOTAL_COST>" + TOTAL_COST + "</TOTAL_COST>\n" 
      + "<CASH>" + CASH + "</CASH>\n" 
      + "<CREDIT>" + CREDIT + "</CREDIT>\n" 
      + "<PACKAGE>" + escapeXml(PACKAGE) + "</PACKAGE>\n" 
      + "<BALANCED>" + checkSum() + "</BALANCED>\n" 
      + "<KEY_TRANSACTION>" + escapeXml(KEY_TRANSACTION) + "</KEY_TRANSACTION>\n"
      + "</umubiri>\n" 
      + "<IBYACURUJWE>" + ibyacurujwe + "</IBYACURUJWE>\n" 
      + "</request>";
	}

	/**
	 * Wraps the same body as buildTransaction, plus the LEVY and WITH_HOLDING values, in an
	 * element named by table. For example, "SALES" gives <SALES>...</SALES>. The name is not
	 * escaped, so it must already be a valid XML element name.
	 */
	public String bulkTransaction(String table) {
	    return "<" + table + ">\n" 
        + "<umubiri>\n" 
        + "<ID_CLIENT>" + escapeXml(ID_CLIENT) + "</ID_CLIENT>\n" 
        + "<ID_INVOICE>" + ID_INVOICE + "</ID_INVOICE>\n" 
        + "<EMPLOYE>" + escapeXml(EMPLOYE) + "</EMPLOYE>\n" 
        + "<HEURE>" + escapeXml(HEURE) + "</HEURE>\n" 
        + "<ID_TIER>" + escapeXml(ID_TIER) + "</ID_TIER>\n" 
        + "<NAME_TIER>" + escapeXml(NAME_TIER) + "</NAME_TIER>\n" 
        + "<GROUP_TIER>" + escapeXml(GROUP_TIER) + "</GROUP_TIER>\n" 
        + "<EXT_DATA>" + escapeXml(EXT_DATA) + "</EXT_DATA>\n" 
        + "<MRC>" + escapeXml(MRC) + "</MRC>\n" 
        + "<TIN>" + escapeXml(TIN) + "</TIN>\n" 
        + "<STATUS>" + escapeXml(STATUS) + "</STATUS>\n" 
        + "<REFERENCE>" + escapeXml(REFERENCE) + "</REFERENCE>\n" 
        + "<TOTAL_A>" + TOTAL_A + "</TOTAL_A>\n" 
        + "<TOTAL_B>" + TOTAL_B + "</TOTAL_B>\n" 
        + "<TOTAL_C>" + TOTAL_C + "</TOTAL_C>\n" 
        + "<TOTAL_D>" + TOTAL_D + "</TOTAL_D>\n" 
          
        + "<TOTAL_E>" + TOTAL_E + "</TOTAL_E>\n" 
        + "<TOTAL_F>" + TOTAL_F + "</TOTAL_F>\n" 
        + "<TOTAL_G>" + TOTAL_G + "</TOTAL_G>\n" 
        + "<TOTAL_H>" + TOTAL_H + "</TOTAL_H>\n" 
          
        + "<TAXE_A>" + TAXE_A + "</TAXE_A>\n" 
        + "<TAXE_B>" + TAXE_B + "</TAXE_B>\n" 
        + "<TAXE_C>" + TAXE_C + "</TAXE_C>\n" 
        + "<TAXE_D>" + TAXE_D + "</TAXE_D>\n" 
          
        + "<TAXE_E>" + TAXE_E + "</TAXE_E>\n" 
        + "<TAXE_F>" + TAXE_F + "</TAXE_F>\n"
        + "<TAXE_G>" + TAXE_G + "</TAXE_G>\n"
        + "<TAXE_H>" + TAXE_H + "</TAXE_H>\n"
          
        + "<LEVY_A>" + LEVY_A + "</LEVY_A>\n"
        + "<LEVY_B>" + LEVY_B + "</LEVY_B>\n"
        + "<LEVY_C>" + LEVY_C + "</LEVY_C>\n"
        + "<LEVY_D>" + LEVY_D + "</LEVY_D>\n"
        + "<WITH_HOLDING>" + WITH_HOLDING + "</WITH_HOLDING>\n"
          
        + "<TOTAL_SALES>" + checkSumTransactionList + "</TOTAL_SALES>\n" 
        + "<TOTAL_COST>" + TOTAL_COST + "</TOTAL_COST>\n" 
        + "<CASH>" + CASH + "</CASH>\n" 
        + "<CREDIT>" + CREDIT + "</CREDIT>\n" 
        + "<PACKAGE>" + escapeXml(PACKAGE) + "</PACKAGE>\n" 
        + "<BALANCED>" + checkSum() + "</BALANCED>\n" 
        + "<KEY_TRANSACTION>" + escapeXml(KEY_TRANSACTION) + "</KEY_TRANSACTION>\n"
        + "</umubiri>\n" 
        + "<IBYACURUJWE>" + ibyacurujwe + "</IBYACURUJWE>\n" 
        + "</" + table + ">";
	}

	/**
	 * Writes a short body: ID_CLIENT, LIV_ID_INVOICE and TOTAL rather than the A to H split, with
	 * no BALANCED or sums. It is then followed by whatever addDelivList or addList appended.
	 */
	public String buildDelivTransaction(String table) {
	    return "<" + table + ">\n" 
	          + "<umubiri>\n" 
	          + "<ID_CLIENT>" + escapeXml(ID_CLIENT) + "</ID_CLIENT>\n" 
	          + "<LIV_ID_INVOICE>" + ID_INVOICE + "</LIV_ID_INVOICE>\n" 
	          + "<EMPLOYE>" + escapeXml(EMPLOYE)	+ "</EMPLOYE>\n" 
	          + "<HEURE>" + escapeXml(HEURE) + "</HEURE>\n" 
	          + "<ID_TIER>" + escapeXml(ID_TIER) + "</ID_TIER>\n" 
	          + "<NAME_TIER>" + escapeXml(NAME_TIER) + "</NAME_TIER>\n" 
	          + "<STATUS>" + escapeXml(STATUS) + "</STATUS>\n" 
	          + "<REFERENCE>" + escapeXml(REFERENCE) + "</REFERENCE>\n"
	          + "<TOTAL>" + TOTAL + "</TOTAL>\n" 
	          + "</umubiri>\n" 
	          + "<IBYACURUJWE>" + ibyacurujwe + "</IBYACURUJWE>\n" 
	          + "</" + table + ">";
    }

	public static String escapeXml(String value) {
	    // String.valueOf turns null into the four letters "null", so a missing value never throws
	    // here and appears as that text.
	    String s = String.valueOf(value);
	    StringBuilder sb = new StringBuilder(s.length());
	    // Replaces the five characters XML reserves, one at a time. For example, A&B<1 becomes
	    // A&amp;B&lt;1; other characters pass through unchanged.
	    for (int i = 0; i < s.length(); i++) {
	        char c = s.charAt(i);
	        switch (c) {
	            case '&': sb.append("&amp;"); break;
	            case '<': sb.append("&lt;"); break;
	            case '>': sb.append("&gt;"); break;
	            case '"': sb.append("&quot;"); break;
	            case '\'': sb.append("&apos;"); break;
	            default: sb.append(c);
	        }
	    }
	    return sb.toString();
	}
}
