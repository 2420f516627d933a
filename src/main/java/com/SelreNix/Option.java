/*
 * Saves an OptionInfo to the private "Option" SharedPreferences file and reads it back into a new
 * OptionInfo, with each field under its own key.
 */
package com.SelreNix;

import android.content.Context;
import android.content.SharedPreferences;

public class Option {
	public static void Save(OptionInfo oi,Context mContext)
	{
		SharedPreferences pref = mContext.getSharedPreferences("Option", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Password",oi.Password);
        editor.putBoolean("IsPassword" , oi.IsPassword);
        editor.putBoolean("IsAuto" , oi.IsAuto);
        
        editor.putBoolean("IsAlarm" , oi.IsAlarm);
        editor.putInt("AlarmType" , oi.AlarmType);
        
        editor.putBoolean("IsAudio" , oi.IsAudio);
        editor.putBoolean("IsScaleFitCenter" , oi.IsScaleFitCenter);
        editor.putInt("Play_style", oi.play_style);
        
        // commit writes synchronously, so the values are stored by the time Save returns.
        editor.commit();
	}
	public static OptionInfo Read(Context mContext)
	{
		OptionInfo oi = new OptionInfo();
		SharedPreferences pref = mContext.getSharedPreferences("Option", Context.MODE_PRIVATE);
		// Each default equals the matching OptionInfo field initializer, so a key that was never
		// saved reads as in a fresh OptionInfo; key names must match those used in Save.
		oi.Password = pref.getString("Password", "");
		oi.IsAuto = pref.getBoolean("IsAuto", true);
		oi.IsPassword = pref.getBoolean("IsPassword", false);
		oi.IsAlarm = pref.getBoolean("IsAlarm", false);
		oi.AlarmType = pref.getInt("AlarmType", OptionInfo.ONCE);
		oi.IsAudio = pref.getBoolean("IsAudio", false);
		oi.IsScaleFitCenter = pref.getBoolean("IsScaleFitCenter", false);
		oi.play_style = pref.getInt("Play_style", OptionInfo.ONCE);
	    return oi;								
	}
}
