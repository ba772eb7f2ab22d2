/*
 * Delivery details of an order as EETransaction reads them from <CH>, <TY>, <LA>, <LO>, <ST> and
 * <ZN> and writes them back; CHOIX holds the choice as YES or NO.
 */
package ecommerce;

public class EEDeliveryInfo {

    public String CHOIX;
    public String DELIVERY_TYPE;
    public String LATITUDE;
    public String LONGITUDE;
    public String STREET;
    public String ZONE;

    public EEDeliveryInfo(boolean choix, String DELIVERY_TYPE, String LATITUDE, String LONGITUDE, String STREET, String ZONE) {
        this.CHOIX = choix ? "YES" : "NO";
        this.DELIVERY_TYPE = DELIVERY_TYPE;
        this.LATITUDE = LATITUDE;
        this.LONGITUDE = LONGITUDE;
        this.STREET = STREET;
        this.ZONE = ZONE;
    }
}
