// Stand-in for the absent framework class CreateHtmlFile, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes HTML pages into a folder. */
public class CreateHtmlFile {

    private final String _folder;

    public CreateHtmlFile(String folder) {
        _folder = folder;
    }

    /** Writes name.html (UTF-8) into the folder and returns its URL. */
    public URL getHtmlURI(String name, String html) throws IOException {
        File file = new File(_folder, name + ".html");
        Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toURL();
    }
}
