package com.belderex.downmanager;

/**
 * A file being downloaded.
 */
public class DownFileInfo {
}
