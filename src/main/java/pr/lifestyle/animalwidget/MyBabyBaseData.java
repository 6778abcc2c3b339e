/*
 * Record of a child id, name, image path, and birth and adoption dates.
 */
package pr.lifestyle.animalwidget;

import java.util.Calendar;

class MyBabyBaseData
{
	int nChildId;
	String sName;
	String sImgPath = "";
	Calendar dBirthDate = Calendar.getInstance();
	Calendar dAdoptDate = Calendar.getInstance();
}
