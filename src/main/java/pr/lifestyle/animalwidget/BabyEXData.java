/*
 * Breed text and sex code for one babyEX row, filled by getBabyEX.
 */
package pr.lifestyle.animalwidget;

class BabyEXData {

	String sBreed;
	int nSex;
	
}
