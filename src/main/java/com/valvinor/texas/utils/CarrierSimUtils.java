/*
 * Reads SIM and locale facts through the Android TelephonyManager of the given Activity.
 * GetSimActivation gates the other lookups: the operator code and phone number are read only when
 * the SIM state is READY, and otherwise an empty string or "0" is returned. CarrrierType turns the
 * operator code from GetSimOperator into a short tag. The two country methods share one body, and
 * it falls back to the device locale when the SIM reports no country.
 */
package com.valvinor.texas.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CarrierSimUtils {

	public static boolean GetSimActivation(Activity parent)
	{
		TelephonyManager telMan = (TelephonyManager)parent.getSystemService(Context.TELEPHONY_SERVICE); 
		if (null != telMan && TelephonyManager.SIM_STATE_READY == telMan.getSimState())
		{
			return true;
		}
		return false;
	}
	
	public static String GetSimOperator(Activity parent)
	{
		TelephonyManager telMan = (TelephonyManager)parent.getSystemService(Context.TELEPHONY_SERVICE); 
		String strOperator = "";
		// An inactive SIM or a missing service leaves the result as "", never null, so callers
		// such as CarrrierType can call equals on it.
		if (null != telMan && GetSimActivation(parent))
		{
			strOperator = telMan.getSimOperator();
			if (strOperator == null)
			{
				strOperator = "";
			}
		}
		return strOperator;
	}
	
	public static String CarrrierType(Activity parent)
	{
		String operator = GetSimOperator(parent);
		// The operator string is compared exactly, so any code not listed, including the ""
		// returned for an inactive SIM, falls through to "no".
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))
		{
			return "cm";
		}
		else if (operator.equals("46001") || operator.equals("46010"))
		{
			return "wo";
		}
		else if (operator.equals("46003"))
		{
			return "ct";
		}
		else
		{
			return "no";
		}		
	}
	
	public static String GetCurrentPhoneNum(Activity parent)
	{
		
		if(!GetSimActivation(parent))
			return "0";		
		TelephonyManager telMan = (TelephonyManager)parent.getSystemService(Context.TELEPHONY_SERVICE); 
		if(telMan == null)
			return "0";
		// The number is returned as the SIM reports it, so this can still be null or empty when
		// the SIM stores no line number, even though the SIM is ready.
		String phonenum = telMan.getLine1Number();
		return phonenum;
	}
	
	public static String GetCountryIso(Activity parent)
	{
		return getCountryIso(parent);
	}
	
	
    public static String getCountryIso(Activity parent) {
        TelephonyManager tm = (TelephonyManager)parent.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = "";
        if (tm != null) iso = tm.getSimCountryIso();
        // An empty SIM country falls back to the locale's country, and both are upper-cased, so
        // "us" from the SIM becomes "US".
        if (iso.equals("")) iso = parent.getResources().getConfiguration().locale.getCountry();
        Log.e("process","iso.trim().toUpperCase()=="+iso.trim().toUpperCase());
        return iso.trim().toUpperCase();
    }
}
