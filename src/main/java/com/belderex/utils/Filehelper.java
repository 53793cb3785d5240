package com.belderex.utils;

import java.io.File;

/**
 * File names and counts of the download folder.
 */
public class Filehelper {
    private static final Filehelper INSTANCE = new Filehelper();

    public static Filehelper getInstance() {
        return INSTANCE;
    }

    /** The extension of a file name or URL, without the dot ("" when it has none). */
    public String getExtensionName(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash ? name.substring(dot + 1) : "";
    }

    public boolean fileIsExists(String path) {
        return new File(path).isFile();
    }

    /** The number of files in dir whose extension is ext. */
    public int GetMp4Num(String dir, String ext) {
        int count = 0;
        for (File file : files(dir)) {
            if (ext.equals(getExtensionName(file.getName()))) {
                count++;
            }
        }
        return count;
    }

    /** The number of files in dir that are not unfinished downloads (extension temp). */
    public int GetNotTempNum(String dir, String temp) {
        int count = 0;
        for (File file : files(dir)) {
            if (!temp.equals(getExtensionName(file.getName()))) {
                count++;
            }
        }
        return count;
    }

    private static File[] files(String dir) {
        File[] files = new File(dir).listFiles(File::isFile);
        return files == null ? new File[0] : files;
    }
}
