// Stand-in for the recorder vendor's streaming SDK: the alarm record a device reports.
package com.Player.Source;

public class TAlarmFrame {
	// Device address of the alarm; null means no alarm.
	public String Address;
	// Channel of the alarm, counted from 0.
	public int Channel;
	public int Port;
	public int nAlarmType;

	public TAlarmFrame() {
	}
}
