/*
 * Keeps memos with their bodies, breed and sex details, height and weight entries, and widget
 * colour settings in one SQLite database, whose five tables onCreate builds the first time the
 * helper opens it. Each public method opens the database, runs its query or change, and closes it
 * before returning, so no connection is held between calls. Reads take columns by position from
 * SELECT *, so they depend on the column order written in onCreate. While memos are read, their
 * date and time text is turned into Calendar fields by the two parsing helpers.
 */
package pr.lifestyle.animalwidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class BabyDataMgrEX extends SQLiteOpenHelper {

	/**
	 * Names the database file and passes schema version 100; the helper calls onCreate only when
	 * that file does not exist yet.
	 */
	public BabyDataMgrEX(Context context) {
		super(context, "MYBabyWEX.db", null, 100);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Each memo row gets an auto-assigned _id, and memoBody.parentId repeats that id to link a
		// body to its header.
		String str = "CREATE TABLE memo(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				"subject TEXT, date TEXT, time TEXT);";
		db.execSQL(str);
		str = "CREATE TABLE memoBody(parentId INTEGER, body TEXT);";
		db.execSQL(str);
		
		// babyEX, bodyInfo and widgetSetting rows are keyed by parentId or childId values that
		// callers supply, not by ids generated here.
		str = "CREATE TABLE babyEX(parentId INTEGER, breed TEXT, sex INTEGER);";
		db.execSQL(str);
		
		// bodyInfo keeps tall and weight as text; day is the integer column that getBodyData sorts
		// by.
		str = "CREATE TABLE bodyInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				"childId INTEGER, date TEXT, tall TEXT, weight TEXT, day INTEGER);";
		db.execSQL(str);
		
		str = "CREATE TABLE widgetSetting(childId INTEGER, backColor INTEGER, backAlpha INTEGER," +
				"nameC INTEGER, wordC INTEGER, etc1C INTEGER, etc2C INTEGER, bodyFlag INTEGER);";
		db.execSQL(str);
	}

	/**
	 * Empty, so raising the version number leaves existing tables and their columns unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads "H:M" text into the hour and minute of dest: the hour is the text before a colon and
	 * the minute the text after the last colon, so "9:30" gives hour 9 and minute 30. A part that
	 * is not a number makes parseInt throw.
	 */
	public void setDateTimeFromDB(String sDate, Calendar dest) {

		int i, k = 0;
		
		int nLen = sDate.length();
		char[] ch = new char[nLen];
		
		for (i = 0; i < nLen; i++) {
			
			ch[i] = sDate.charAt(i);
			
			if (ch[i] == ':') {
				dest.set(Calendar.HOUR_OF_DAY, 
						Integer.parseInt(String.valueOf(ch, 0, i)));
				k = i;
			}
				
		}
		dest.set(Calendar.MINUTE, 
				Integer.parseInt(String.valueOf(ch, k+1, nLen-k-1)));
	}
	
	// Year, month and day are separated by '.', each following part starts one character after it
	public void setDateFromDB(String sDate, Calendar dest) {

		int i, j, k = 0;
		
		int nLen = sDate.length();
		char[] ch = new char[nLen];
		
		for (i = 0; i < nLen; i++) {
			
			ch[i] = sDate.charAt(i);
			
			if (ch[i] == '.') {
				dest.set(Calendar.YEAR, 
						Integer.parseInt(String.valueOf(ch, 0, i)));
				break;
			}
		}
		
		for (j = i + 1; j < nLen; j++) {
			
			ch[j] = sDate.charAt(j);
			
			if (ch[j] == '.') {
				// The month text starts two characters after the first '.', and Calendar months
				// count from zero. For "2012. 3. 15" the dots are at 4 and 7, which gives the
				// slice "3" and MONTH 2.
				dest.set(Calendar.MONTH, Integer.parseInt(
						String.valueOf(ch, i + 2, j - 2 - (i))) - 1);
				break;
			}
		}
		
		// ch was only filled up to the second '.', so the rest is copied before the day slice
		// reads it.
		for (k = j + 1; k < nLen; k++) {
			ch[k] = sDate.charAt(k);
		}
		
		// In the same example the day slice starts at 9 with length 11-7-2 = 2, which is "15".
		dest.set(Calendar.DAY_OF_MONTH, Integer.parseInt(
				String.valueOf(ch, j + 2, nLen - j - 2)));
		
	}
	
	/**
	 * Returns null when no widgetSetting row has this childId; if several rows match, the last one
	 * read wins.
	 */
	public WidgetData getWidgetSetting(int nBabyId) {

		WidgetData data = null;
		
		SQLiteDatabase db = getWritableDatabase();
		
		String str = "SELECT * FROM widgetSetting WHERE childId = " + nBabyId;
		Cursor cursor = db.rawQuery(str, null);
		
		while(cursor.moveToNext()) {
			data = new WidgetData();
			// These indexes follow the widgetSetting column order in onCreate.
			data.nChildId = cursor.getInt(0);
			data.nBackColor = cursor.getInt(1);
			data.nBackAlpha = cursor.getInt(2);
			data.nNameColor = cursor.getInt(3);
			data.nWordColor = cursor.getInt(4);
			data.nEtc1Color = cursor.getInt(5);
			data.nEtc2Color = cursor.getInt(6);
			data.nBodyFlag = cursor.getInt(7);
		}
		
		cursor.close();
		db.close();
		
		return data;
	}
	
	/**
	 * Inserts without looking for an existing row, so a second call for the same child adds
	 * another row for it.
	 */
	public void addWidgetSetting(WidgetData data) {
		
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues row = new ContentValues();
		row.put("childId", data.nChildId);
		row.put("backColor", data.nBackColor);
		row.put("backAlpha", data.nBackAlpha);
		row.put("nameC", data.nNameColor);
		row.put("wordC", data.nWordColor);
		row.put("etc1C", data.nEtc1Color);
		row.put("etc2C", data.nEtc2Color);
		row.put("bodyFlag", data.nBodyFlag);
		db.insert("widgetSetting", null, row);
		
		db.close();
	}
	
	/**
	 * Overwrites every setting column on all rows that match data.nChildId. childId itself is not
	 * in the values, and no row is added when none matches.
	 */
	public void modifyWidgetSetting(WidgetData data) {
		
		SQLiteDatabase db = getReadableDatabase();
		
		ContentValues row = new ContentValues();
		row.put("backColor", data.nBackColor);
		row.put("backAlpha", data.nBackAlpha);
		row.put("nameC", data.nNameColor);
		row.put("wordC", data.nWordColor);
		row.put("etc1C", data.nEtc1Color);
		row.put("etc2C", data.nEtc2Color);
		row.put("bodyFlag", data.nBodyFlag);
		db.update("widgetSetting", row, "childId =" + data.nChildId, null);
		db.close();
	}
	
	public void deleteWidgetSetting(int nChildId) {
		SQLiteDatabase db = getWritableDatabase();

		db.execSQL("DELETE FROM " + "widgetSetting"
				+ " WHERE " + "childId" + "='" + nChildId + "';");

		db.close();
	}
	
	/**
	 * Loads every bodyInfo row with the highest day first and keeps only those whose childId
	 * matches; returns an empty list when none do.
	 */
	public ArrayList<BodyData> getBodyData(int nChildId) {

		ArrayList<BodyData> dataList = new ArrayList<BodyData>();

		SQLiteDatabase db = getWritableDatabase();

		String str = "SELECT * FROM " + "bodyInfo" + " ORDER BY day DESC";
		Cursor cursor = db.rawQuery(str, null);

		while (cursor.moveToNext()) {
			if (cursor.getInt(1) == nChildId) {
				BodyData data = new BodyData();
				data.nId = cursor.getInt(0);
				data.nChildId = cursor.getInt(1);
				data.sDate = cursor.getString(2);
				data.sTall = cursor.getString(3);
				data.sWeight = cursor.getString(4);
				data.nDay = cursor.getInt(5);
				dataList.add(data);
			}
		}

		cursor.close();
		db.close();

		return dataList;
	}

	/**
	 * After the insert, it writes the new row's _id back into data.nId by taking the last row of
	 * an unordered read of the whole table.
	 */
	public void addBodyData(BodyData data) {

		SQLiteDatabase db = getWritableDatabase();

		ContentValues row = new ContentValues();
		row.put("childId", data.nChildId);
		row.put("date", data.sDate);
		row.put("tall", data.sTall);
		row.put("weight", data.sWeight);
		row.put("day", data.nDay);
		db.insert("bodyInfo", null, row);

		// Get latest key value
		Cursor cursor = db.rawQuery("SELECT * FROM " + "bodyInfo", null);

		cursor.moveToLast();
		data.nId = cursor.getInt(0);

		cursor.close();
		db.close();

	}

	public void deleteBodyData(int nId) {
		SQLiteDatabase db = getWritableDatabase();

		db.execSQL("DELETE FROM " + "bodyInfo" + " WHERE " + "_id" + "='"
				+ nId + "';");

		db.close();
	}

	
	/**
	 * Returns null when no babyEX row has this parentId; column 0, the parentId, is not copied.
	 */
	public BabyEXData getBabyEX(int nBabyId) {
		
		BabyEXData data = null;
		
		SQLiteDatabase db = getWritableDatabase();
		
		String str = "SELECT * FROM babyEX WHERE parentId = " + nBabyId;
		Cursor cursor = db.rawQuery(str, null);
		
		while(cursor.moveToNext()) {
			data = new BabyEXData();
			data.sBreed = cursor.getString(1);
			data.nSex = cursor.getInt(2);
		}
		
		cursor.close();
		db.close();
		
		return data;
	}
	
	public void addBabyEX(int nParentId, String sBreed, int nSex) {
		
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues row = new ContentValues();
		row.put("parentId", nParentId);
		row.put("breed", sBreed);
		row.put("sex", nSex);
		db.insert("babyEX", null, row);
		
		db.close();
	}
	
	public void modifyBabyEX(int nParentId, String sBreed, int nSex) {
		SQLiteDatabase db = getReadableDatabase();

		ContentValues row = new ContentValues();
		row.put("breed", sBreed);
		row.put("sex", nSex);
		db.update("babyEX", row, "parentId =" + nParentId, null);

		db.close();
	}
	
	public void deleteBabyEX(int nParentId) {
		SQLiteDatabase db = getWritableDatabase();

		db.execSQL("DELETE FROM " + "babyEX"
				+ " WHERE " + "parentId" + "='" + nParentId + "';");

		db.close();
	}
	
	/**
	 * Lists every memo header with the highest _id first and leaves the body unloaded. data.cDate
	 * must already hold a Calendar, because the date and the time are both parsed into it.
	 */
	public ArrayList<MemoData> getMemoSubject() {

		ArrayList<MemoData> dataList = new ArrayList<MemoData>();

		SQLiteDatabase db = getWritableDatabase();
	
		final String DB_TABLE_MEMO = "memo";
	
		String str = "SELECT * FROM " + DB_TABLE_MEMO + " ORDER BY _id DESC";
		Cursor cursor = db.rawQuery(str, null);
	
		while (cursor.moveToNext()) {
			MemoData data = new MemoData();
			data.nId = cursor.getInt(0);
			data.sSubject = cursor.getString(1);
			data.sDate = cursor.getString(2);
			setDateFromDB(data.sDate, data.cDate);
			data.sTime = cursor.getString(3);
			setDateTimeFromDB(data.sTime, data.cDate);
			
			dataList.add(data);
	
		}
	
		cursor.close();
		db.close();
	
		return dataList;
	}
	
	/**
	 * Unlike getWidgetSetting, this never returns null: when no _id matches, the new MemoData
	 * comes back unfilled.
	 */
	public MemoData getMemoSubject(int nId) {

		MemoData data = new MemoData();
		
		SQLiteDatabase db = getReadableDatabase();
		
		String str = "SELECT * FROM memo WHERE _id = " + nId;
		Cursor cursor = db.rawQuery(str, null);

		while(cursor.moveToNext()) {
			data.nId = cursor.getInt(0);
			data.sSubject = cursor.getString(1);
			data.sDate = cursor.getString(2);
			setDateFromDB(data.sDate, data.cDate);
			data.sTime = cursor.getString(3);
			setDateTimeFromDB(data.sTime, data.cDate);
		}
		
		cursor.close();
		db.close();
		
		return data;
	}

	
	/**
	 * Fills data.sBody from memoBody for data.nId and returns true only if a body row was found;
	 * otherwise sBody is left as it was.
	 */
	public boolean getMemoBody(MemoData data) {
		
		boolean bResult = false;
		
		SQLiteDatabase db = getReadableDatabase();
		
		String str = "SELECT * FROM memoBody WHERE parentId = " + data.nId;
		Cursor cursor = db.rawQuery(str, null);
		
		while(cursor.moveToNext()) {
			bResult = true;
			data.sBody = cursor.getString(1);
		}
		
		cursor.close();
		db.close();
		
		return bResult;
		
	}

	/**
	 * Inserts the header, reads its _id back into data.nId the same way addBodyData does, then
	 * stores the body under that id; always returns true.
	 */
	public boolean addMemo(MemoData data) {
		SQLiteDatabase db = getWritableDatabase();

		final String DB_TABLE_MEMO = "memo";
		final String DB_TABLE_MEMO_BODY = "memoBody";

		ContentValues row = new ContentValues();
		row.put("subject", data.sSubject);
		row.put("date", data.sDate);
		row.put("time", data.sTime);
		db.insert(DB_TABLE_MEMO, null, row);

		// Get latest key value
		Cursor cursor = db.rawQuery("SELECT * FROM " + DB_TABLE_MEMO, null);

		cursor.moveToLast();
		data.nId = cursor.getInt(0);

		row = new ContentValues();
		row.put("parentId", data.nId);
		row.put("body", data.sBody);
		db.insert(DB_TABLE_MEMO_BODY, null, row);

		cursor.close();
		db.close();

		return true;

	}

	/**
	 * Updates the header and the body by data.nId. A memo with no memoBody row still has none
	 * afterwards, because update adds no rows. Always returns true.
	 */
	public boolean modifyMemo(MemoData data) {
		SQLiteDatabase db = getReadableDatabase();

		final String DB_TABLE_MEMO = "memo";
		final String DB_TABLE_MEMO_BODY = "memoBody";

		ContentValues row = new ContentValues();
		row.put("subject", data.sSubject);
		row.put("date", data.sDate);
		row.put("time", data.sTime);
		db.update(DB_TABLE_MEMO, row, "_id =" + data.nId, null);

		row = new ContentValues();
		row.put("parentId", data.nId);
		row.put("body", data.sBody);
		db.update(DB_TABLE_MEMO_BODY, row, "parentId =" + data.nId, null);

		db.close();

		return true;

	}
	
	/**
	 * Removes the header and its body, and returns true whether or not any row matched.
	 */
	public boolean deleteMemo(int nId) {
		
		SQLiteDatabase db = getWritableDatabase();
		
		final String DB_TABLE_MEMO = "memo";
		final String DB_TABLE_MEMO_BODY = "memoBody";
		
		db.execSQL("DELETE FROM " + DB_TABLE_MEMO + " WHERE " + "_id" + "='" + nId + "';");
		db.execSQL("DELETE FROM " + DB_TABLE_MEMO_BODY + " WHERE " + "parentId" + "='" + nId + "';");
		
		db.close();
		
		return true;
		
	}
	
}
