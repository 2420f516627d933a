/*
 * BeginToDown fetches a URL with HTTP GET into a byte array, and parseXml reads such an array as
 * UTF-8 XML and returns the integer in the value attribute of a Result or result element.
 * Getp2pLicense just returns 0, and getRC4 runs bytes through the RC4 class with a string key.
 * parseXml returns zero for null input, a parse error or no matching element.
 */
package com.SelreNix;

import android.util.Log;
import android.util.Xml;

import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

public class P2plicense {

	public static HttpURLConnection c0 = null;
	public static InputStream is = null;
	static final String decode_key= "YOUR_DECODE_KEY";
	public P2plicense() {
		
	}
	
	public static int Getp2pLicense()
	{
		return 0;
	}
	
	/**
	 * Returns null when the key is null or the RC4 calls throw; the key bytes come from
	 * String.getBytes(), so they use the platform default charset.
	 */
	private static byte[] getRC4(byte[] contenx, String key) {
		byte[] bs = null;
		if (key != null)
			try {
				RC4 temprc4 = new RC4();
				temprc4.setKey(key.getBytes());
				bs = temprc4.encrypt(contenx);
			} catch (Exception e) {
			}
		return bs;
	}

	/**
	 * A malformed URL or a failure to open the connection throws out of the method, while a failed
	 * connect, a non-200 status or a read error is caught below and yields null.
	 */
	public static byte[] BeginToDown(String urlString) throws IOException {
		byte[] result = null;

		URL url = new URL(urlString);

	     Log.d("Network", "BeginToDown url is:" + urlString);
		
        /* Open a connection to that URL. */
        URLConnection ucon = url.openConnection();
        HttpURLConnection connection = (HttpURLConnection) ucon;
         
        try
        {
            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            // Only the connect timeout is set; reads can block without limit.
            connection.setConnectTimeout(15000);  
            connection.connect();
            int  rc = connection.getResponseCode();
            if (rc != HttpURLConnection.HTTP_OK) 
            {   
                throw new IOException("HTTP response code: " + rc);
            }
             
            InputStream is  = connection.getInputStream();
			byte[] tmp = new byte[1024];
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(
					byteArrayOutputStream);

			// Copies the body in 1024-byte chunks until read returns -1, keeping the whole
			// response in memory.
			while (true) {
				int len = is.read(tmp);
				if (len == -1) {
					break;
				}
				dataOutputStream.write(tmp, 0, len);
			}

			dataOutputStream.close();
			is.close();
			result = byteArrayOutputStream.toByteArray();
        }
        catch (ClassCastException e)
        {
                throw new IllegalArgumentException("Not an HTTP URL");
        }
		catch (IOException e) {
			e.printStackTrace();
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
  
  
  /**
   * 根据xml解析头
   * 
   * @param xmlByte
   * @return
   */
  public static int parseXml(byte[] xmlByte) {
    InputStream is;
    XmlPullParser parser;

    if (xmlByte == null) 
    {
    	return  0;
    }
    
    is = new ByteArrayInputStream(xmlByte);
    String encoding = "UTF-8";
    try {
      InputStreamReader isr = new InputStreamReader(is, encoding);
      parser = Xml.newPullParser();
      parser.setInput(isr);// 为Pull解释器设置要解释的XML数据
      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
        case XmlPullParser.START_DOCUMENT:    
          System.out.println("KXmlParser起始节点：" + parser.getName());
          break;
        case XmlPullParser.START_TAG:
        	 int p = startElement(parser);
             // The first nonzero value ends the scan; a matching element whose value is 0 does
             // not, so <Result value="0"/> followed by <result value="5"/> gives 5.
             if(p != 0)     return p;     
          break;
        case XmlPullParser.END_TAG: 
    
          break;
        default:
          break;
        }
        eventType = parser.next();
      }
    } catch (Exception e) {
    }
    return 0;
  }

  /**
   * Holds the name of the last element examined, shared by all callers.
   */
  private static String key;
  /**
   * Matches the element name exactly against Result or result and parses the first attribute named
   * value as an int; other elements, or a match without that attribute, give 0.
   */
  public static int startElement(XmlPullParser localname) throws Exception {

    key = localname.getName();

    if (key.equals("Result") || key.equals("result")) {
        int count = localname.getAttributeCount();     
        Log.d("KXmlParser", "count" + count);
        for (int i = 0; i < count; i++) {
          String name = localname.getAttributeName(i);     
          if (name.equals("value")) {
            String value = localname.getAttributeValue(i);
            return Integer.parseInt(value);
          }
        }
      }
    
    return 0;
  }

}
