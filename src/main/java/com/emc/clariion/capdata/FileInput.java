/*
 * Adapts a BufferedReader and its path name to IInputInterface, passing reads and close straight
 * to the reader.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.IInputInterface;

import java.io.BufferedReader;
import java.io.IOException;

public class FileInput implements IInputInterface {

    String path;
    BufferedReader br = null;

    public FileInput(String path, BufferedReader br) {
        this.path = path;
        this.br = br;
    }

    public String getSimpleName() {
        // Only backslashes separate parts: C:\data\cap.txt gives cap.txt, and a name with no
        // backslash comes back whole because lastIndexOf gives -1.
        String name = getName();
        return name.substring(name.lastIndexOf('\\') + 1);
    }

    public String getName() {
        return path;
    }

    public String readLine() throws IOException {
        return br.readLine();
    }
    
    public void close() throws IOException {
        br.close();
    }
}
