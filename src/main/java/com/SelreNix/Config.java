package com.SelreNix;

/**
 * Main replaces this default at start; both values end in "/".
 */
public class Config {
	/** Folder that recordings are saved in; the start points it at external storage. */
	public static String ReadyVideo = "//sdcard//video//";
}
