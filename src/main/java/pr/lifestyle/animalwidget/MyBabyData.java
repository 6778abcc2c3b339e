/*
 * Adds a bitmap, breed, sex, item type and day counts to the base record.
 */
package pr.lifestyle.animalwidget;

import android.graphics.Bitmap;

class MyBabyData extends MyBabyBaseData
{
	int nItemType = 0;
	Bitmap bmPicture = null;
	String sBreed = null;
	int nAdoptDay;
	int nBornedDay;
	int nSex = 0;
	int nMonth;
	int nDay;
}
