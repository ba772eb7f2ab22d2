/*
 * STAND-IN for the cloud server that HTTP_URL.Igicu talks to; it is not the real service. It holds
 * the directory (which endpoint and form variable serve each TAG) and the endpoints themselves, and
 * works out each answer from what it is sent. Invoices it receives are kept in memory per client,
 * so a Z report is balanced once the day's invoices have arrived.
 * Start: java stubs/CloudStandIn.java <port> <tin port> <taxpayer file>   (0 picks a free port)
 * It prints "LISTENING <port> <tin port>" once it accepts requests. The taxpayer lookup has a port
 * of its own because its path carries the key placeholder as it is, with < and >, which the JDK
 * HttpServer refuses as a request line.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudStandIn {

    /** Received invoices: client:id to {day, total}. */
    static final Map<String, String[]> invoices = new ConcurrentHashMap<>();
    static int emails;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        ServerSocket tinServer = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
        Path taxpayers = Path.of(args[2]);
        int port = server.getAddress().getPort();
        server.createContext("/directory", ex -> answer(ex, 200, directory(tag("TAG", body(ex)), port)));
        server.createContext("/error", ex -> answer(ex, 200, errors(body(ex))));
        server.createContext("/transaction", ex -> answer(ex, 200, transactions(body(ex))));
        server.createContext("/stock", ex -> answer(ex, 200, count(body(ex), "<STOCK_LINE>") + " stock line(s) saved"));
        server.createContext("/zreport", ex -> answer(ex, 200, zreport(body(ex))));
        server.createContext("/email", ex -> answer(ex, 200, email(body(ex))));
        server.start();
        new Thread(() -> {
            while (true) {
                taxpayer(tinServer, taxpayers);
            }
        }).start();
        System.out.println("LISTENING " + port + " " + tinServer.getLocalPort());
    }

    static String directory(String TAG, int port) {
        String path = switch (TAG) {
            case "REPORT_ERROR" -> "error";
            case "PUSH_TRANSACTION_STORE_NEW" -> "transaction";
            case "INSERT_STOCK_STORE_NEW" -> "stock";
            case "PUSH_CHECKSUM_ZDREPORT" -> "zreport";
            default -> TAG.contains("EMAIL") ? "email" : null;
        };
        if (path == null) {
            return "<ERROR>NO SERVICE FOR TAG " + TAG + "</ERROR>";
        }
        return "<URL>http://localhost:" + port + "/" + path + "</URL><VARIABLE>" + (path.equals("email") ? "EMAIL" : "DATA") + "</VARIABLE>";
    }

    static String errors(String body) {
        int saved = 0;
        for (String error : body.split("</error>")) {
            if (error.contains("<error>") && !tag("DESI", error).isEmpty()) {
                saved++;
            }
        }
        return saved == 0 ? "No error saved" : saved + " Error(s) saved successful";
    }

    /** One TRANSACTION per invoice, refund or delivery block, as Transactions.updateResponse reads it. */
    static String transactions(String body) {
        String type = tag("INVOICE_TYPE", body);
        String client = tag("ID_CLIENT", body);
        StringBuilder out = new StringBuilder();
        for (String block : body.split("</" + type + ">")) {
            if (!block.contains("<umubiri>")) {
                continue;
            }
            String lines = count(block, "<LIST_LINE>") + " LINE(S)";
            if (block.contains("<LIV_ID_INVOICE>")) {
                out.append("<TRANSACTION><LIV_ID_INVOICE>").append(tag("LIV_ID_INVOICE", block))
                        .append("</LIV_ID_INVOICE><RESULT_LIV_INVOICE_MESSAGE>RECEIVED ").append(lines)
                        .append("</RESULT_LIV_INVOICE_MESSAGE></TRANSACTION>");
                continue;
            }
            String id = tag("ID_INVOICE", block);
            double total = 0;
            for (char c = 'A'; c <= 'H'; c++) {
                total += Double.parseDouble(tag("TOTAL_" + c, block));
            }
            if (type.equals("INVOICE")) {
                invoices.put(client + ":" + id, new String[]{tag("HEURE", block).substring(0, 10), "" + total});
            }
            String result = tag("BALANCED", block).equals("true") ? "SAVED " : "SAVED UNBALANCED ";
            out.append("<TRANSACTION><ID_INVOICE>").append(id).append("</ID_INVOICE><RESULT_INVOICE_MESSAGE>")
                    .append(result).append(lines).append("</RESULT_INVOICE_MESSAGE></TRANSACTION>");
        }
        return out.toString();
    }

    /** Balanced when the invoices received for the client and day match the report's count and total. */
    static String zreport(String body) {
        String client = tag("ID_CLIENT", body), day = tag("CURRENTDATE", body);
        int received = 0;
        double total = 0;
        for (Map.Entry<String, String[]> invoice : invoices.entrySet()) {
            if (invoice.getKey().startsWith(client + ":") && invoice.getValue()[0].equals(day)) {
                received++;
                total += Double.parseDouble(invoice.getValue()[1]);
            }
        }
        boolean balanced = tag("NUMBER_INVOICES", body).equals("" + received)
                && Math.abs(total - Double.parseDouble(tag("TOTAL", body))) < 0.01;
        return "<CURRENTDATE>" + day + "</CURRENTDATE><RECEIVED>" + received + "</RECEIVED><RECEIVED_TOTAL>" + total
                + "</RECEIVED_TOTAL><ISBALANCED>" + (balanced ? "BALANCED" : "UNBALANCED") + "</ISBALANCED>";
    }

    static synchronized String email(String body) {
        emails++;
        return "<EMAIL_ID>" + emails + "</EMAIL_ID><LENGTH>" + (body.length() - "EMAIL=".length()) + "</LENGTH><STATUS>QUEUED</STATUS>";
    }

    /** GET .../getGRADataByTin/<key>/<tin>: the taxpayer's line of the file (TIN,NAME,ADDRESS) as JSON. */
    static void taxpayer(ServerSocket tinServer, Path taxpayers) {
        try (Socket socket = tinServer.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String path = in.readLine().split(" ")[1];
            while (!in.readLine().isEmpty()) {
                // the request headers are not needed
            }
            String tin = path.substring(path.lastIndexOf('/') + 1), status = "404 Not Found", json = "{\"ERROR\":\"TIN NOT FOUND\"}";
            for (String line : Files.readAllLines(taxpayers)) {
                String[] f = line.split(",");
                if (f[0].equals(tin)) {
                    status = "200 OK";
                    json = "{\"TIN\":\"" + f[0] + "\",\"NAME\":\"" + f[1] + "\",\"ADDRESS\":\"" + f[2] + "\"}";
                }
            }
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
        } catch (IOException | RuntimeException e) {
            System.err.println("taxpayer lookup failed " + e);
        }
    }

    static String tag(String tag, String xml) {
        int start = xml.indexOf("<" + tag + ">");
        if (start < 0) {
            return "";
        }
        start += tag.length() + 2;
        int end = xml.indexOf("</" + tag + ">", start);
        return end < 0 ? xml.substring(start) : xml.substring(start, end);
    }

    static int count(String text, String piece) {
        return text.split(piece, -1).length - 1;
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    }

    static void answer(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
