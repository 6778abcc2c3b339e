/*
 * Holds app-wide integer codes in nested constant classes, plus one static MyBabyData reference
 * that any code in the process can read or replace.
 */
package pr.lifestyle.animalwidget;

public final class BabyMC {

	/**
	 * Starts as null and is shared through static access, so readers must handle the unset case.
	 */
	public static MyBabyData m_curBaby = null;
	
	/**
	 * Each value is a distinct power of two, so several ids can be combined with bitwise OR and
	 * tested with AND; DIARY is 0x0004 even though it is listed later.
	 */
	public static final class menuId {
		public static final int FEEDING = 0x0001;
		public static final int DEFECATION = 0x0002;
		public static final int SLEEPING = 0x0008;
		public static final int PHYSICAL = 0x0010;
		public static final int BORN = 0x0020;
		public static final int VACCINATION = 0x0040;
		public static final int EVENT = 0x0080;
		public static final int DIARY = 0x0004;
		public static final int INFO = 0x0100;
		public static final int SETTING = 0x0200;		
	}
	
	public static final class bloodType {	
		public static final int A = 0;
		public static final int B = 1;
		public static final int O = 2;
		public static final int AB = 3;
	}
	
	/**
	 * Thirteen codes from 0 to 12, with OPHIUCHUS placed between SCORPIO and SAGITTARIUS.
	 */
	public static final class Constellation {
		public static final int CAPRICORN = 0;
		public static final int AQUARIUS = 1;
		public static final int PISCES = 2;
		public static final int ARIES = 3;
		public static final int TAURUS = 4;
		public static final int GEMINI = 5;
		public static final int CANCER = 6;
		public static final int LEO = 7;
		public static final int VIRGO = 8;
		public static final int LIBRA = 9;
		public static final int SCORPIO = 10;
		public static final int OPHIUCHUS = 11;
		public static final int SAGITTARIUS = 12;
	}

	/**
	 * Twelve codes from 0 to 11.
	 */
	public static final class zodiacSign {
		public static final int RAT = 0;
		public static final int CATTLE = 1;
		public static final int TIGER = 2;
		public static final int RABBIT = 3;
		public static final int DRAGON = 4;
		public static final int SNAKE = 5;
		public static final int HORSE = 6;
		public static final int SHEEP = 7;
		public static final int MONKEY = 8;
		public static final int CHICKEN = 9;
		public static final int DOG = 10;
		public static final int PIG = 11;
	}

	public static final class requestCode {
		public static final int PICK_FROM_GALLERY = 0;

	}
}
