package com.lanrodex.libpfugamesdk;

/**
 * One game of the more-games list: where to get its apk and its package name.
 */
public class GameApkInfo {
    public String jumpurl = "";
    public String jumppkname = "";
}
