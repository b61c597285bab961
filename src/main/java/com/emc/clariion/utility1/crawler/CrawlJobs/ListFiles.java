/*
 * Prints a crawl listing to standard output: each directory given to enterDirectory after '>>   '
 * and each file given to processFile after '>>>> ', both as absolute paths. accept admits every
 * name and the other callbacks do nothing, so no state is kept.
 */
package com.emc.clariion.utility1.crawler.CrawlJobs;

import com.emc.clariion.utility1.crawler.CrawlJob;

import java.io.File;
import java.util.ArrayList;

public class ListFiles extends CrawlJob {

    public static final String NAME = "ListFiles";

    public ListFiles() {
        super(NAME);
    }

    @Override
    public void parseCmdArgs(String[] args) {
    }

    @Override
    public void init(File outDirectory) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return true;
    }

    @Override
    public void enterDirectory(File dir) {
        System.out.println(">>   " + dir.getAbsolutePath());
    }

    @Override
    public void exitDirectory(File dir, ArrayList<File> directories) {
    }

    @Override
    public void processFile(File f) {
        System.out.println(">>>> " + f.getAbsolutePath());
    }

    @Override
    public void finish() {
    }
}
