/*
 * One journal entry of APP.CPT_JOURNAL as Rehusle.getExpensesLive reads it, built into XML in
 * Push_Transaction's style: the text starts inside the header, closes it, writes the entry and
 * closes the request.
 */
package SYNC_LIVE;

import static SYNC_LIVE.Push_Transaction.escapeXml;

/**
 * Each field holds one column value as given to the constructor. Nothing is checked or escaped on
 * the way in; escaping happens only in buildTransaction.
 */
public class Push_Expenses {

    String ID_CLIENT;
    String FIELD_CLIENT;
    String INVOICE_TYPE;
    String HEURE;
    String NOM_UTILISATEUR;
    String NUM_TIERS;
    String LIBELLE;
    String COMPTE_DEBIT;
    String COMPTE_CREDIT;
    String ID_JOURNAUX;
    String PROFIT_CENTER;
    /**
     * NUM_JOURNAL and the two amounts are written into the XML as Java prints them, so a debit of
     * 150000 appears as 150000.0.
     */
    int NUM_JOURNAL;
    double MONTANT_DEBIT;
    double MONTANT_CREDIT;

    public Push_Expenses(String ID_CLIENT, String FIELD_CLIENT, String INVOICE_TYPE, String HEURE,
            String NOM_UTILISATEUR, String NUM_TIERS, String LIBELLE, String COMPTE_DEBIT,
            String COMPTE_CREDIT, String ID_JOURNAUX, String PROFIT_CENTER, int NUM_JOURNAL,
            double MONTANT_DEBIT, double MONTANT_CREDIT) {
        this.ID_CLIENT = ID_CLIENT;
        this.FIELD_CLIENT = FIELD_CLIENT;
        this.INVOICE_TYPE = INVOICE_TYPE;
        this.HEURE = HEURE;
        this.NOM_UTILISATEUR = NOM_UTILISATEUR;
        this.NUM_TIERS = NUM_TIERS;
        this.LIBELLE = LIBELLE;
        this.COMPTE_DEBIT = COMPTE_DEBIT;
        this.COMPTE_CREDIT = COMPTE_CREDIT;
        this.ID_JOURNAUX = ID_JOURNAUX;
        this.PROFIT_CENTER = PROFIT_CENTER;
        this.NUM_JOURNAL = NUM_JOURNAL;
        this.MONTANT_DEBIT = MONTANT_DEBIT;
        this.MONTANT_CREDIT = MONTANT_CREDIT;
    }

    /**
     * The text starts with ID_CLIENT rather than an opening tag, so it is only well formed once
     * appended to a request whose header is already open. Every text value goes through escapeXml,
     * so a label such as Rent & <water> arrives as Rent &amp; &lt;water&gt;.
     */
    public String buildTransaction() {
        // The number fields skip escapeXml because an int or double prints only digits, a sign, a
        // point or an exponent, none of which need escaping.
        return "<ID_CLIENT>" + escapeXml(ID_CLIENT) + "</ID_CLIENT>\n"
                + "<FIELD_CLIENT>" + escapeXml(FIELD_CLIENT) + "</FIELD_CLIENT>\n"
                + "<INVOICE_TYPE>" + escapeXml(INVOICE_TYPE) + "</INVOICE_TYPE>\n"
                + "</header>\n"
                + "<umubiri>\n"
                + "<NUM_JOURNAL>" + NUM_JOURNAL + "</NUM_JOURNAL>\n"
                + "<HEURE>" + escapeXml(HEURE) + "</HEURE>\n"
                + "<NOM_UTILISATEUR>" + escapeXml(NOM_UTILISATEUR) + "</NOM_UTILISATEUR>\n"
                + "<NUM_TIERS>" + escapeXml(NUM_TIERS) + "</NUM_TIERS>\n"
                + "<LIBELLE>" + escapeXml(LIBELLE) + "</LIBELLE>\n"
                + "<COMPTE_DEBIT>" + escapeXml(COMPTE_DEBIT) + "</COMPTE_DEBIT>\n"
                + "<COMPTE_CREDIT>" + escapeXml(COMPTE_CREDIT) + "</COMPTE_CREDIT>\n"
                + "<ID_JOURNAUX>" + escapeXml(ID_JOURNAUX) + "</ID_JOURNAUX>\n"
                + "<PROFIT_CENTER>" + escapeXml(PROFIT_CENTER) + "</PROFIT_CENTER>\n"
                + "<MONTANT_DEBIT>" + MONTANT_DEBIT + "</MONTANT_DEBIT>\n"
                + "<MONTANT_CREDIT>" + MONTANT_CREDIT + "</MONTANT_CREDIT>\n"
                + "</umubiri>\n"
                + "</request>";
    }
}
