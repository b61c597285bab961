/*
 * Base for request threads that talk to the repository web service over HTTP. Each command holds
 * two property sets: the payload, whose visible fields are sent as the request body, and the
 * control, which holds the service address, operation, derived url, chunk and buffer sizes,
 * transfer method and a status flag. A subclass supplies run(); execute() starts the thread, waits
 * for it and reads the status it left in the control set. The remaining methods are helpers for
 * building request bodies, opening connections, reading files in chunks, saving responses to files
 * and optionally recording what was sent.
 */
package cynoNia;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;

public class SyrCommand extends Thread {
    private SyrProperties payload;
    private SyrProperties control;
        
    /**
     * Default control set for one operation. The constructor recomputes url and bufferSize, and
     * status stays false until a run succeeds.
     */
    public static SyrProperties initControlProperties(String method) {
        SyrProperties sp = new SyrProperties();
        sp
                .add(new SyrField("service",
                        "http://syr-repository.example/syrfilemgr/syrfilemgr.asmx"));
        sp.add(new SyrField("operation", method));
        sp.add(new SyrField("url", "unknown"));
        sp.add(new SyrField("blocks", "512"));
        sp.add(new SyrField("bufferSize", "-1"));
        sp.add(new SyrField("method", "HTTPPost"));
        sp.add(new SyrField("status", "false"));
        sp.setExpandEnabled(false);
        return sp;
    }

    public SyrCommand(SyrProperties payload, SyrProperties control) {
        setPayload(payload);
        setControl(control);
        // For HTTPPost the url is service plus operation, for example
        // .../syrfilemgr.asmx/ListWithChecksum; for Soap it is the service alone; any other method
        // leaves url unchanged.
        if (this.getControl().propertyEquals("method", "HTTPPost")) {
            String url = this.getControl().getProperty("service") + "/"
                    + this.getControl().getProperty("operation");
            this.getControl().setProperty("url", url);
        } else if (this.getControl().propertyEquals("method", "Soap")) {
            Logger.report("SYR does not support SOAP");
            String service = this.getControl().getPropertyString("service");
            this.getControl().setProperty("url", service);
        }
        // blocks is in kilobytes, so the default 512 becomes a bufferSize of 524288. Zero or a
        // negative value leaves bufferSize unchanged, and non-numeric text makes parseInt throw
        // from the constructor.
        int bufSize = Integer.parseInt(this.getControl().getPropertyString(
                "blocks"));
        if (bufSize > 0) {
            bufSize *= 1024;
            this.getControl().setProperty("bufferSize",
                    Integer.toString(bufSize));
        }
    }

    public void setPayload(SyrProperties payload) {
        this.payload = payload;
    }

    public SyrProperties getPayload() {
        return payload;
    }

    public void setControl(SyrProperties control) {
        this.control = control;
    }

    public SyrProperties getControl() {
        return control;
    }

    /**
     * Runs run() synchronously by starting the thread and joining it. A Thread can start only
     * once, so a second call throws IllegalThreadStateException. Any status other than the text
     * true, including null, yields false.
     */
    public boolean execute() {
        this.start();
        try {
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(getControl().getPropertyString("status")).booleanValue();
    }
    
    /**
     * Builds a form-encoded body of name=value pairs joined by &, skipping invisible fields.
     */
    public byte[] httpPostBuffer() {       
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        SyrField field;
        Iterator iterator = payload.iterator();
        while (iterator.hasNext()) {
            field = (SyrField) iterator.next();
            if (!field.getVisible())
                continue;
            try {
                buffer.write(URLEncoder.encode(field.getName(), "UTF-8")
                        .getBytes("UTF-8"));
                buffer.write(new String("=").getBytes("UTF-8"));
                Object value = field.getValue();
                if  (value instanceof String) {
                    buffer.write(URLEncoder.encode((String) value, "UTF-8")
                            .getBytes("UTF-8"));
                } else {
                    // Values that are not strings are cast to byte arrays and decoded one
                    // character per byte, then URL-encoded as UTF-8, so byte 0xE9 becomes é and is
                    // sent as %C3%A9.
                    byte[] data = (byte[]) value;
                    buffer.write(URLEncoder.encode(new String(data, "ISO-8859-1"), "UTF-8")
                            .getBytes("UTF-8"));
                }
                if (iterator.hasNext())
                    buffer.write(new String("&").getBytes("UTF-8"));
            } catch (IOException e) {
                Logger.report(e);
                // A write failure clears everything buffered so far, and later fields are still
                // appended.
                buffer.reset();
            }
        }
        return buffer.toByteArray();
    }
    
    /**
     * Builds a SOAP upload envelope with one element per visible payload field, named after that
     * field. Byte-array values are decoded as UTF-8 here, unlike in httpPostBuffer, and the final
     * bytes use the platform default charset.
     */
    public byte[] SoapBuffer() {
        StringBuffer sb = new StringBuffer();
        sb.append("SOAPAction: \"http://syr-repository.example/syrwebservices/UploadFile\"");
        sb.append("");
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        sb.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
        sb.append(" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        sb.append(" <soap:Body>");
        sb.append("    <UploadFile xmlns=\"http://syr-repository.example/syrwebservices/\">");
        Iterator iterator = getPayload().iterator();
        while (iterator.hasNext()) {
            SyrField field = (SyrField) iterator.next();
            if (!field.getVisible())
                continue;
            String name = field.getName();
            Object data = field.getValue();
            sb.append("      <" + name + ">");
            try {
                String value = null;
                if  (data instanceof String) {
                    value = URLEncoder.encode((String) data, "UTF-8");
                } else {
                    value = URLEncoder.encode(new String((byte[]) data, "UTF-8"), "UTF-8");
                }
                sb.append(value);
            } catch (UnsupportedEncodingException e) {
                Logger.report(e);
            }
            sb.append("</" + field.getName() + ">");
        }
        sb.append("</UploadFile>");
        sb.append("</soap:Body>");
        sb.append("</soap:Envelope>");
        return sb.toString().getBytes();
    }
    
    /**
     * Holds the result of reading one chunk: the file offset where it started, its bytes and text,
     * and whether the read succeeded.
     */
    protected class ByteArrayConvertResult {
        private long offset;        
        private boolean success = true;
        private String string = null;
        private byte[] bytes = new byte[0];
        
        public long getOffset() {
	        return offset;
        }
        
	    public boolean isSuccess() {
	        return success;
        }	
	    
        public byte[] getBytes() {
	        return bytes;
        }

        /**
         * True while the read succeeded and returned data, so a caller can loop until an empty
         * chunk or an error.
         */
        public boolean hasMore() { 
            return success && (bytes.length > 0);
        }
        
        public void setSuccess(boolean success) {
	        this.success = success;
        }
        public void setBytes(byte[] bytes) {
	        this.bytes = bytes;
        }
        
        public void setString(String string) {
	        this.string = string;
        }
        public String getString() {
	        return string;
        }
        
        public ByteArrayConvertResult(long offset) {
            this.offset = offset;
        }        
    }
    
    /**
     * Reads the next chunk byte by byte from the current file pointer, up to blocks kilobytes.
     */
    protected ByteArrayConvertResult getByteArrayChunk(RandomAccessFile raf

    ) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ByteArrayConvertResult result = null;
        try {
            result = new ByteArrayConvertResult(raf.getFilePointer());
        } catch (Exception e) {
            Logger.report(e);
        }
        int data = 0;
        int length = 0;
        int blockSize = Integer.parseInt(getControl().getPropertyString("blocks"))*1024;
        try {
            // The read happens before the length test, so one extra byte has already been consumed
            // when the limit is reached. It is appended below, which makes a full chunk
            // blockSize+1 bytes, for example 524289 for the default 512 blocks.
            while ((data = raf.read()) != -1 && (length < blockSize)) {
                buffer.write(data);
                length++;
            }
            if (length == blockSize && data != -1)
                buffer.write(data);
        } catch (IOException e) {
            result.setSuccess(false);
            Logger.report(e);
        }
        
        byte[] bytes = buffer.toByteArray();
        
        try {
            buffer.close();
        } catch (IOException e) {
            Logger.report(e);
        }
        // The text form decodes the bytes with the platform default charset.
        result.setString(buffer.toString());
        result.setBytes(bytes);
        return result;
    }
    
    /**
     * Copies in to outFileName byte by byte, overwriting any existing file; errors are logged, not
     * thrown.
     */
    public void copyFile(File in, String outFileName) {
        FileInputStream fis;
        try {
            File out = new File(outFileName);
            fis = new FileInputStream(in);
            FileOutputStream fos = new FileOutputStream(out);
            int data = 0;
            while ((data = fis.read()) != -1) {
                fos.write(data);
            }
            fis.close();
            fos.close();
        } catch (FileNotFoundException e) {
            Logger.report(e);
        } catch (IOException e) {
            Logger.report(e);
        }
    }
    
    /**
     * Opens and connects a POST connection with input and output enabled. It returns null on any
     * connection error and logs every such error except an unknown host.
     */
    public HttpURLConnection openHttpUrlConnection(String url) {

        URL u = null;
        HttpURLConnection con = null;
        try {
            u = new URL(url);
            con = (HttpURLConnection) u.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setAllowUserInteraction(true);
            con.connect();
        } catch (UnknownHostException uhe) {
            con = null;
        } catch (MalformedURLException e) {
            con = null;
            Logger.report(e);
        } catch (IOException ie) {
            con = null;
            Logger.report(ie);
        }
        return con;
    }
    
    /**
     * Both stream getters log an IOException and return null, so callers must check the result.
     */
    public BufferedOutputStream getConOutputStream(HttpURLConnection con) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(con.getOutputStream());
        } catch (IOException e) {
            Logger.report(e);
        }
        return bos;
    }

    public BufferedInputStream getConInputStream(URLConnection con) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(con.getInputStream());
        } catch (IOException e) {
            Logger.report(e);
        }
        return bis;
    }

    /**
     * Copies the response into f, buffering in memory and writing early when the byte count
     * reaches bufferSize, then closes both streams. Returns true only when the copy finishes
     * without an IOException.
     */
    public boolean saveFromConInputStream(BufferedInputStream bis,
            FileOutputStream f) {

        boolean success = false;

        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int data = 0;
            int x = 0;
            int bufSize = Integer.parseInt(getControl().getPropertyString(
                    "bufferSize"));
            while ((data = bis.read()) != -1) {
                buffer.write(data);
                if( ++x == bufSize){
                    byte[] out = buffer.toByteArray();
                    f.write(out);
                    buffer.reset();
                }
            }
            byte[] out = buffer.toByteArray();
            buffer.close();
            f.write(out);
            f.close();
            bis.close();
            success = true;

        } catch (IOException e) {
            Logger.report(e);
        }
        return success;
    }

    /**
     * Saves the response to the path in the payload's localFile property; returns null when that
     * fails.
     */
    public File saveFromConInputStream_(BufferedInputStream bis
    ) {
        File result = null;
        try {

            File f = new File(getPayload().getPropertyString("localFile"));
            FileOutputStream fos = new FileOutputStream(f);

            if (saveFromConInputStream(bis, fos)) {
                result = f;
            }

        } catch (Exception e) {
            Logger.report(e);
        }
        return result;
    }
    
    /**
     * Saves the response to a new CapSyr*.tmp file that the JVM deletes on exit; returns null when
     * saving fails.
     */
    public File saveFromConInputStream(BufferedInputStream bis
    ) {
        File result = null;
        try {
            File f = File.createTempFile("CapSyr", ".tmp");
            f.deleteOnExit();     
            FileOutputStream fos = new FileOutputStream(f);

            if (saveFromConInputStream(bis, fos)) {
                result = f;
            }

        } catch (Exception e) {
            Logger.report(e);
        }
        return result;
    }

    /**
     * The record file is named operation, an underscore, then the payload's FileName, in the
     * working directory.
     */
    public File communicationName() {
        String communicationName = getControl().getProperty("operation") + "_"
                + getPayload().getProperty("FileName");
        File record = new File(communicationName);
        return record;
    }

    /**
     * When recordCommunication is set, this removes the previous record so that saveCommunication,
     * which appends, starts a fresh file; call it before the first save.
     */
    public void initSaveCommunication() {
        String record = getControl().getPropertyString("recordCommunication");
        if (record != null && record.length() > 0) {
            File f = communicationName();
            if (f.exists())
                f.delete();
        }
    }

    public void saveCommunication(byte[] data) {
        String record = getControl().getPropertyString("recordCommunication");
        if (record != null && record.length() > 0) {
            try {
                File f = communicationName();
                FileOutputStream fos;
                // Opens in append mode, so each call adds the data plus a line separator to the
                // record.
                fos = new FileOutputStream(f, true);
                BufferedOutputStream bis = new BufferedOutputStream(fos);
                bis.write(data);
                bis.write(System.getProperty("line.separator").getBytes());
                bis.close();
            } catch (Exception e) {
                Logger.report(e);
            }
        }
    }
}
