/*
 * Plain data holder: a pass flag, day and date strings, and two colour strings.
 */
package pr.lifestyle.animalwidget;

class KinumDay
{
	boolean bPass;
	String sDay;
	String sDate;
	String sColor;
	String sColor2;
};
