/*
 * Collects the live stock lines of one client, as Rehusle.getStockLive reads them, and builds them
 * into one XML upload in Push_Transaction's style: the text starts inside the header, closes it,
 * lists one STOCK_LINE per lot and closes the request.
 */
package SYNC_LIVE;

import static SYNC_LIVE.Push_Transaction.escapeXml;

public class Push_Inventory {

    String ID_CLIENT;
    String PACKAGE;
    /**
     * XML of every line added so far, in call order.
     */
    String ibicuruzwa = "";

    public Push_Inventory(String ID_CLIENT, String PACKAGE) {
        this.ID_CLIENT = ID_CLIENT;
        this.PACKAGE = PACKAGE;
    }

    public void addStock(String CODE, String LOT, String DATE_EXP, String DEPOT, String BON_LIVRAISON,
            int QTY_LIVE, double PRIX_VENTE, double PRIX_REVIENT, String FOURNISSEUR, String FABRICANT) {
        ibicuruzwa += "<STOCK_LINE>\n"
                + "<CODE>" + escapeXml(CODE) + "</CODE>\n"
                + "<LOT>" + escapeXml(LOT) + "</LOT>\n"
                + "<DATE_EXP>" + escapeXml(DATE_EXP) + "</DATE_EXP>\n"
                + "<DEPOT>" + escapeXml(DEPOT) + "</DEPOT>\n"
                + "<BON_LIVRAISON>" + escapeXml(BON_LIVRAISON) + "</BON_LIVRAISON>\n"
                + "<QTY_LIVE>" + QTY_LIVE + "</QTY_LIVE>\n"
                + "<PRIX_VENTE>" + PRIX_VENTE + "</PRIX_VENTE>\n"
                + "<PRIX_REVIENT>" + PRIX_REVIENT + "</PRIX_REVIENT>\n"
                + "<FOURNISSEUR>" + escapeXml(FOURNISSEUR) + "</FOURNISSEUR>\n"
                + "<FABRICANT>" + escapeXml(FABRICANT) + "</FABRICANT>\n"
                + "</STOCK_LINE>\n";
    }

    public String buildXml() {
        return "<ID_CLIENT>" + escapeXml(ID_CLIENT) + "</ID_CLIENT>\n"
                + "<PACKAGE>" + escapeXml(PACKAGE) + "</PACKAGE>\n"
                + "</header>\n"
                + "<STOCK>\n" + ibicuruzwa + "</STOCK>\n"
                + "</request>";
    }
}
