/*
 * Holds ad unit id strings and a helper that counts the days from a given date to now.
 */
package pr.lifestyle.animalwidget;

import java.util.Calendar;

class PR
{
	public static String AD_ADMOB = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static String ADMOB_FULL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static String AD_ADAM = "YOUR_ADAM_AD_ID";
	
	public static int getPassDay(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		long now_day = cal.getTimeInMillis(); 
		
		cal.set(year, (month-1), day);
		long event_day = cal.getTimeInMillis();
		// cal.set keeps the current time of day, so the result counts whole 24-hour periods,
		// truncated: yesterday gives 1, today 0, and a future date 0 or less.
		long d_day = ((now_day - event_day) / (1000*60*60*24));
		int result = (int)d_day;
		return result;
	}
}
