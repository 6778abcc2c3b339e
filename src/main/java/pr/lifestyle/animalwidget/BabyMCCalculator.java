/*
 * Date helpers for a baby's profile: month lengths with leap years, day counts between a date and
 * either the current baby's birth date or the present moment, a split of day counts into 30-day
 * months and leftover days, and the yearly animal sign and star sign for a date. All methods are
 * static and take 1-based months. Both day counters set a Calendar to the start of the given day
 * and divide the millisecond gap by one day. getZodiac and getConstellation return int codes,
 * which getZodiacStringId and getConstellationStringId turn into string resource ids. The only
 * shared state is the static b13Constellation flag, which picks the table set that
 * getConstellation uses.
 */
package pr.lifestyle.animalwidget;

import java.util.Calendar;

public class BabyMCCalculator {

	/**
	 * Picks the table set in getConstellation: true uses four 13-sign tables chosen by year % 4,
	 * and false uses one fixed 12-sign table. It starts as false, so the 12-sign branch runs
	 * unless the flag is changed.
	 */
	private static boolean b13Constellation = false;
	
	/**
	 * Days per month in a common year, indexed by month - 1; getDays replaces the February entry
	 * in leap years.
	 */
	static int nDaysList[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	
	/**
	 * Returns the length of a 1-based month, applying the Gregorian leap rule to February:
	 * divisible by 4 but not by 100, or divisible by 400. For example, February 2000 gives 29,
	 * February 1900 gives 28 and April of any year gives nDaysList[3] = 30. A month outside 1..12
	 * indexes past the array and throws ArrayIndexOutOfBoundsException.
	 */
	static int getDays(int year, int month) {

		if (month == 2 && ((year%4==0 && year%100!=0) || (year%400==0))) {
			return 29;
        }
		
		return nDaysList[month - 1];
	}
	
	// 생년월일로부터 몇일
	 static int getPassDayByBirth(int year, int month, int day) {
			// Measures from BabyMC.m_curBaby's birth date, so that baby must be set before this is
			// called or the field access fails.
			Calendar cal = Calendar.getInstance(); 
		 	long now_day = BabyMC.m_curBaby.dBirthDate.getTimeInMillis();

			
			// Calendar months are 0-based, hence month - 1. Hour, minute and second are then
			// zeroed so the target is the start of that day.
			cal.set(year , month-1, day);
			cal.set(Calendar.HOUR_OF_DAY, 0);
		    cal.set(Calendar.MINUTE, 0);
		    cal.set(Calendar.SECOND, 0);
		    long event_day = cal.getTimeInMillis();
		    
		    // Integer division drops partial days before the +1 that makes the birth date day 1.
		    // For example, with the birth date stored at midnight on 1 March, 10 March gives 9 + 1
		    // = 10, and any date before the birth gives zero or less.
		    long d_day = (event_day - now_day)/(24*60*60*1000L) + 1;
		   
		    return (int)d_day;	 
	 }
	
	
	// 년월일로부터 오늘까지 몇일
	 static int getPassDay(int year, int month, int day) {
			
			// Counts days from the given date up to now, with the start date counted as day 1.
			// now_day is read first because the same Calendar is then overwritten to become the
			// event date.
			Calendar cal = Calendar.getInstance(); 
		 	long now_day = cal.getTimeInMillis();
			
			cal.set(year , month-1, day);
			cal.set(Calendar.HOUR_OF_DAY, 0);
		    cal.set(Calendar.MINUTE, 0);
		    cal.set(Calendar.SECOND, 0);
		    long event_day = cal.getTimeInMillis();
		    
		    // Now keeps its time of day while the event sits at midnight, so the fraction of today
		    // is dropped. The given date being today returns 0 + 1 = 1, yesterday returns 2, and a
		    // date a week ago returns 8.
		    long d_day = (now_day - event_day)/(24*60*60*1000L) + 1;
		   
		    return (int)d_day;
	    }
	
	 // 500일 => 16개월
	 static int getPassMonth(long nPassDay) {
	        
		 	// Treats every month as 30 days, so the result only approximates real calendar months:
		 	// 95 days gives 3. getPassDayMinusMonth supplies the matching remainder.
		 	return (int)(nPassDay / 30);
	 }
	 
	// 개월 수를 뺀 나머지 일수
	 static int getPassDayMinusMonth(long nPassDay) {
	     // Remainder left after the 30-day months of getPassMonth: 95 days gives 95 % 30 = 5, so
	     // 95 days reads as 3 months and 5 days. A negative count gives a negative remainder.
	     return (int)(nPassDay % 30);
	 }
	 
	 
	 /**
	  * Returns the animal-sign index as (year - 1900) % 12, so 1900 is index 0; for 2013 the
	  * result is 113 % 12 = 5. Month and day are ignored, so the sign changes on 1 January. Years
	  * before 1900 give a negative remainder, e.g. 1899 gives -1.
	  */
	 static int getZodiac(int year, int month, int day) {
			
			int nYear = year - 1900;
			int nZodiac = nYear % 12;
		 
			//0 - 쥐띠
			//1 - 소띠
			//2 - 호랑이띠
			//3 - 토끼띠
			//4 - 용띠
			//5 - 뱀띠
			//6 - 말띠
			//7 - 양띠
			//8 - 원숭이띠
			//9 - 닭띠
			//10 - 개띠
			//11 - 돼지띠
			
			return nZodiac;
		}

		/**
		 * Maps an index from getZodiac to its string resource id by matching the BabyMC.zodiacSign
		 * constants. Any value without a case, such as a negative index from a pre-1900 year,
		 * returns 0.
		 */
		static int getZodiacStringId(int nZodiac) {
			int nId = 0;
			switch (nZodiac) {
			case BabyMC.zodiacSign.RAT:
				nId = R.string.RAT;
				break;
			case BabyMC.zodiacSign.CATTLE:
				nId = R.string.CATTLE;
				break;
			case BabyMC.zodiacSign.TIGER:
				nId = R.string.TIGER;
				break;
			case BabyMC.zodiacSign.RABBIT:
				nId = R.string.RABBIT;
				break;
			case BabyMC.zodiacSign.DRAGON:
				nId = R.string.DRAGON;
				break;
			case BabyMC.zodiacSign.SNAKE:
				nId = R.string.SNAKE;
				break;
			case BabyMC.zodiacSign.HORSE:
				nId = R.string.HORSE;
				break;
			case BabyMC.zodiacSign.SHEEP:
				nId = R.string.SHEEP;
				break;
			case BabyMC.zodiacSign.MONKEY:
				nId = R.string.MONKEY;
				break;
			case BabyMC.zodiacSign.CHICKEN:
				nId = R.string.CHICKEN;
				break;
			case BabyMC.zodiacSign.DOG:
				nId = R.string.DOG;
				break;
			case BabyMC.zodiacSign.PIG:
				nId = R.string.PIG;
				break;
			default:
				break;
		}
			
			return nId;
		}
		
		/**
		 * Maps a sign code from getConstellation to its string resource id. Thirteen cases cover
		 * the twelve tropical signs plus OPHIUCHUS, and an unmatched code returns 0.
		 */
		static int getConstellationStringId(int nConstellation) {
			int nId = 0;
			switch (nConstellation) {
			case BabyMC.Constellation.CAPRICORN:
				nId = R.string.CAPRICORN;
				break;
			case BabyMC.Constellation.AQUARIUS:
				nId = R.string.AQUARIUS;
				break;
			case BabyMC.Constellation.PISCES:
				nId = R.string.PISCES;
				break;
			case BabyMC.Constellation.ARIES:
				nId = R.string.ARIES;
				break;
			case BabyMC.Constellation.TAURUS:
				nId = R.string.TAURUS;
				break;
			case BabyMC.Constellation.GEMINI:
				nId = R.string.GEMINI;
				break;
			case BabyMC.Constellation.CANCER:
				nId = R.string.CANCER;
				break;
			case BabyMC.Constellation.LEO:
				nId = R.string.LEO;
				break;
			case BabyMC.Constellation.VIRGO:
				nId = R.string.VIRGO;
				break;
			case BabyMC.Constellation.LIBRA:
				nId = R.string.LIBRA;
				break;
			case BabyMC.Constellation.SCORPIO:
				nId = R.string.SCORPIO;
				break;
			case BabyMC.Constellation.OPHIUCHUS:
				nId = R.string.OPHIUCHUS;
				break;
			case BabyMC.Constellation.SAGITTARIUS:
				nId = R.string.SAGITTARIUS;
				break;
			default:
				break;
		}
			
			return nId;
		}
	 
	 /**
	  * Returns the star-sign code for a date by testing month/day ranges in order; the first match
	  * wins. CAPRICORN is the starting value, so it is also the answer whenever no range matches.
	  */
	 static int getConstellation(int year, int month, int day) {
			
			int nConstellation = BabyMC.Constellation.CAPRICORN;
			
			if (b13Constellation) {
			// In 13-sign mode the boundaries move by a day depending on year % 4, and each
			// remainder has its own table. For 2012, the remainder 0 selects the first table,
			// where 5 December falls in 30 Nov–17 Dec and returns OPHIUCHUS. A negative year gives
			// a negative remainder, matches no branch and falls through to the final return 0.
			int nGroup = year % 4;

			//0 - 마갈궁 // 1 - 물병 // 2 - 물고기 // 3 - 양 // 4 - 황소 // 5 - 쌍둥이 // 6 - 게 //7 - 사자 // 8 - 처녀 // 9 - 천칭 // 0xA - 전갈 // 0xB - 뱀주인 // 0xC - 궁수
			if (nGroup == 0) {
				if ((month == 1 && day >= 21) || (month == 2 && day <= 16)) {
					nConstellation = BabyMC.Constellation.CAPRICORN;
				} else if ((month == 2 && day >= 17) || (month == 3 && day <= 11)) {
					nConstellation = BabyMC.Constellation.AQUARIUS;
				} else if ((month == 3 && day >= 12) || (month == 4 && day <= 18)) {
					nConstellation = BabyMC.Constellation.PISCES;
				} else if ((month == 4 && day >= 19) || (month == 5 && day <= 13)) {
					nConstellation = BabyMC.Constellation.ARIES;
				} else if ((month == 5 && day >= 14) || (month == 6 && day <= 21)) {
					nConstellation = BabyMC.Constellation.TAURUS;
				} else if ((month == 6 && day >= 22) || (month == 7 && day <= 20)) {
					nConstellation = BabyMC.Constellation.GEMINI;
				} else if ((month == 7 && day >= 21) || (month == 8 && day <= 10)) {
					nConstellation = BabyMC.Constellation.CANCER;
				} else if ((month == 8 && day >= 11) || (month == 9 && day <= 16)) {
					nConstellation = BabyMC.Constellation.LEO;
				} else if ((month == 9 && day >= 17) || (month == 10 && day <= 30)) {
					nConstellation = BabyMC.Constellation.VIRGO;
				} else if ((month == 10 && day >= 31) || (month == 11 && day <= 22)) {
					nConstellation = BabyMC.Constellation.LIBRA;
				} else if ((month == 11 && day >= 23) && (month == 11 && day <= 29)) {
					nConstellation = BabyMC.Constellation.SCORPIO;
				} else if ((month == 11 && day >= 30) || (month == 12 && day <= 17)) {
					nConstellation = BabyMC.Constellation.OPHIUCHUS;
				} else if ((month == 12 && day >= 18) || (month == 1 && day <= 20)) {
					nConstellation = BabyMC.Constellation.SAGITTARIUS;
				}
				// Each 13-sign table returns straight away, so the 12-sign code below never runs
				// in this mode.
				return nConstellation;
			} else if (nGroup == 1) {
				if ((month == 1 && day >= 20) || (month == 2 && day <= 16)) {
					nConstellation = BabyMC.Constellation.CAPRICORN;
				} else if ((month == 2 && day >= 17) || (month == 3 && day <= 12)) {
					nConstellation = BabyMC.Constellation.AQUARIUS;
				} else if ((month == 3 && day >= 13) || (month == 4 && day <= 18)) {
					nConstellation = BabyMC.Constellation.PISCES;
				} else if ((month == 4 && day >= 19) || (month == 5 && day <= 14)) {
					nConstellation = BabyMC.Constellation.ARIES;
				} else if ((month == 5 && day >= 15) || (month == 6 && day <= 21)) {
					nConstellation = BabyMC.Constellation.TAURUS;
				} else if ((month == 6 && day >= 22) || (month == 7 && day <= 20)) {
					nConstellation = BabyMC.Constellation.GEMINI;
				} else if ((month == 7 && day >= 21) || (month == 8 && day <= 10)) {
					nConstellation = BabyMC.Constellation.CANCER;
				} else if ((month == 8 && day >= 11) || (month == 9 && day <= 16)) {
					nConstellation = BabyMC.Constellation.LEO;
				} else if ((month == 9 && day >= 17) || (month == 10 && day <= 31)) {
					nConstellation = BabyMC.Constellation.VIRGO;
				} else if ((month == 11 && day >= 1) && (month == 11 && day <= 23)) {
					nConstellation = BabyMC.Constellation.LIBRA;
				} else if ((month == 11 && day >= 24) && (month == 11 && day <= 30)) {
					nConstellation = BabyMC.Constellation.SCORPIO;
				} else if ((month == 12 && day >= 1) && (month == 12 && day <= 18)) {
					nConstellation = BabyMC.Constellation.OPHIUCHUS;
				} else if ((month == 12 && day >= 19) || (month == 1 && day <= 19)) {
					nConstellation = BabyMC.Constellation.SAGITTARIUS;
				}
				return nConstellation;
			} else if (nGroup == 2) {
				if ((month == 1 && day >= 20) || (month == 2 && day <= 16)) {
					nConstellation = BabyMC.Constellation.CAPRICORN;
				} else if ((month == 2 && day >= 17) || (month == 3 && day <= 12)) {
					nConstellation = BabyMC.Constellation.AQUARIUS;
				} else if ((month == 3 && day >= 13) || (month == 4 && day <= 19)) {
					nConstellation = BabyMC.Constellation.PISCES;
				} else if ((month == 4 && day >= 20) || (month == 5 && day <= 14)) {
					nConstellation = BabyMC.Constellation.ARIES;
				} else if ((month == 5 && day >= 15) || (month == 6 && day <= 21)) {
					nConstellation = BabyMC.Constellation.TAURUS;
				} else if ((month == 6 && day >= 22) || (month == 7 && day <= 20)) {
					nConstellation = BabyMC.Constellation.GEMINI;
				} else if ((month == 7 && day >= 21) || (month == 8 && day <= 10)) {
					nConstellation = BabyMC.Constellation.CANCER;
				} else if ((month == 8 && day >= 11) || (month == 9 && day <= 16)) {
					nConstellation = BabyMC.Constellation.LEO;
				} else if ((month == 9 && day >= 17) || (month == 10 && day <= 31)) {
					nConstellation = BabyMC.Constellation.VIRGO;
				} else if ((month == 11 && day >= 1) && (month == 11 && day <= 23)) {
					nConstellation = BabyMC.Constellation.LIBRA;
				} else if ((month == 11 && day >= 24) && (month == 11 && day <= 30)) {
					nConstellation = BabyMC.Constellation.SCORPIO;
				} else if ((month == 12 && day >= 1) && (month == 12 && day <= 18)) {
					nConstellation = BabyMC.Constellation.OPHIUCHUS;
				} else if ((month == 12 && day >= 19) || (month == 1 && day <= 19)) {
					nConstellation = BabyMC.Constellation.SAGITTARIUS;
				}
				return nConstellation;
			} else if (nGroup == 3) {
				if ((month == 1 && day >= 21) || (month == 2 && day <= 16)) {
					nConstellation = BabyMC.Constellation.CAPRICORN;
				} else if ((month == 2 && day >= 17) || (month == 3 && day <= 12)) {
					nConstellation = BabyMC.Constellation.AQUARIUS;
				} else if ((month == 3 && day >= 13) || (month == 4 && day <= 19)) {
					nConstellation = BabyMC.Constellation.PISCES;
				} else if ((month == 4 && day >= 20) || (month == 5 && day <= 14)) {
					nConstellation = BabyMC.Constellation.ARIES;
				} else if ((month == 5 && day >= 15) || (month == 6 && day <= 22)) {
					nConstellation = BabyMC.Constellation.TAURUS;
				} else if ((month == 6 && day >= 23) || (month == 7 && day <= 21)) {
					nConstellation = BabyMC.Constellation.GEMINI;
				} else if ((month == 7 && day >= 22) || (month == 8 && day <= 11)) {
					nConstellation = BabyMC.Constellation.CANCER;
				} else if ((month == 8 && day >= 12) || (month == 9 && day <= 17)) {
					nConstellation = BabyMC.Constellation.LEO;
				} else if ((month == 9 && day >= 18) || (month == 10 && day <= 31)) {
					nConstellation = BabyMC.Constellation.VIRGO;
				} else if ((month == 11 && day >= 1) && (month == 11 && day <= 23)) {
					nConstellation = BabyMC.Constellation.LIBRA;
				} else if ((month == 11 && day >= 24) && (month == 11 && day <= 30)) {
					nConstellation = BabyMC.Constellation.SCORPIO;
				} else if ((month == 12 && day >= 1) && (month == 12 && day <= 18)) {
					nConstellation = BabyMC.Constellation.OPHIUCHUS;
				} else if ((month == 12 && day >= 19) || (month == 1 && day <= 20)) {
					nConstellation = BabyMC.Constellation.SAGITTARIUS;
				}
				return nConstellation;
			}
			} else {

				// 12-sign table: each test pairs the tail of one month with the head of the next.
				// For example, 21 March–19 April is ARIES and 24 November–24 December is
				// SAGITTARIUS.
				if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
					nConstellation = BabyMC.Constellation.AQUARIUS;
				} else if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
					nConstellation = BabyMC.Constellation.PISCES;
				} else if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
					nConstellation = BabyMC.Constellation.ARIES;
				} else if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
					nConstellation = BabyMC.Constellation.TAURUS;
				} else if ((month == 5 && day >= 21) || (month == 6 && day <= 20)) {
					nConstellation = BabyMC.Constellation.GEMINI;
				} else if ((month == 6 && day >= 21) || (month == 7 && day <= 22)) {
					nConstellation = BabyMC.Constellation.CANCER;
				} else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
					nConstellation = BabyMC.Constellation.LEO;
				} else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
					nConstellation = BabyMC.Constellation.VIRGO;
				} else if ((month == 9 && day >= 23) || (month == 10 && day <= 22)) {
					nConstellation = BabyMC.Constellation.LIBRA;
				} else if ((month == 10 && day >= 23) || (month == 11 && day <= 23)) {
					nConstellation = BabyMC.Constellation.SCORPIO;
				} else if ((month == 11 && day >= 24) || (month == 12 && day <= 24)) {
					nConstellation = BabyMC.Constellation.SAGITTARIUS;
				} else
				{
					// Everything left, from 25 December through 19 January, is CAPRICORN; 30
					// December and 10 January both land here.
					nConstellation = BabyMC.Constellation.CAPRICORN;
				}
				
				return nConstellation;
				
			}
			
			// Reached only in 13-sign mode when year % 4 is none of 0–3, which happens for
			// negative years.
			return 0;
		}

}
