/*
 * Lists the files the repository holds for one serial number. run() posts the payload to the
 * ListWithChecksum operation, reads the reply line by line and turns each line into a SyrFile kept
 * in files. execute() then reports whether the whole exchange finished. Because run fills files,
 * it holds results only after execute returns.
 */
package cynoNia;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.util.Vector;

public class SyrCommandList extends SyrCommand {

    private Vector files = new Vector();
    public Vector getFiles() {
        return files;
    }

    public SyrCommandList(SyrProperties payload, SyrProperties control) {
        super(payload, control);
    }

    public void run() {
        // Status starts false, so any early exit or exception leaves execute() returning false.
        getControl().setProperty("status", Boolean.toString(false));
        try {
            HttpURLConnection con = null;
            String url = getControl().getPropertyString("url");
            con = openHttpUrlConnection(url);
            if  (con != null) {
                BufferedOutputStream bos = getConOutputStream(con);
                if  (bos != null) {
                    byte[] out = null;
                    if (this.getControl().propertyEquals("method","HTTPPost")) {
                        out = this.httpPostBuffer();
                    } else if (this.getControl().propertyEquals("method","Soap")) {
                        out = this.SoapBuffer();
                    }
                    bos.write(out);
                    bos.flush();
                    bos.close();

                    BufferedInputStream bis = this.getConInputStream(con);
                    if  (bis != null) {
                        int data = 0;
                        // Reply lines end in \n, and each byte is cast straight to a char. Text
                        // after the last newline is not parsed, and lines that SyrFile returns as
                        // null are skipped.
                        int endl = "\n".charAt(0);
                        StringBuffer sb = new StringBuffer();
                        while ((data = bis.read()) != -1) {
                            if  (data == endl) {
                                // process the file information responded
                                SyrFile f = SyrFile.newInstance(sb.toString());
                                if  (f != null) {
                                    files.add(f);
                                }
                                sb = new StringBuffer();
                            } else {
                                sb.append((char) data);
                            }
                        }
                        bis.close();

                        con.disconnect();

                        // Status is set only after the whole reply has been read.
                        getControl().setProperty("status", Boolean.toString(true));
                    }
                }
            }
        } catch (Exception e) {
            Logger.report(e);
        }

    }

    public static SyrProperties getControlProperties() {
        return SyrCommand.initControlProperties("ListWithChecksum");
    }

    /**
     * The payload has one field, sn, which stays unknown until it is replaced.
     */
    public static SyrProperties getPayloadProperties() {
        SyrProperties sp = new SyrProperties();
        sp.add(new SyrField("sn", "unknown"));
        sp.setExpandEnabled(false);
        return sp;
    }
}
