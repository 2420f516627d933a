/*
 * Mutable settings record persisted by Option; ONCE (1) and RECYCLE (2) are the values offered for
 * AlarmType and play_style.
 */
package com.SelreNix;

public class OptionInfo {
	public static final int ONCE = 1;
	public static final int RECYCLE = 2;
	
	public String Password = "";
	public boolean IsAuto = true;
	public boolean IsPassword = false;
	
	public boolean IsAlarm = false;
	public int AlarmType = ONCE;
	
	public boolean IsAudio = false;
	public boolean IsScaleFitCenter = false;
	public int play_style = ONCE;
	
}
