package com.SelreNix.Device;

import java.util.ArrayList;

/**
 * One saved device, or one live window's device. All values are kept as text; a blank record
 * (new Record()) has empty names and the numeric defaults that Live4Preview parses.
 */
public class Record {
	public String Address = "";
	public String Port = "0";
	public String ShowName = "";
	public String UserName = "";
	public String Password = "";
	public String MaxChannel = "16";
	public String CurrentC = "0";
	private int Index;
	/** Channel names given by the caller; channels past its end get the default "CHnn". */
	private ArrayList<String> ChannelNames = new ArrayList<String>();

	public Record() {
	}

	public Record(int index, String ad, String pt, String sn, String un, String pw, String mc, String currentC) {
		Index = index;
		Address = ad;
		Port = pt;
		ShowName = sn;
		UserName = un;
		Password = pw;
		MaxChannel = mc;
		CurrentC = currentC;
	}

	public Record(int index, String ad, String pt, String sn, String un, String pw, String mc, String currentC,
			ArrayList<String> channels) {
		this(index, ad, pt, sn, un, pw, mc, currentC);
		// Copied, so later changes to the caller's list leave these names as they are.
		ChannelNames = new ArrayList<String>(channels);
	}

	public String getAd() {
		return Address;
	}

	public String getPt() {
		return Port;
	}

	public String getSn() {
		return ShowName;
	}

	public String getUn() {
		return UserName;
	}

	public String getPw() {
		return Password;
	}

	public String getMC() {
		return MaxChannel;
	}

	public String getCurrentC() {
		return CurrentC;
	}

	/**
	 * One entry per channel, as many as MaxChannel says at the time of the call, so a changed
	 * channel count shows at once.
	 */
	public ArrayList<String> getChannels() {
		ArrayList<String> channels = new ArrayList<String>();
		int count = 0;
		try {
			// trim lets " 8 " count as 8; an unparsable value leaves count at 0, giving an empty
			// list.
			count = Integer.parseInt(MaxChannel.trim());
		} catch (NumberFormatException e) {
		}
		for (int i = 0; i < count; i++) {
			// Example: MaxChannel "20" with two names gives those two, then "CH03" to "CH20"; 100
			// or more gives three digits, as in "CH100".
			channels.add(i < ChannelNames.size() ? ChannelNames.get(i) : String.format("CH%02d", i + 1));
		}
		return channels;
	}
}
