/*
 * File and upload helpers that Igicu and Transactions call: write keeps a text as a file in a
 * folder, getTime stamps file names, and KoherezaUbubikoLive sends the stock XML to the cloud.
 */
package ecommerce;

import HTTP_URL.Igicu;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Ecommerce {

    /**
     * Writes text to folder/file, creating the folder when it is missing; a failure is only
     * printed, since the callers write from their own error handlers.
     */
    public static void write(String text, String folder, String file) {
        new File(folder).mkdirs();
        try (FileWriter out = new FileWriter(new File(folder, file))) {
            out.write(text);
        } catch (IOException e) {
            System.err.println("write " + folder + "/" + file + " failed " + e);
        }
    }

    /**
     * A timestamp such as 2026-12-24_10-15-30-123, usable in a file name.
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date());
    }

    /**
     * Sends the stock XML under TAG for the company branch and returns the server's answer.
     */
    public static String KoherezaUbubikoLive(String xml, String companyBranch, String TAG) throws Exception {
        return Igicu.kohereza(TAG, companyBranch, xml);
    }
}
