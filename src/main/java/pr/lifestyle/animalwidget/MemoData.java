/*
 * Holds one memo's id, subject, body, display date and time, and timestamp.
 */
package pr.lifestyle.animalwidget;

import java.util.Calendar;

class MemoData
{
	int nId;
	String sDate;
	String sTime;
	String sSubject = "";
	String sBody = "";
	Calendar cDate = Calendar.getInstance();
}
