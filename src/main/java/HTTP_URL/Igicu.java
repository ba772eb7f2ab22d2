/*
 * Sends request strings to a cloud service in two HTTP steps: a POST to a directory server names
 * the endpoint for a TAG, and a second POST carries the caller's payload there. The joined reply
 * lines come back as one string. Directory servers are listed in urutambi.xml. On a timeout or any
 * other failure, getURL logs it, stores a message in the static error field, advances the static
 * urlIndex and tries the next server. Each sender resets urlIndex to 0, calls getURL, writes its
 * body and only then reads the reply. The class also holds AES/CBC helpers with Base64 text, a
 * split-based tag reader and money formatting.
 */
package HTTP_URL;

import ecommerce.Ecommerce;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;

public class Igicu {

    /**
     * Position in the lesServer() list that the failover code in getURL advances; it is static and
     * shared by all callers, and each sender sets it back to 0 before a new exchange.
     */
    static int urlIndex = 0;
    /**
     * Message from the last getURL failure, assigned only in getURL's catch blocks; senders put it
     * in front of " NULL RESULT" when getURL returns null.
     */
    static String error = "";

    public static String gusukuraInteruro(String text) {
        String cleaned;
        // Null or empty text returns the marker "Invalid text..." rather than null.
        if (text == null || text.equals("")) {
            return "Invalid text...";
        }
        // Applied to the whole form body "variable=value", so a '&' in the payload becomes "and"
        // and cannot start a second form field; '$', quote and ';' are dropped. Example: "a&b;c"
        // becomes "aandbc".
        cleaned = text.replace("&", "and").replace("$", "").replace("'", "").replace(";", "");
        return cleaned;
    }

    /**
     * Encrypts text with AES in CBC mode with PKCS5 padding and returns Base64 text. The UTF-8 key
     * must be 16, 24 or 32 bytes and the IV exactly 16 bytes, or init throws; any failure is
     * printed and "" is returned, while null or empty text returns "Invalid text...".
     */
    public static String GuhishaAmagambo(String text, String key, String initial) {

        String ijamboRihishe = "";
        if (text == null || text.equals("")) {
            return "Invalid text...";
        }

        try {
            IvParameterSpec iv;
            iv = new IvParameterSpec(initial.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            // The plain text uses the platform default charset while key and IV use UTF-8;
            // GuhishuraAmagambo decodes with the default charset too, so both ends need the same
            // one.
            byte[] encrypted = cipher.doFinal(text.getBytes());
            ijamboRihishe = Base64.encodeBase64String(encrypted);
        } catch (Exception ex) {
            System.out.println(ex);
        }
        return ijamboRihishe;

    }

    /**
     * Performs the same steps as GuhishaAmagambo; main calls this one.
     */
    public static String GuhishaAmagambo2(String text, String key, String initial) {

        String ijamboRihishe = "";
        if (text == null || text.equals("")) {
            return "Invalid text...";
        }

        try {
            IvParameterSpec iv;
            iv = new IvParameterSpec(initial.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] encrypted = cipher.doFinal(text.getBytes());
            ijamboRihishe = Base64.encodeBase64String(encrypted);
        } catch (Exception ex) {
            System.out.println(ex);
        }
        return ijamboRihishe;

    }

    /**
     * Reverses GuhishaAmagambo: Base64 decode, then AES/CBC decrypt with the same key and IV. A
     * wrong key, wrong IV or damaged input ends in the catch block and returns "".
     */
    public static String GuhishuraAmagambo(String textTodecrypt, String key, String initial) {

        String original = "";

        if (textTodecrypt == null || textTodecrypt.equals("")) {
            return "Invalid text...";
        }

        try {
            IvParameterSpec iv;
            iv = new IvParameterSpec(initial.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] decrypted = cipher.doFinal(Base64.decodeBase64(textTodecrypt.getBytes()));
            original = new String(decrypted);
        } catch (Exception ex) {
            System.out.println(ex);
        }
        return original;

    }

    /**
     * Sends valuetosend as the value of the form field named by the resolved GetUrl, without
     * passing it through gusukuraInteruro, and returns the reply lines joined without line breaks.
     */
    public static String koherezaEmail(String TAG, String valuetosend, String ID_COMPANY_BRANCH) throws Exception {
        urlIndex = 0;
        // With an empty password getURL adds no 2ND_GEN_ headers.
        GetUrl gu = getURL(urlIndex, TAG, ID_COMPANY_BRANCH, "");
        String line2 = "NULL RESULT";
        if (gu != null) {
            String val = gu.variable + "=" + valuetosend;
            // The body must be written and closed before getInputStream is called;
            // HttpURLConnection sends the request at that point and accepts no more output
            // afterwards.
            try (DataOutputStream out = new DataOutputStream(gu.connection.getOutputStream())) {
                out.writeBytes(val);
                out.flush();
            } catch (Exception e) {
                System.out.println("Unable to send email because:" + e);

            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(gu.connection.getInputStream()))) {
                String line;
                // The first line is read on its own so line2 does not start with "null"; if the
                // reply is empty, readLine returns null and that null is what the method returns.
                line2 = in.readLine();
                while ((line = in.readLine()) != null) {
                    line2 += line;
                }

            } catch (Exception e) {
                System.out.println("Unable to receive data because:" + e);

            }
        } else {
            // After a failed lookup this yields the stored error text followed by " NULL RESULT".
            line2 = error + " " + line2;
        }

        return line2;
    }

    /**
     * Same exchange as the three-argument koherezaEmail, but the endpoint lookup goes through the
     * proxy variant of getURL.
     */
    public static String koherezaEmail(String TAG, String valuetosend, String ID_COMPANY_BRANCH, int proxyPort, String proxyIp) throws Exception {
        urlIndex = 0;
        GetUrl gu = getURL(urlIndex, TAG, ID_COMPANY_BRANCH, proxyPort, proxyIp);
        String line2 = "NULL RESULT";
        if (gu != null) {
            String val = gu.variable + "=" + valuetosend;
            try (DataOutputStream out = new DataOutputStream(gu.connection.getOutputStream())) {
                out.writeBytes(val);
                out.flush();
            } catch (Exception e) {
                System.out.println("Unable to send email because:" + e);

            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(gu.connection.getInputStream()))) {
                String line;
                line2 = in.readLine();
                while ((line = in.readLine()) != null) {
                    line2 += line;
                }

            } catch (Exception e) {
                System.out.println("Unable to receive data because:" + e);

            }
        } else {
            line2 = error + " " + line2;
        }

        return line2;
    }

    /**
     * Main sender: the payload's PASSWORD_KEY element feeds getURL, the body is cleaned by
     * gusukuraInteruro, and send or receive failures are logged through Ecommerce.write before the
     * method returns whatever was read.
     */
    public static String kohereza(String TAG, String dbname, String valuetosend) throws Exception {
        urlIndex = 0;
        // getTagValue returns "" when the element is absent, and getURL then skips the password
        // headers.
        String password = getTagValue("PASSWORD_KEY", valuetosend);
        // Only whether a password was found is printed, never its value.
        System.out.println("password " + (password.isEmpty() ? "" : "****"));
        GetUrl gu = getURL(urlIndex, TAG, dbname, password);
        System.out.println("GUGUUUUUUUUUUUUUUUUUUUUUUUUUUUUU  " + gu);
        String line2 = "NULL RESULT";
        String line;
        if (gu != null) {
            String val;
            // The body is sent as is when the resolved field is not DATA or the TAG is one of
            // these six; otherwise a request and header opening with gu.ID_COMPANY_BRANCH goes
            // before the payload, and no closing tags are added here.
            if (!gu.variable.equals("DATA") || TAG.equals("GET_MRC") || TAG.equals("GET_EMAIL_PENDING") || TAG.equals("INEZA_GET_PARTENER_ID") || TAG.equals("GET_UDL_ITEM_ONE")
                    || TAG.equals("GET_HUMANOID_DATA") || TAG.equals("NIKI_GET_PROMOTION_LIST")) {
                val = gusukuraInteruro(gu.variable + "=" + valuetosend);

            } else {
                val = gusukuraInteruro(gu.variable + "=<request><header>" + gu.ID_COMPANY_BRANCH + valuetosend);
            }

            System.out.println("  FLUSH 2 ----- \n " + val);
            try (DataOutputStream out = new DataOutputStream(gu.connection.getOutputStream())) {
                out.writeBytes(val);
                out.flush();
            } catch (Exception e) {
                // The log entry carries the version, TAG and the full body; the name passed starts
                // with the literal text TAG, not the tag value, followed by Ecommerce.getTime()
                // and .xml.
                Ecommerce.write(getCercleVersion() + "\n" + TAG + "\n" + val + "\nUnable to send data because:" + e, "CERCLE", "TAG" + Ecommerce.getTime() + ".xml");
                System.out.println("Unable to send data because:" + e);

            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(gu.connection.getInputStream()))) {

                line2 = in.readLine();

                while ((line = in.readLine()) != null) {
                    line2 += line;
                }

            } catch (Exception e) {
                Ecommerce.write(getCercleVersion() + "\n" + TAG + "\n" + val + "\nUnable to receive data because:" + e, "CERCLE", "TAG" + Ecommerce.getTime() + ".xml");
                System.out.println("Unable to receive data because:" + e);

            }
        } else {
            line2 = error + " " + line2;
        }

        return line2;
    }

    /**
     * With a proxy address the lookup uses the proxy getURL and no password is read; without one
     * the lookup matches the three-argument kohereza. Either way send builds and posts the body.
     */
    public static String kohereza(String TAG, String dbname, String valuetosend, int proxyPort, String proxyIp) throws Exception {
        urlIndex = 0;
        GetUrl gu = null;
        if (proxyIp != null) {
            gu = getURL(urlIndex, TAG, dbname, proxyPort, proxyIp);
        } else {
            String password = getTagValue("PASSWORD_KEY", valuetosend);
            gu = getURL(urlIndex, TAG, dbname, password);
        }
        return send(gu, TAG, valuetosend);
    }

    /**
     * Shares kohereza's body handling except that it ignores gu.variable and exempts only four
     * TAGs from the header prefix, so GET_HUMANOID_DATA and NIKI_GET_PROMOTION_LIST get the prefix
     * here but not in kohereza.
     */
    private static String send(GetUrl gu, String TAG, String valuetosend) {
        String line2 = "NULL RESULT";

        if (gu != null) {
            String val;
            if (!TAG.equals("GET_MRC") && !TAG.equals("GET_EMAIL_PENDING") && !TAG.equals("INEZA_GET_PARTENER_ID") && !TAG.equals("GET_UDL_ITEM_ONE")) {
                val = gusukuraInteruro(gu.variable + "=<request><header>" + gu.ID_COMPANY_BRANCH + valuetosend);

            } else {
                val = gusukuraInteruro(gu.variable + "=" + valuetosend);
            }

            try (DataOutputStream out = new DataOutputStream(gu.connection.getOutputStream())) {
                out.writeBytes(val);
                out.flush();
            } catch (Exception e) {
                Ecommerce.write(getCercleVersion() + "\n" + TAG + "\n" + val + "\nUnable to send data because:" + e, "CERCLE", "TAG" + Ecommerce.getTime() + ".xml");
                System.out.println("Unable to send data because:" + e);

            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(gu.connection.getInputStream()))) {

                line2 = in.readLine();
                String line;
                while ((line = in.readLine()) != null) {
                    line2 += line;
                }
            } catch (Exception e) {
                Ecommerce.write(getCercleVersion() + "\n" + TAG + "\n" + val + "\nUnable to receive data because:" + e, "CERCLE", "TAG" + Ecommerce.getTime() + ".xml");
                System.out.println("Unable to receive data because:" + e);

            }
        } else {
            line2 = error + " " + line2;
        }

        return line2;

    }

    /**
     * Fetches data for the identifier in valuetosend with a plain GET; the key and the identifier
     * go both into the path and into the auth_key and tin_number headers.
     */
    public static String oherezaNtaTag(String url, String valuetosend) throws Exception {

        String key = "<GRA_AUTH_KEY>";
        String toSend = url +"/v1.1/getGRADataByTin/"+key+"/"+valuetosend;

        URL siteUrl = new URL(toSend);
        HttpURLConnection connection = (HttpURLConnection) siteUrl.openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("auth_key", key);
        connection.setRequestProperty("tin_number", valuetosend);

        // getResponseCode sends the request, and its IOException is not caught here but reaches
        // the caller; any status other than 200 returns "".
        int responseCode = connection.getResponseCode();
        String response = "";
        if (responseCode == 200) { // SUCCESS CODE MEANS SERVER RESPONSE IS SUCCESFUUL 
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String readLine;
            while ((readLine = in.readLine()) != null) {
                response += readLine;
            }
            in.close();
            System.out.println("JSON String Result updated>>>>>" + response);
        } else {
            System.out.println("GET NOT WORKED");
        }

        return response;
    }

    /**
     * Builds its message from lesServer(), so the file is read again and an index outside the
     * returned array throws.
     */
    static void showURLError(int index, String error) {
        String msg = "Unable to communicate with cloud(Cercle) \n "
                + index + "   " + lesServer()[index] + " \n servers because" + error + "\n" + "\n"
                + "CONTACT NORTHWIND TEAM";

        JOptionPane.showConfirmDialog(null, msg,
                " FAIL TO REACH NORTHWIND CLOUD SERVICE", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Returns the text between the first <tag> and the next </tag> after it, with no handling of
     * nesting or attributes; split treats the tag text as a regular expression.
     */
    public static String getTagValue(String tag, String xmlData) {

        // A null input gives this marker string, which getURL checks for before using a password.
        if (xmlData == null) {
            return "NULL XML DATA";
        }
        try {
            // Example: tag A in "x<A>5</A>y" splits into "x" and "5</A>y", and the second split
            // leaves "5".
            String[] splitStart = xmlData.split("<" + tag + ">");
            // split drops trailing empty strings, so input that is only "<A>" gives length 0 and
            // input without <A> gives length 1; both count as an absent element.
            if (splitStart.length == 0) {
                return "";
            }
            if (splitStart.length == 1) {
                return "";
            }
            // With no closing tag the rest of the string is returned. An empty element at the very
            // end, such as "<A></A>", leaves nothing to index and lands in the catch, which
            // returns "ERROR " plus the exception.
            String[] splitEnd = splitStart[1].split("</" + tag + ">");
            return splitEnd[0];

        } catch (Throwable ex) {
            System.err.println(ex + " : ");
            return "ERROR " + ex;
        }

    }

    /**
     * A missing tag gives "" and an error result gives "ERROR ...", both of which fail parsing;
     * every parse failure shows a dialog and returns -1.
     */
    public static double getTagValueDouble(String tag, String xmlData) {
        double val = 0;
        try {
            val = Double.parseDouble(getTagValue(tag, xmlData));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(null, tag + " value not a Double ");
            System.err.println(ex + " : ");
            return -1;
        }
        return val;
    }

    /**
     * Same pattern as getTagValueDouble for long values.
     */
    public static long getTagValueLong(String tag, String xmlData) {
        long val = 0;
        try {
            val = Long.parseLong(getTagValue(tag, xmlData));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(null, tag + " value not a long ");
            System.err.println(ex + " : ");
            return -1;
        }
        return val;
    }

    /**
     * Same pattern as getTagValueDouble for int values.
     */
    public static int getTagValueInteger(String tag, String xmlData) {
        int tagval = -1;
        try {
            tagval = Integer.parseInt(getTagValue(tag, xmlData));

        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(null, tag + " value not a number ");
            System.err.println(ex + " : " + tag);
            return -1;
        }
        return tagval;
    }

    // Asks the directory server for the endpoint handling TAG and prepares a POST connection to it.
    public static GetUrl getURL(int index, String TAG, String ID_COMPANY, String password) {

        System.out.println(TAG + "   getURLgetURLgetURLgetURLgetURL  " + ID_COMPANY);
        String[] lesServeur = lesServer();

        try {
            String URLresponseServer = "";
            // URLresponseServer is still empty here, so only the index bound decides; an index
            // past the end skips the block and returns null.
            if (URLresponseServer.equals("") && index < lesServeur.length) {

                String url = lesServeur[index];
                // Only the local copy moves; the catch blocks use the static urlIndex to name the
                // failed server and pick the next one.
                index++;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                // Connect and read each wait up to 60000 ms; a timeout raises
                // SocketTimeoutException and leads to the next server.
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    // The directory request names only the TAG and the company database; the reply
                    // text goes whole to the GetUrl constructor.
                    String tagoMago = ("    <request>  <header> <TAG>" + TAG + "</TAG> " + "    <DBNAME>" + ID_COMPANY + "</DBNAME> </header> </request> ");
                    out.writeBytes("DATA=" + tagoMago);
                    out.flush();
                }
                String line = "";
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    while ((line = in.readLine()) != null) {
                        URLresponseServer += line;
                    }
                }

                GetUrl geto = new GetUrl(URLresponseServer, ID_COMPANY);
                // openConnection does not connect yet, so method and headers can still be set; the
                // caller writes the body and thereby starts the request.
                HttpURLConnection connRespo = (HttpURLConnection) new URL(geto.url).openConnection();

                // For 2ND_GEN_ TAGs, a password found in the payload becomes the Content-Type
                // header, together with fixed user and password headers.
                if (TAG.contains("2ND_GEN_") && password != null && !password.equals("") && !password.equals("NULL XML DATA")) {
                    connRespo.setRequestProperty("Content-Type", password);
                    connRespo.setRequestProperty("user", "<USER>");
                    connRespo.setRequestProperty("password", "<PASSWORD>");
                }

                // These five TAGs get a fixed Content-Type; the user and password headers are left
                // out when the directory URL contains one particular host name.
                if (TAG.equals("GET_TRANSACTION_LAST_STORE") || TAG.equals("PUSH_TRANSACTION_STORE_NEW")
                        || TAG.equals("INSERT_STOCK_STORE_NEW") || TAG.equals("PUSH_CHECKSUM_ZDREPORT") || TAG.equals("NIKI_GET_PROMOTION_LIST")) {
                    connRespo.setRequestProperty("Content-Type", "<CONTENT_TYPE_KEY>");

                    if (!url.contains("evatgra.com")) {
                        connRespo.setRequestProperty("user", "<USER>");
                        connRespo.setRequestProperty("password", "<PASSWORD>");
                    }

                }

                connRespo.setRequestMethod("POST");
                connRespo.setConnectTimeout(60000);
                connRespo.setReadTimeout(60000);
                connRespo.setDoOutput(true);
                connRespo.setDoInput(true);
                geto.setConnection(connRespo);
                return geto;
            }
        } catch (SocketTimeoutException ee) {
            System.out.println(ee);
            error = "CERCLE TIMEOUT WHILE COMMUNICATING NORTHWIND SERVERS";
            Ecommerce.write(getCercleVersion() + " " + TAG + "NORTHWIND CLOUD SERVER ERROR ON " + lesServeur[urlIndex] + "\n" + error + "\n" + ee, "CERCLE", TAG + "_GET_URL_TIMEOUT_" + Ecommerce.getTime() + ".txt");
            urlIndex++;
            if (urlIndex < lesServeur.length) {
                return swicthServer(urlIndex, error, TAG, ID_COMPANY);
            }
        } catch (Throwable ex) {
            System.out.println(ex);
            error = "ERROR WHILE COMMUNICATING NORTHWIND SERVERS";
            Ecommerce.write(getCercleVersion() + " " + TAG + "NORTHWIND CLOUD SERVER ERROR ON " + lesServeur[urlIndex] + "\n" + error + "\n" + ex, "CERCLE", TAG + "_GET_URL_THROWABLE_" + Ecommerce.getTime() + ".txt");

            urlIndex++;
            if (urlIndex < lesServeur.length) {
                return swicthServer(urlIndex, error, TAG, ID_COMPANY);
            }
        }
        // Reached once every server has failed, or when index already starts past the list.
        return null;

    }

    // Reads the directory server URLs from urutambi.xml, falling back to the default server.
    public static String[] lesServer() {
        BufferedReader entree = null;

        try {
            File productFile = new File("urutambi.xml");
            String xml = "";

            entree = new BufferedReader(new FileReader(productFile));

            // Lines are joined without separators, so an element may be split across lines in the
            // file.
            for (String ligne = entree.readLine(); ligne != null; ligne = entree.readLine()) {
                xml += ligne;
            }
            // An empty file falls back to the single default; a non-empty one always yields five
            // entries, and a missing url_n tag leaves "" in that slot.
            if (xml.equals("")) {
                return new String[]{"https://vsdc.northwind.example/api/test/getag.php"};

            } else {
                return new String[]{getTagValue("url_1", xml), getTagValue("url_2", xml),
                    getTagValue("url_3", xml), getTagValue("url_4", xml), getTagValue("url_5", xml)};

            }
        } catch (FileNotFoundException ex) {
            // A missing file shows a dialog and is logged, then the method returns the same
            // default after the finally block.
            JOptionPane.showConfirmDialog(null, "URUTAMBI!");
            Logger.getLogger(Igicu.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Igicu.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (entree != null) {
                    entree.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(Igicu.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return new String[]{"https://vsdc.northwind.example/api/test/getag.php"};
    }

    /**
     * Reads the same file as lesServer but returns the main_page_bwe value, with the same default
     * for an empty or missing file; a file without that tag gives "".
     */
    public static String MainPage() {
        BufferedReader entree = null;

        try {
            File productFile = new File("urutambi.xml");
            String xml = "";

            entree = new BufferedReader(new FileReader(productFile));

            for (String ligne = entree.readLine(); ligne != null; ligne = entree.readLine()) {
                xml += ligne;
            }
            if (xml.equals("")) {
                return "https://vsdc.northwind.example";

            } else {
                return getTagValue("main_page_bwe", xml);

            }
        } catch (FileNotFoundException ex) {
            JOptionPane.showConfirmDialog(null, "URUTAMBI!");
            Logger.getLogger(Igicu.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Igicu.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (entree != null) {
                    entree.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(Igicu.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return "https://vsdc.northwind.example";
    }

    /**
     * Proxy variant of getURL: same directory lookup and endpoint set-up, without the password or
     * TAG-specific headers, and failover calls this method again with the same proxy instead of
     * using swicthServer.
     */
    public static GetUrl getURL(int index, String TAG, String ID_COMPANY, int proxyPort, String proxyIp) {
        String[] lesServeur = lesServer();
        int timeOutMillis = 60000;
        int readTimeOutMillis = 60000;
        try {
            String URLresponseServer = "";
            if (URLresponseServer.equals("") && index < lesServeur.length) {
                String url = lesServeur[index];

                index++;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // These are process-wide system properties, not settings of this one connection,
                // and they stay set after the call returns.
                System.setProperty("http.proxySet", "true");
                System.setProperty("http.proxyHost", proxyIp);
                System.setProperty("http.proxyPort", proxyPort + "");

                connection.setRequestMethod("POST");
                connection.setConnectTimeout(timeOutMillis);
                connection.setReadTimeout(readTimeOutMillis);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    String tagoMago = ("    <request>  <header> <TAG>" + TAG + "</TAG> " + "    <DBNAME>" + ID_COMPANY + "</DBNAME> </header> </request> ");
                    out.writeBytes("DATA=" + tagoMago);
                    out.flush();
                }
                String line = "";
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    while ((line = in.readLine()) != null) {
                        URLresponseServer += line;
                    }
                }

                GetUrl geto = new GetUrl(URLresponseServer, ID_COMPANY);
                HttpURLConnection connRespo = (HttpURLConnection) new URL(geto.url).openConnection();

                connRespo.setRequestMethod("POST");
                connRespo.setConnectTimeout(timeOutMillis);
                connRespo.setReadTimeout(readTimeOutMillis);
                connRespo.setDoOutput(true);
                connRespo.setDoInput(true);
                geto.setConnection(connRespo);
                return geto;
            }
        } catch (SocketTimeoutException ee) {
            System.out.println(ee);
            error = "CERCLE TIMEOUT WHILE COMMUNICATING NORTHWIND SERVERS";
            Ecommerce.write(getCercleVersion() + " " + TAG + " NORTHWIND CLOUD SERVER ERROR ON " + lesServeur[urlIndex] + "\n" + error + "\n" + ee, "CERCLE", TAG + "_GET_URL_TIMEOUT_" + Ecommerce.getTime() + ".txt");
            urlIndex++;
            if (urlIndex < lesServeur.length) {
                return getURL(urlIndex, TAG, ID_COMPANY, proxyPort, proxyIp);
            }

        } catch (Throwable ex) {
            System.out.println(ex);
            error = "ERROR WHILE COMMUNICATING NORTHWIND SERVERS";
            Ecommerce.write(getCercleVersion() + " " + TAG + " NORTHWIND CLOUD SERVER ERROR ON " + lesServeur[urlIndex] + "\n" + error + "\n" + ex, "CERCLE", TAG + "_GET_URL_THROWABLE_" + Ecommerce.getTime() + ".txt");
            urlIndex++;
            if (urlIndex < lesServeur.length) {
                return getURL(urlIndex, TAG, ID_COMPANY, proxyPort, proxyIp);
            }

        }
        return null;

    }

    /**
     * response is fixed at 0, which equals JOptionPane.YES_OPTION, so this always calls getURL at
     * index with an empty password; since getURL calls it on failure, each failed server adds one
     * level of recursion until the list ends.
     */
    public static GetUrl swicthServer(int index, String error, String TAG, String ID_COMPANY) {
        int response = 0;
        if (response == JOptionPane.YES_OPTION) {
            return getURL(index, TAG, ID_COMPANY, "");
        } else {
            return null;
        }

    }

    /**
     * This text starts every log entry written by this class.
     */
    public static String getCercleVersion() {
        return "Circle Version: 4.0.0";
    }

    /**
     * Rounds to two decimals and drops the grouping commas; 1234.567 becomes "1234.57".
     */
    public static String setSansVirgule(double frw) {
        return setVirgule(frw, 1, 0.005).replaceAll(",", "");
    }

    /**
     * Formats frw with two decimals and thousands commas. When arr is exactly 0.005 it is added
     * first, so the truncation below rounds half up: 1234.567 becomes 1234.572 and then
     * "1,234.57".
     */
    public static String setVirgule(double frw, int NEG, double arr) {

        if (arr == 0.005) {
            frw += 0.005;
        }

        // new BigDecimal(double) keeps the exact binary value, so 2.5 prints as "2.5" but 0.1
        // prints as a long expansion of digits.
        BigDecimal big = new BigDecimal(frw);
        String getBigString = big.toString();
        // The point is swapped for ';' because split takes a regular expression, in which '.'
        // would match every character.
        getBigString = getBigString.replace('.', ';');
        String sp[] = getBigString.split(";");
        String decimal = "";
        if (sp.length > 1) {
            decimal = sp[1];
        }
        // No fraction or a lone 0 gives .00, a lone digit d gives .d0 (2.5 gives .50), and
        // anything longer is cut to two digits without rounding.
        if (decimal.equals("") || (decimal.length() == 1 && decimal.equals("0"))) {

            decimal = ".00";
        } else if (decimal.length() == 1 && !decimal.equals("0")) {
            decimal = "." + decimal + "0";

        } else {
            decimal = "." + decimal.substring(0, 2);
        }

        String toret = setVirgule(sp[0]) + decimal;

        // NEG of -1 makes a positive amount print with a minus sign; a negative frw keeps its own
        // sign from BigDecimal.
        if (NEG == -1 && frw > 0) {
            toret = "-" + toret;
        }
        return toret;
    }

    /**
     * Walks the characters from the right, putting a comma before the 4th, 7th and later ones,
     * then reverses the result: "1234567" builds "765,432,1" and becomes "1,234,567".
     */
    public static String setVirgule(String frw) {

        String setString = "";
        int k = 0;
        for (int i = frw.length() - 1; i >= 0; i--) {
            k++;
            if (((k - 1) % 3) == 0 && (k - 1) != 0) {
                setString += ",";

            }
            setString += frw.charAt(i);

        }
        return inverse(setString);

    }

    /**
     * Returns frw with its characters in reverse order.
     */
    static String inverse(String frw) {
        String l = "";

        for (int i = frw.length() - 1; i >= 0; i--) {
            l += frw.charAt(i);
        }
        return l;

    }

    /**
     * Same rounding and truncation as setVirgule without the commas, parsed back to a double;
     * 1234.567 gives the double nearest 1234.57.
     */
    public static double arrondir(double frw,int NEG,double arr) {
      if(arr == 0.005)frw+=0.005;
        BigDecimal big=new BigDecimal(frw);
        String getBigString=big.toString();
        getBigString=getBigString.replace('.', ';');
        String sp[]=getBigString.split(";");
        String decimal = "";
        if (sp.length > 1) {
            decimal = sp[1];
        }
        if(decimal.equals("") || (decimal.length()==1 && decimal.equals("0"))) {
            
            decimal=".00";
        }else if(decimal.length()==1 && !decimal.equals("0")) {
                 decimal = "." + decimal+ "0";
    
            }else{
           decimal = "." + decimal.substring(0, 2);
            }
        String toret=sp[0]+decimal;
        if (NEG == -1 && frw > 0) toret = "-" + toret;
        return Double.parseDouble(toret);
    }
    
        /**
         * Decrypts line10 with GuhishuraAmagambo using key and a fixed 16-character IV; an empty
         * input or key returns "" without decrypting, and a failed decryption also gives "".
         */
        public static String rock(String line10,String key) {
        String derbyPwd="";
        if(!line10.isEmpty() && !key.isEmpty()){
        derbyPwd = Igicu.GuhishuraAmagambo(line10, key, "ABCDEFGHIJKLMNOP");
        System.out.println(" ************************************** ");
        }
        return derbyPwd;
    }
    
      /**
       * Prints the Base64 encryption of a sample credential string, made with GuhishaAmagambo2 and
       * the same fixed IV as rock, so rock with the same key turns the output back into the input.
       */
      public static void main(String[] args) {
        try {
            String line ="user=sa;password=<PASSWORD>";

            System.out.println(GuhishaAmagambo2(line, "<AES_KEY>", "ABCDEFGHIJKLMNOP"));
        } catch (Exception ex) {
            Logger.getLogger(Igicu.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
