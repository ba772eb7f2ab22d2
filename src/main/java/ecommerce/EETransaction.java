/*
 * Holds one transaction exchanged as a hand-built tag string: a header with initiator, receiver,
 * payment and amount fields, optional delivery details, and a list of EETransactionList order
 * lines. An object is built in one of three ways: from field values, by parsing such a string, or
 * as an empty placeholder that carries only a total. Parsing goes through the static getTagValue,
 * which takes the text between the first opening tag of a name and the closing tag after it; item
 * lines are cut apart on </LIN>. koraUrutondeXml and koraUrutondeXmlTrace turn the fields back
 * into a tag string by asking each line for its leXml, and toString gives a one-line summary whose
 * layout depends on the type and reference.
 */
package ecommerce;

import HTTP_URL.Igicu;

import java.util.Date;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public class EETransaction {
    /**
     * The UBYAKA pair is written out as ID_INITIATOR and USER_INITIATOR, and the UBITANZE pair as
     * ID_RECEIVER and USER_RECEIVER; the two-argument XML constructor reads them back from those
     * same tags.
     */
    public String ID_COMPANY_BRANCH_UBYAKA;
    public String GLOBAL_ACCOUNT_UBYAKA;

    public String ID_COMPANY_BRANCH_UBITANZE;
    public String GLOBAL_ACCOUNT_UBITANZE;
    
    public String TIME;
    public String TRANSACTION_ID;
    public String TRANSACTION_TYPE;
    public String PAYMENT_STATUS;
    public String PAYMENT_TYPE;
    public String PAYMENT_CARD_ID;
    
    /**
     * Order lines, kept in insertion order. Every constructor sets this list, but the full-field
     * one stores whatever the caller passes, and it must not be null when either serializer
     * iterates it.
     */
    public LinkedList<EETransactionList> laCommande;
    public String holdStock;
    
    /**
     * When serialized, amounts appear in Java's default double text, e.g. 1500.0, which is the
     * form Double.parseDouble reads back in the XML constructors.
     */
    public double TRANSACTION_AMOUNT ;
    public double TRANSACTION_TAXES ;
    
    public String INFO_1;
    public String INFO_2;
    
    public String TRANSACTION_ID_UBITANZE;
    public String MSG_UBITANZE;
    /**
     * RECEIVED_XML is set only by the two-argument XML constructor, and RESPONSE_XML only by
     * koraUrutondeXml, not by the trace variant.
     */
    public String RECEIVED_XML;
    public String RESPONSE_XML;
    
    public EEDeliveryInfo DELIVERY_INFO;
    public String CLIENT_GRP;
    public String TRANSACTION_CODE;
    /**
     * Starts true, and only the single-amount constructor sets it to false; toString then prints a
     * placeholder instead of transaction data.
     */
    public boolean ndimuzima=true;
    /**
     * None of the constructors here set transId or REFERENCE. toString uses them only when
     * TRANSACTION_TYPE contains neither APPY nor TRADE and REFERENCE is non-empty.
     */
    public int transId;
    
    public String REFERENCE;
    /**
     * In the two-argument XML constructor, DISCOUNT keeps the raw tag text and is never parsed as
     * a number, so an absent tag leaves it as an empty string.
     */
    public String DISCOUNT;
    
    /**
     * These patient and prescriber fields, together with ID_RECEIVER and USER_RECEIVER, are filled
     * only by the one-argument XML constructor, and neither serializer writes them.
     */
    public  String ID_PATIENT;
    public  String PATIENT_NAMES;
    public  String PATIENT_DOB;
    public  String PATIENT_EMP;
    public  String PATIENT_PHONE_NUMBER;
    
    public  String ID_RECEIVER;
    public  String USER_RECEIVER;
    public  String PRESCRIPTION_ID;
    public  String PRESCRIBER_NAME;
    public  String COUNCIL_NUMBER;
    public  String PRESCRIBER_PHONE_NUMBER;
    public  String HEALTH_FACILITY_NAME;
    
    /**
     * Builds the placeholder form: only the total and an empty line list are set, every string
     * field stays null, and ndimuzima becomes false so that toString reports the object as empty.
     */
    public EETransaction(double totale)
    {
    TRANSACTION_AMOUNT = totale;
    laCommande = new LinkedList<EETransactionList>();
    ndimuzima =false;
    }
    
    /**
     * Copies each argument into its field, with CLIENT_GROUP going to CLIENT_GRP and deliveryInfo
     * to DELIVERY_INFO. RECEIVED_XML, RESPONSE_XML, DISCOUNT, TRANSACTION_CODE, REFERENCE and the
     * prescription fields stay null.
     */
    public EETransaction(
            String ID_COMPANY_BRANCH_UBYAKA,
            String GLOBAL_ACCOUNT_UBYAKA,
            String ID_COMPANY_BRANCH_UBITANZE,
            String GLOBAL_ACCOUNT_UBITANZE,
            String TIME,
            String TRANSACTION_ID,
            String TRANSACTION_TYPE,
            String PAYMENT_STATUS,
            String PAYMENT_TYPE,
            String PAYMENT_CARD_ID,
            double TRANSACTION_AMOUNT,
            double TRANSACTION_TAXES,
            String INFO_1,
            String INFO_2,
            String TRANSACTION_ID_UBITANZE,
            String MSG_UBITANZE,
            String CLIENT_GROUP,
            LinkedList<EETransactionList> laCommande,
            EEDeliveryInfo deliveryInfo) 
    {
        this.TRANSACTION_TAXES = TRANSACTION_TAXES;
        this.TRANSACTION_AMOUNT = TRANSACTION_AMOUNT;
        this.ID_COMPANY_BRANCH_UBYAKA=ID_COMPANY_BRANCH_UBYAKA;
        this.PAYMENT_CARD_ID=PAYMENT_CARD_ID;
        this.GLOBAL_ACCOUNT_UBYAKA=GLOBAL_ACCOUNT_UBYAKA;
        this.ID_COMPANY_BRANCH_UBITANZE=ID_COMPANY_BRANCH_UBITANZE;
        this.GLOBAL_ACCOUNT_UBITANZE=GLOBAL_ACCOUNT_UBITANZE;
        this.TIME=TIME;
        this.TRANSACTION_ID=TRANSACTION_ID;
        this.TRANSACTION_TYPE=TRANSACTION_TYPE;
        this.PAYMENT_STATUS=PAYMENT_STATUS;
        this.PAYMENT_TYPE=PAYMENT_TYPE;
        this.INFO_1=INFO_1;
        this.INFO_2=INFO_2;
        this.TRANSACTION_ID_UBITANZE=TRANSACTION_ID_UBITANZE;
        this.MSG_UBITANZE=MSG_UBITANZE;
        this.DELIVERY_INFO=deliveryInfo;
        this.CLIENT_GRP = CLIENT_GROUP;
        // Stores the list reference as given, so later changes made through the caller's list show
        // up in this transaction.
        this.laCommande=laCommande;
    }
    
    /**
     * Each header field is the text of the first matching tag anywhere in xml. A missing tag
     * becomes an empty string rather than null.
     */
    public EETransaction(String xml,String headerTag){
        System.out.println("+++++++++++++++++++++     "+xml);
        RECEIVED_XML = xml;
        ID_COMPANY_BRANCH_UBYAKA = getTagValue("ID_INITIATOR", xml);
        System.out.println("----------     "+ID_COMPANY_BRANCH_UBYAKA);
        GLOBAL_ACCOUNT_UBYAKA = getTagValue("USER_INITIATOR", xml);
        ID_COMPANY_BRANCH_UBITANZE=getTagValue("ID_RECEIVER", xml);
        GLOBAL_ACCOUNT_UBITANZE=getTagValue("USER_RECEIVER", xml);
        System.out.println("----------------    "+GLOBAL_ACCOUNT_UBITANZE);
        
       
        TIME=getTagValue("TIME", xml);
        TRANSACTION_ID=getTagValue("TRANSACTION_ID", xml);
        TRANSACTION_TYPE=getTagValue("TRANSACTION_TYPE", xml);
        PAYMENT_STATUS=getTagValue("PAYMENT_STATUS", xml);
        PAYMENT_TYPE=getTagValue("PAYMENT_TYPE", xml);
        PAYMENT_CARD_ID=getTagValue("PAYMENT_CARD_ID", xml);
        System.out.println("----------     "+PAYMENT_CARD_ID);
        // TRANSACTION_TAXES and TRANSACTION_AMOUNT must be present and numeric. An absent tag
        // yields an empty string, Double.parseDouble then throws NumberFormatException, and
        // nothing here catches it, so construction fails.
        TRANSACTION_TAXES=Double.parseDouble(getTagValue("TRANSACTION_TAXES", xml));
        TRANSACTION_AMOUNT=Double.parseDouble(getTagValue("TRANSACTION_AMOUNT", xml));
        INFO_1=getTagValue("INFO_1", xml);
        INFO_2=getTagValue("INFO_2", xml);
        TRANSACTION_ID_UBITANZE=getTagValue("TRANSACTION_ID_UBITANZE", xml);
        MSG_UBITANZE=getTagValue("MSG_UBITANZE", xml);
        CLIENT_GRP=getTagValue("CLIENT_GROUP", xml);
        
        DISCOUNT = getTagValue("DISCOUNT", xml);
        TRANSACTION_CODE =getTagValue("TRANSACTION_CODE", xml);
        System.out.println("here is discount value: "+ DISCOUNT);
        
        System.out.println("DELIVERY ----------     "+getTagValue("CH", xml));
        // A delivery block is always built here, even when the message has none. CH counts as
        // chosen only when its text is exactly YES, so an absent CH gives false and the other
        // parts become empty strings.
        DELIVERY_INFO = new EEDeliveryInfo(getTagValue("CH", xml).equals("YES"),
                            getTagValue("TY", xml),
                            getTagValue("LA", xml),
                            getTagValue("LO", xml),
                                getTagValue("ST", xml),
                                getTagValue("ZN", xml));
        laCommande = new LinkedList<EETransactionList>();
       
       // Item lines are read from the ITEMSLINE element, which koraUrutondeXmlTrace writes but
       // koraUrutondeXml does not. If ITEMSLINE is missing, the text is empty, split returns a
       // single empty piece, and no line gets added.
       String ITEMSLINE = getTagValue("ITEMSLINE", xml);
       System.out.println("ITEMSLINE   "+ITEMSLINE);
        // Splitting on </LIN> leaves each piece holding one line's tags after its opening <LIN>,
        // and String.split drops trailing empty pieces. For example, <LIN>…</LIN><LIN>…</LIN>
        // gives two pieces.
        String[] spList = ITEMSLINE.split("</LIN>");
         System.out.println("+++++++++++++++++++++ spList.length    "+spList.length);
       for (int i = 0; i < spList.length;i++){
            String ss = spList[i];
            System.out.println("+++++++++++++++++++++ ss   "+ss);
               
                String CODE_ISHYIGA = getTagValue("CODE_ISHYIGA", ss);
                String NIKI_CODE = getTagValue("NIKI_CODE", ss);
                String QUANTITY = getTagValue("QUANTITY", ss);
                String PRICE = getTagValue("PRICE", ss);
                String BATCH = getTagValue("BATCH", ss);
                String EXPIRE_DATE = getTagValue("EXPIRE_DATE", ss);
                 String INFO = getTagValue("INFO", ss);
                 String BON_LIVRAISON = getTagValue("BON_LIVRAISON", ss);
                 // Pieces that contain both words use the ten-argument line constructor, and lines
                 // written by leXml always carry both tags. This is a plain substring test, so the
                 // words appearing anywhere in the piece, even inside a value, also select this
                 // branch.
                 if(ss.contains("PRIX_REVIENS") && ss.contains("CONFIRMED_RECEIVED_QUANTITY")){
                     String PRIX_REVIENS = getTagValue("PRIX_REVIENS", ss);
                     String CONFIRMED_RECEIVED_QUANTITY = getTagValue("CONFIRMED_RECEIVED_QUANTITY", ss);
                     try{
                         // Pieces without a <QUANTITY> tag, such as whitespace after the last
                         // </LIN>, are skipped without any message.
                         if(ss.contains("<QUANTITY>")){
                            laCommande.add(new EETransactionList(CODE_ISHYIGA,Integer.parseInt(QUANTITY),
                                Double.parseDouble(PRICE),BATCH,EXPIRE_DATE,INFO,BON_LIVRAISON,Double.parseDouble(PRIX_REVIENS),Integer.parseInt(CONFIRMED_RECEIVED_QUANTITY),NIKI_CODE));
                         }
                     }catch(NumberFormatException nb){
                         // A bad number drops only this line; for example, QUANTITY 2.5 or an
                         // empty PRICE throws. The error is printed, a modal dialog shows the
                         // zero-based piece index and the raw text, and the loop moves on to the
                         // next piece.
                         System.err.println(">>>>>>>>>>"+nb);
                         JOptionPane.showMessageDialog(null, i +" LINE INVALID "+ ss);
                     }
                 }
                 else{
                     System.out.println(".....Prix de revien et quantite confirme recue n'est pas necessary sur cette object");
                    
                     try{
                         if(ss.contains("<QUANTITY>")){
                            // The eight-argument constructor leaves PRIX_REVIENS and
                            // CONFIRMED_RECEIVED_QUANTITY at their zero defaults.
                            laCommande.add(new EETransactionList(CODE_ISHYIGA,Integer.parseInt(QUANTITY),
                                Double.parseDouble(PRICE),BATCH,EXPIRE_DATE,INFO,BON_LIVRAISON,NIKI_CODE));
                         }
                     }catch(NumberFormatException nb){
                         System.err.println(">>>>>>>>>>"+nb);
                         JOptionPane.showMessageDialog(null, i +" LINE INVALID "+ ss);
                     }
                 }
                  System.out.println(QUANTITY+"    +++++++++++++++++++++ PRICE   "+PRICE);
        }
    }
    /**
     * Parses a prescription message: patient, receiver and prescriber fields, amounts and lines.
     * Unlike the other XML constructor, it does not set RECEIVED_XML, the initiator fields, the
     * payment fields, DISCOUNT or DELIVERY_INFO, which all stay null.
     */
    public EETransaction(String xml) {
        ID_PATIENT = getTagValue("ID_PATIENT", xml);
        PATIENT_NAMES = getTagValue("PATIENT_NAMES", xml);
        PATIENT_DOB = getTagValue("PATIENT_DOB", xml);
        PATIENT_EMP = getTagValue("PATIENT_EMP", xml);
        PATIENT_PHONE_NUMBER = getTagValue("PATIENT_PHONE_NUMBER", xml);
        
        ID_RECEIVER = getTagValue("ID_RECEIVER", xml);
        USER_RECEIVER = getTagValue("USER_RECEIVER", xml);
        TIME = getTagValue("TIME", xml);
        PRESCRIPTION_ID = getTagValue("PRESCRIPTION_ID", xml);
        TRANSACTION_TYPE = getTagValue("TRANSACTION_TYPE", xml);
        PRESCRIBER_NAME = getTagValue("PRESCRIBER_NAME", xml);
        
        COUNCIL_NUMBER = getTagValue("COUNCIL_NUMBER", xml);
        PRESCRIBER_PHONE_NUMBER = getTagValue("PRESCRIBER_PHONE_NUMBER", xml);
        HEALTH_FACILITY_NAME = getTagValue("HEALTH_FACILITY_NAME", xml);
        // As in the other XML constructor, missing or non-numeric taxes or amount make the
        // constructor throw NumberFormatException.
        TRANSACTION_TAXES = Double.parseDouble(getTagValue("TRANSACTION_TAXES", xml));
        TRANSACTION_AMOUNT = Double.parseDouble(getTagValue("TRANSACTION_AMOUNT", xml));
        
        TRANSACTION_ID = getTagValue("TRANSACTION_ID", xml);
        INFO_1 = getTagValue("INFO_1", xml);
        INFO_2 = getTagValue("INFO_2", xml);
        CLIENT_GRP = getTagValue("CLIENT_GROUP", xml);
        laCommande = new LinkedList<EETransactionList>();
       
       String ITEMSLINE = getTagValue("ITEMSLINE", xml);
       System.out.println("ITEMSLINE   "+ITEMSLINE);
        String[] spList = ITEMSLINE.split("</LIN>");
         System.out.println("+++++++++++++++++++++ spList.length    "+spList.length);
       for (int i = 0; i < spList.length;i++){
            String ss = spList[i];
            System.out.println("+++++++++++++++++++++ ss   "+ss);
                String CODE_ISHYIGA = getTagValue("CODE_ISHYIGA", ss);
                String NIKI_CODE = getTagValue("NIKI_CODE", ss);
                String QUANTITY = getTagValue("QUANTITY", ss);
                String PRICE = getTagValue("PRICE", ss);
                String BATCH = getTagValue("BATCH", ss);
                String EXPIRE_DATE = getTagValue("EXPIRE_DATE", ss);
                // Each line's TVA value goes into the INFO slot and BON_LIVRAISON gets an empty
                // string. Cost price and confirmed quantity are not read here, so they stay zero.
                String TVA = getTagValue("TVA", ss);
                
                 try{
                     if(ss.contains("<QUANTITY>")){
                        laCommande.add(new EETransactionList(CODE_ISHYIGA,Integer.parseInt(QUANTITY),
                            Double.parseDouble(PRICE),BATCH,EXPIRE_DATE,TVA,"",NIKI_CODE));
                     }
                 }catch(NumberFormatException nb){
                     System.err.println(">>>>>>>>>>"+nb);
                     JOptionPane.showMessageDialog(null, i +" LINE INVALID "+ ss);
                 }
        }
    }
    
    /**
     * Returns the text between the first <tag> and the next </tag>; for example, PRICE in
     * <LIN><PRICE>12.5</PRICE></LIN> gives 12.5. If there is no closing tag, everything after the
     * opening tag is returned. String.split treats both delimiters as regular expressions, so a
     * tag name containing regex metacharacters would be read as a pattern.
     */
    public static String getTagValue(String tag, String xmlData) {
        String tagValue = "ERROR";
        try {

            String[] splitStart = xmlData.split("<" + tag + ">");
            // String.split drops trailing empty strings. Input made only of the opening tag
            // therefore gives length zero, and input where the tag is absent or comes last gives
            // length one; both cases return an empty string.
            if (splitStart.length == 0) {
                return "";
            }
            if (splitStart.length == 1) {
                return "";
            }
            String[] splitEnd = splitStart[1].split("</" + tag + ">", -1);
            tagValue = splitEnd[0];

        } catch (Throwable ex) {
             // Any throwable, including a NullPointerException for null xmlData, becomes a return
             // value that starts with ERROR and is followed by the exception text, so callers
             // always get a non-null string.
             System.err.println(ex + " : ");
            tagValue = "ERROR " + ex ;
        }
        return tagValue;
    }
    
    /**
     * Writes the header fields and ends them with </header>, then writes all lines and ends with
     * </request>. Neither element is opened here, so the caller supplies the opening part. Null
     * fields appear as the text null, and the result is also kept in RESPONSE_XML.
     */
    public String koraUrutondeXml(){
        String laCmde = "<ID_INITIATOR>"+ID_COMPANY_BRANCH_UBYAKA+"</ID_INITIATOR>"+
                "<USER_INITIATOR>"+GLOBAL_ACCOUNT_UBYAKA+"</USER_INITIATOR>"+
                "<ID_RECEIVER>"+ID_COMPANY_BRANCH_UBITANZE+"</ID_RECEIVER>"+
                "<USER_RECEIVER>"+GLOBAL_ACCOUNT_UBITANZE+"</USER_RECEIVER>"+
                "<TIME>"+TIME+"</TIME>"+
                "<TRANSACTION_ID>"+TRANSACTION_ID+"</TRANSACTION_ID>"+
                "<TRANSACTION_TYPE>"+TRANSACTION_TYPE+"</TRANSACTION_TYPE>"+
                "<PAYMENT_STATUS>"+PAYMENT_STATUS+"</PAYMENT_STATUS>"+
                "<PAYMENT_TYPE>"+PAYMENT_TYPE+"</PAYMENT_TYPE>"+
                "<PAYMENT_CARD_ID>"+PAYMENT_CARD_ID+"</PAYMENT_CARD_ID>"+
                "<TRANSACTION_TAXES>"+TRANSACTION_TAXES+"</TRANSACTION_TAXES>"+
                "<TRANSACTION_AMOUNT>"+TRANSACTION_AMOUNT+"</TRANSACTION_AMOUNT>"+
                "<INFO_1>"+INFO_1+"</INFO_1>"+
                "<INFO_2>"+INFO_2+"</INFO_2>"+
                "<MSG_UBITANZE>"+MSG_UBITANZE+"</MSG_UBITANZE>"+
                "<TRANSACTION_ID_UBITANZE>"+TRANSACTION_ID_UBITANZE+"</TRANSACTION_ID_UBITANZE>"+
                "<CLIENT_GROUP>"+CLIENT_GRP+"</CLIENT_GROUP>";
        
        // Delivery tags are written only when DELIVERY_INFO is set; when they are absent, the XML
        // constructor reads CH as not chosen.
        if(DELIVERY_INFO != null){
            laCmde +=       "<DELIVERY_INFO>"
                        +   "<CH>"+DELIVERY_INFO.CHOIX+"</CH>"
                        +   "<TY>"+DELIVERY_INFO.DELIVERY_TYPE+"</TY>"
                        +   "<LA>"+DELIVERY_INFO.LATITUDE+"</LA>"
                        +   "<LO>"+DELIVERY_INFO.LONGITUDE+"</LO>"
                        +   "<ST>"+DELIVERY_INFO.STREET+"</ST>"
                        +   "<ZN>"+DELIVERY_INFO.ZONE+"</ZN>"
                        +   "</DELIVERY_INFO>";
        }
        
        laCmde += "</header>";

        String liste = "";

        // Lines follow </header> directly, with no ITEMSLINE wrapper, each one a <LIN> element
        // produced by leXml.
        for (EETransactionList CMD : laCommande) {
            liste += CMD.leXml();
        }
        String resp = laCmde + liste + "</request>";
        RESPONSE_XML = resp;
        return resp;
    }
    /**
     * Gives the same header and delivery output as koraUrutondeXml, but leaves out CLIENT_GROUP,
     * wraps the lines in ITEMSLINE so the XML constructors can read them back, and does not store
     * the result in RESPONSE_XML.
     */
    public String koraUrutondeXmlTrace(){
        String laCmde = "<ID_INITIATOR>"+ID_COMPANY_BRANCH_UBYAKA+"</ID_INITIATOR>"+
                "<USER_INITIATOR>"+GLOBAL_ACCOUNT_UBYAKA+"</USER_INITIATOR>"+
                "<ID_RECEIVER>"+ID_COMPANY_BRANCH_UBITANZE+"</ID_RECEIVER>"+
                "<USER_RECEIVER>"+GLOBAL_ACCOUNT_UBITANZE+"</USER_RECEIVER>"+
                "<TIME>"+TIME+"</TIME>"+
                "<TRANSACTION_ID>"+TRANSACTION_ID+"</TRANSACTION_ID>"+
                "<TRANSACTION_TYPE>"+TRANSACTION_TYPE+"</TRANSACTION_TYPE>"+
                "<PAYMENT_STATUS>"+PAYMENT_STATUS+"</PAYMENT_STATUS>"+
                "<PAYMENT_TYPE>"+PAYMENT_TYPE+"</PAYMENT_TYPE>"+
                "<PAYMENT_CARD_ID>"+PAYMENT_CARD_ID+"</PAYMENT_CARD_ID>"+
                "<TRANSACTION_TAXES>"+TRANSACTION_TAXES+"</TRANSACTION_TAXES>"+
                "<TRANSACTION_AMOUNT>"+TRANSACTION_AMOUNT+"</TRANSACTION_AMOUNT>"+
                "<INFO_1>"+INFO_1+"</INFO_1>"+
                "<INFO_2>"+INFO_2+"</INFO_2>"+
                "<MSG_UBITANZE>"+MSG_UBITANZE+"</MSG_UBITANZE>"+
                "<TRANSACTION_ID_UBITANZE>"+TRANSACTION_ID_UBITANZE+"</TRANSACTION_ID_UBITANZE>";
        
        if(DELIVERY_INFO != null){
            laCmde +=       "<DELIVERY_INFO>"
                        +   "<CH>"+DELIVERY_INFO.CHOIX+"</CH>"
                        +   "<TY>"+DELIVERY_INFO.DELIVERY_TYPE+"</TY>"
                        +   "<LA>"+DELIVERY_INFO.LATITUDE+"</LA>"
                        +   "<LO>"+DELIVERY_INFO.LONGITUDE+"</LO>"
                        +   "<ST>"+DELIVERY_INFO.STREET+"</ST>"
                        +   "<ZN>"+DELIVERY_INFO.ZONE+"</ZN>"
                        +   "</DELIVERY_INFO>";
        }
        
        laCmde += "</header><ITEMSLINE>";

        String liste = "";

        for (EETransactionList CMD : laCommande) {
            liste += CMD.leXml();
        }
        return laCmde + liste + "</ITEMSLINE></request>";
    }

   
    @Override
    public String toString() {
        // The amount text comes from Igicu.setVirgule with the arguments 1 and 0.0051. It is
        // computed before the placeholder check, so it runs even for empty objects.
        String amountSet = Igicu.setVirgule(TRANSACTION_AMOUNT, 1, 0.0051);
        if(!ndimuzima)
        {
        return "HEY I M EMPTY @ " +new Date().toLocaleString();
        }
        String display;
        // TRANSACTION_TYPE must be non-null here because contains is called on it. The XML
        // constructors always supply a string, but the full-field constructor takes whatever is
        // passed. A type such as TRADE_IN yields id | initiator | amount | time | status | client
        // group.
        if(TRANSACTION_TYPE.contains("APPY") || TRANSACTION_TYPE.contains("TRADE"))
        {
         display =  TRANSACTION_ID + " | " + ID_COMPANY_BRANCH_UBYAKA + " | " + amountSet + " | " + TIME + " | " + PAYMENT_STATUS + " | " + CLIENT_GRP;
        }
        else if(REFERENCE != null && !REFERENCE.equals(""))
        {
            // Reached only when the type contains neither APPY nor TRADE and REFERENCE is
            // non-empty; transId prints 0 unless it was assigned from outside.
            display = transId + " | " + TRANSACTION_TYPE + " | " + REFERENCE + " | " + amountSet;
        }
        else{
        // The fallback layout: id, initiator, amount and time, separated by single spaces.
        display = TRANSACTION_ID + " " + ID_COMPANY_BRANCH_UBYAKA + " " + amountSet +  " " +TIME;
        }
        return display;
    }
    
}
