/*
 * The directory server's answer for one TAG: the endpoint in <URL> and the form variable in
 * <VARIABLE>. ID_COMPANY_BRANCH is the company's DBNAME tag that Igicu writes after
 * <request><header>; each payload then closes the header itself.
 */
package HTTP_URL;

import java.net.HttpURLConnection;

public class GetUrl {

    public String url;
    public String variable;
    public String ID_COMPANY_BRANCH;
    public HttpURLConnection connection;

    public GetUrl(String directoryResponse, String ID_COMPANY) {
        url = Igicu.getTagValue("URL", directoryResponse);
        variable = Igicu.getTagValue("VARIABLE", directoryResponse);
        ID_COMPANY_BRANCH = "<DBNAME>" + ID_COMPANY + "</DBNAME>";
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
