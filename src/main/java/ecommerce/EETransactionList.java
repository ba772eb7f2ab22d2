/*
 * Holds one order line: product codes, requested quantity and price, batch, expiry, free text,
 * delivery note and, when known, cost price and confirmed received quantity. EETransaction fills
 * these fields from parsed <LIN> pieces and writes them back through leXml, whose tag names match
 * the names the parser looks for.
 */
package ecommerce;

public class EETransactionList {

    public String CODE_ISHYIGA;
    public String NIKI_CODE;
    
    public int QUANTITY;
    public int CONFIRMED_RECEIVED_QUANTITY;
    
    public double PRICE;
    public double PRIX_REVIENS;
    public String BATCH;
    public String EXPIRE_DATE;
    public String INFO;
    public String  BON_LIVRAISON;
   
    /**
     * Used when a parsed line carries PRIX_REVIENS and CONFIRMED_RECEIVED_QUANTITY;
     * REQUEST_QUANTITY and REQUEST_PRICE are stored in QUANTITY and PRICE.
     */
    public EETransactionList(String CODE_ISHYIGA, int REQUEST_QUANTITY, double REQUEST_PRICE,
            String BATCH,String EXPIRE_DATE,String INFO,String BON_LIVRAISON,double PRIX_REVIENS,int CONFIRMED_RECEIVED_QUANTITY,String NIKI_CODE) 
    {
        this.CODE_ISHYIGA = CODE_ISHYIGA;
        this.QUANTITY = REQUEST_QUANTITY;
        this.PRICE = REQUEST_PRICE;
        this.BATCH=BATCH;
        this.EXPIRE_DATE=EXPIRE_DATE;
        this.INFO=INFO;
        this.BON_LIVRAISON=BON_LIVRAISON;
        this.PRIX_REVIENS=PRIX_REVIENS;
        this.CONFIRMED_RECEIVED_QUANTITY=CONFIRMED_RECEIVED_QUANTITY;
        this.NIKI_CODE = NIKI_CODE;
    }
    
    /**
     * Leaves PRIX_REVIENS at 0.0 and CONFIRMED_RECEIVED_QUANTITY at 0, and leXml still writes
     * those zeros.
     */
    public EETransactionList(String CODE_ISHYIGA, int REQUEST_QUANTITY, double REQUEST_PRICE,
            String BATCH,String EXPIRE_DATE,String INFO,String BON_LIVRAISON,String NIKI_CODE) 
    {
        this.CODE_ISHYIGA = CODE_ISHYIGA;
        this.QUANTITY = REQUEST_QUANTITY;
        this.PRICE = REQUEST_PRICE;
        this.BATCH=BATCH;
        this.EXPIRE_DATE=EXPIRE_DATE;
        this.INFO=INFO;
        this.BON_LIVRAISON=BON_LIVRAISON;
        this.NIKI_CODE = NIKI_CODE;
    }

    @Override
    public String toString() {
        // Short debug form, for example A12>>3>>250.0>>B7>>null:: when EXPIRE_DATE is null.
        return CODE_ISHYIGA + ">>" + QUANTITY +">>" + PRICE +">>" + BATCH +">>" + EXPIRE_DATE + "::";
    }
    
    /**
     * Writes every field inside one <LIN> element, and EETransaction splits lines on the closing
     * </LIN>. Both extra tags are always present, so a re-parsed line takes the ten-argument path.
     * QUANTITY 3 is written as 3 for Integer.parseInt, and PRICE as 250.0 for Double.parseDouble.
     */
    public String leXml(){
        return "<LIN><CODE_ISHYIGA>"+ CODE_ISHYIGA +"</CODE_ISHYIGA>"+
                    "<NIKI_CODE>"+ NIKI_CODE +"</NIKI_CODE>"+
                    "<QUANTITY>"+ QUANTITY +"</QUANTITY>"+
                    "<PRICE>"+ PRICE +"</PRICE>"+
                    "<BATCH>"+ BATCH +"</BATCH>"+
                    "<EXPIRE_DATE>"+ EXPIRE_DATE +"</EXPIRE_DATE>"+
                    "<BON_LIVRAISON>"+ BON_LIVRAISON +"</BON_LIVRAISON>"+
                    "<PRIX_REVIENS>"+ PRIX_REVIENS +"</PRIX_REVIENS>"+
                    "<CONFIRMED_RECEIVED_QUANTITY>"+ CONFIRMED_RECEIVED_QUANTITY +"</CONFIRMED_RECEIVED_QUANTITY>"+
                    "<INFO>"+ INFO +"</INFO>"
                     + "</LIN>";
    }
    
}
