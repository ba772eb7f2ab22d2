/*
 * Holds one line item as public fields. Push_Transaction.addList reads them to update its sales
 * and cost sums and to write a LIST_LINE element, and addDelivList reads them to write a LIST_LINE
 * element only.
 */
package SYNC_LIVE;

public class Push_TransactionList {

	public String ID_CLIENT;
	public String FIELD_CLIENT;
	public String INVOICE_TYPE;
	public String KEY_TRANSACTION;
	public String CODE_UNI;
	public String NUM_LOT;
	public String BON_LIVRAISON;
	public String DATE_EXP;
	public String NIKI_CODE;

	/**
	 * ID_INVOICE and QUANTITY are written into the line XML; QUANTITY also multiplies both prices
	 * in addList.
	 */
	public int ID_INVOICE;
	public int QUANTITY;

	public double SELLING_PRICE;
	public double COST_PRICE;
	public double TVA;
	public double ORIGINAL_PRICE;
	
	/**
	 * Arguments are positional and several share a type: two ints and four doubles in a row.
	 * Swapping, say, COST_PRICE and SELLING_PRICE still compiles but changes the sales and cost
	 * sums. The nikiCode argument comes last.
	 */
	public Push_TransactionList(
			String ID_CLIENT, String FIELD_CLIENT, String INVOICE_TYPE,
			String KEY_TRANSACTION, String CODE_UNI, String NUM_LOT,
			String BON_LIVRAISON, String DATE_EXP, int ID_INVOICE,
			int QUANTITY, double SELLING_PRICE, double COST_PRICE, double TVA, double ORIGINAL_PRICE, String nikiCode) {

		this.ID_CLIENT = ID_CLIENT;
		this.FIELD_CLIENT = FIELD_CLIENT;
		this.INVOICE_TYPE = INVOICE_TYPE;
		this.KEY_TRANSACTION = KEY_TRANSACTION;
		this.CODE_UNI = CODE_UNI;
		this.NUM_LOT = NUM_LOT;
		this.BON_LIVRAISON = BON_LIVRAISON;
		this.DATE_EXP = DATE_EXP;
		this.ID_INVOICE = ID_INVOICE;
		this.QUANTITY = QUANTITY;
		this.SELLING_PRICE = SELLING_PRICE;
		this.COST_PRICE = COST_PRICE;
		this.TVA = TVA;
		this.ORIGINAL_PRICE = ORIGINAL_PRICE;
		this.NIKI_CODE = nikiCode;
	}

}
