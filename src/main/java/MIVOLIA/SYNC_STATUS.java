/*
 * Result of one push to the cloud: what was pushed, under which action, and the server's response.
 */
package MIVOLIA;

public class SYNC_STATUS {

    public String TABLE;
    public String ACTION;
    public String TITLE;
    public String response = "";

    public SYNC_STATUS(String TABLE, String ACTION, String TITLE) {
        this.TABLE = TABLE;
        this.ACTION = ACTION;
        this.TITLE = TITLE;
    }
}
