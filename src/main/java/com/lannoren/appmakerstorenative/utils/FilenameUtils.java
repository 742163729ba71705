package com.lannoren.appmakerstorenative.utils;

public class FilenameUtils {

    /**
     * The text after the last dot, or "" when the name has none.
     */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
