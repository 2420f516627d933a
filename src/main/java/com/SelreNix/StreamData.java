/*
 * Holds global static state shared across activities: XML file names, the connection currently in
 * use, the history and playback record lists, stream-type codes and a helper that decodes scanned
 * codes. Settings reads the current connection from here, edits both lists in place and writes
 * them out under these file names.
 */
package com.SelreNix;

import android.content.Context;
import android.util.Log;

import com.SelreNix.Device.Record;

import java.util.ArrayList;

public class StreamData {
	public static Context mContext;
	public  final static String STR_STATUS_READY = "Ready";
	public static String ConfigXmlname_1 = "ConfigXml.xml";
	public static String RecordXmlname_1 = "History.xml";
	public static String FavoriteXmlname_1 = "Favorite.xml";
	public static String PlaybacksXmlname_1 = "Playbacks.xml";
	public static String LocalConfigXmlname_1 = "LocalConfig.xml";
	
	public static String ConfigXmlname = "ConfigXml.xml";
	public static String RecordXmlname = "History.xml";
	public static String FavoriteXmlname = "Favorite.xml";
	public static String PlaybacksXmlname = "Playbacks.xml";
	public static String LocalConfigXmlname = "LocalConfig.xml";

	public static String versionName="0.0.0";
    public static String ALBUM_PATH = "//sdcard//snapshot//";
    /**
     * The current connection: Settings treats an ADDRESS containing "." as an address and anything
     * else as a series, and replaces these values when the matching entry is edited.
     */
    public static String ADDRESS = "";
	public static String PORT = "0";
	public static String MaxChannel = "16";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";
	public static int ptzStep = 5;
	public static ArrayList<String> CurrentMaxChannels = new ArrayList<String>();
	public static int CurrentChannel = 0;
	public static String P2PPrefix = "ltcloud###";
	public static int densityDpi = 0;//屏幕的DEPI

	public static  String STR_URL = "";//保存URL用
	/**
	 * History list, newest first, indexed by Settings' Param extra; the playback list's first
	 * entry is compared with an edited history entry.
	 */
	public static ArrayList<Record> myHistoryRecList = new ArrayList<Record>();
	public static ArrayList<Record> myPlaybacksRecList = new ArrayList<Record>(4);

	public static int StreamParserType = 0;
	public static int MediaStreamType = 1;
	public static VodPlayInfo VODPlayInfo = new VodPlayInfo();
	public static int getChannel = -1;
	
	/**
	 * Integer type codes; every value across this group and the next is distinct.
	 */
	public static final int HBGK = 2;
    public static final int HZXM = 4;
    public static final int HZDH = 7;
    public static final int HZZL = 8;
    public static final int HKSTREAM = 9;
    public static final int RTSP = 10;//默认标准RTSP流
    public static final int BJKLX = 12;
    public static final int HBHY = 13;
    public static final int QHKJ = 14;

	public static final int ZSLB = 1;
	public static final int OWSP = 0;//其他SP type
	public static final int ZSXW = 6;
	public static final int RMSX  = 3;
	public static final int HZXMNAT= 11;

    public static final int ZHAL = 5;
    
	public static final int OWSPOLD = 100;//owsp old
	public static final int OWSPOLDVOD = 101;//old vod
	
	// XOR-decodes the scanned code text from byte 16 onward against every byte of the base key
	public static String HzzlDec2WeiMa(String strIn)
	{
		Log.d("",""+strIn);
		// Bytes before index 16 are left unchanged, so input of 16 bytes or fewer comes back as
		// is. A byte of value 1 becomes 0x27 before the XOR, and XOR with each key byte in turn
		// equals one XOR with all of them combined. The platform default charset is used in both
		// directions.
		byte[] strInOut = strIn.getBytes();
		byte[] base = "TONGLI".getBytes();
		int str_len = strInOut.length;
		
        for(int i=16;i<str_len;i++)
        {
        	byte ch = strInOut[i];
        	if(1 == ch)
        	{
        		ch = (byte)0x27;
        	}
        	for(int  j=0;j<base.length;j++)
        	{
        		ch = (byte) (ch^base[j]);
        	}
        	strInOut[i] = ch;
       }
        
        
        String strout = new String(strInOut);
        Log.d("",""+strout);
        return strout;
	}
}
