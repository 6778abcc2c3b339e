/*
 * Keeps child records (birth date, name, picture path, adoption date) and a widget-to-child
 * mapping in a SQLite database, and turns Child rows into MyBabyData objects. Dates are stored as
 * "year/month/day" text with a 1-based month; addBaby and modifyBaby write that text and
 * setDateFromDB parses it back. Reads derive day and month counts through BabyMCCalculator and, in
 * two of the getBabyData overloads, breed and sex from BabyDataMgrEX. Each method opens and closes
 * its own database handle. The widget overload of getBabyData first resolves a widget id to a
 * Child _id through getWidgetChildId.
 */
package pr.lifestyle.animalwidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * SQLite helper for "BabyMC.db" at schema version 101; onUpgrade handles only the step from 100.
 */
public class BabyMCDataMgr extends SQLiteOpenHelper {
	public BabyMCDataMgr(Context context){
		super(context, "BabyMC.db", null, 101);
	}

	/**
	 * Runs on a fresh install; the Widget definition here must match the one in onUpgrade so
	 * upgraded and new installs share one schema.
	 */
	public void onCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE Child(_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, name TEXT, picture TEXT, adopt TEXT);");
		db.execSQL("CREATE TABLE Widget(_id INTEGER PRIMARY KEY AUTOINCREMENT, widgetId INTEGER, idx INTEGER);");
	}

	/**
	 * Parses "2015/3/7": the first loop stops at the slash at i=4 (year 2015), the second at j=6
	 * (month "3", stored as 2 because Calendar months are 0-based), and the rest "7" is the day.
	 * Only year, month and day of dest change. A null sDate throws NullPointerException, and text
	 * without two slashes or with non-digits makes parseInt throw.
	 */
	public void setDateFromDB(String sDate, Calendar dest){
		int nLen = sDate.length();
		char[] ch = new char[nLen];
		int i = 0;
		for(i=0 ; i<nLen ; i++){
			ch[i] = sDate.charAt(i);
			if(ch[i]=='/'){
				dest.set(Calendar.YEAR, Integer.parseInt(String.valueOf(ch, 0, i)));
				break;
			}
		}
		int j = 0;
		for(j=i+1 ; j<nLen ; j++){
			ch[j] = sDate.charAt(j);
			if(ch[j]=='/'){
				// Offset i+1 and length j-1-i take exactly the characters between the two slashes.
				dest.set(Calendar.MONTH, Integer.parseInt(String.valueOf(ch, i+1, j-1-i))-1);
				break;
			}
		}
		// The day is read from ch, so the remaining characters must be copied in first.
		for(int k=j+1 ; k<nLen ; k++){
			ch[k] = sDate.charAt(k);
		}
		dest.set(Calendar.DAY_OF_MONTH, Integer.parseInt(String.valueOf(ch, j+1, nLen-j-1)));
	}

	/**
	 * Counts by stepping through every row; an empty table gives 0.
	 */
	public int getBabyCount(){
		int nBabyCnt = 0;

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM Child", null);
		while(cursor.moveToNext())
		{
			nBabyCnt++;
		}
		cursor.close();
		db.close();

		return nBabyCnt;
	}

	/**
	 * Returns the highest _id plus one, or 1 for an empty table. With AUTOINCREMENT, SQLite does
	 * not reuse deleted ids, so after the highest row is deleted the next insert can receive a
	 * larger id than this.
	 */
	public int getNewBabyId(){
		int nNewId = 0;

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM Child", null);
		while(cursor.moveToNext())
		{
			int nTempId = cursor.getInt(0);
			if(nTempId > nNewId)
				nNewId = nTempId;
		}
		cursor.close();
		db.close();

		return nNewId+1;
	}

	/**
	 * Returns the idx column of the first Widget row for this widget id. It returns -1 when no row
	 * matches or the database cannot be opened, and ignores any duplicate rows.
	 */
	public int getWidgetChildId(int nWidgetId){
		int nChildIdx = -1;

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		}catch (Exception e){
			return -1;
		}

		Cursor cursor = db.rawQuery("SELECT * FROM Widget WHERE widgetId = " + nWidgetId, null);

		if(cursor.getCount()==0){
			cursor.close();
			db.close();
			return -1;
		}

		while(cursor.moveToNext())
		{
			nChildIdx = cursor.getInt(2);
			break;
		}
		cursor.close();
		db.close();

		return nChildIdx;
	}


	/**
	 * Loads one Child row by _id, or returns null if there is no row or the database cannot be
	 * opened. Columns are read by position in onCreate order: 0 _id, 1 date, 2 name, 3 picture, 4
	 * adopt.
	 */
	public MyBabyData getBabyData(int nChildId){
		MyBabyData data = null;
		SQLiteDatabase db = null;

		try{
			db = getReadableDatabase();
		}catch (Exception e){
			return null;
		}

		Cursor cursor = db.rawQuery("SELECT * FROM Child WHERE _id = " + nChildId,null);

		while(cursor.moveToNext())
		{
			data = new MyBabyData();
			data.nChildId = cursor.getInt(0);

			String sDate = cursor.getString(1);
			setDateFromDB(sDate, data.dBirthDate);

			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			String sAdoptDate = cursor.getString(4);
			setDateFromDB(sAdoptDate, data.dAdoptDate);

			// getPassDay takes a 1-based month, hence the +1 on Calendar.MONTH.
			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR), data.dBirthDate.get(Calendar.MONTH)+1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nAdoptDay = BabyMCCalculator.getPassDay(data.dAdoptDate.get(Calendar.YEAR), data.dAdoptDate.get(Calendar.MONTH)+1, data.dAdoptDate.get(Calendar.DAY_OF_MONTH));

			// Splits the day count since birth into whole months and leftover days.
			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);
			break;
		}
		cursor.close();
		db.close();

		return data;
	}


	/**
	 * Maps the row as in getBabyData(int), then adds breed and sex from dbEX, defaulting to null
	 * and 0 when it has no entry. No bitmap is decoded here.
	 */
	public MyBabyData getBabyData(int nWidgetId, BabyDataMgrEX dbEX){
		MyBabyData data = null;
		int nChildId = getWidgetChildId(nWidgetId);
		if(nChildId==-1)
			return null;

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		}catch (Exception e){
			return null;
		}

		Cursor cursor = db.rawQuery("SELECT * FROM Child WHERE _id = " + nChildId,null);

		while(cursor.moveToNext())
		{
			data = new MyBabyData();
			data.nChildId = cursor.getInt(0);

			String sDate = cursor.getString(1);
			setDateFromDB(sDate, data.dBirthDate);

			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			String sAdoptDate = cursor.getString(4);
			setDateFromDB(sAdoptDate, data.dAdoptDate);

			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR), data.dBirthDate.get(Calendar.MONTH)+1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nAdoptDay = BabyMCCalculator.getPassDay(data.dAdoptDate.get(Calendar.YEAR), data.dAdoptDate.get(Calendar.MONTH)+1, data.dAdoptDate.get(Calendar.DAY_OF_MONTH));

			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);

			BabyEXData exData = dbEX.getBabyEX(data.nChildId);
			if(exData == null)
			{
				data.sBreed = null;
				data.nSex = 0;
			}
			else{
				data.sBreed = exData.sBreed;
				data.nSex = exData.nSex;
			}

			data.bmPicture = null;
			if(data.sImgPath!=null && data.sImgPath.length()>0)
			{
				// Replaces the last four characters with "w.png", so "/p/a.png" becomes
				// "/p/aw.png". A non-empty path shorter than four characters makes substring
				// throw.
				data.sImgPath = data.sImgPath.substring(0, data.sImgPath.length()-4) + "w.png";
			}
			break;
		}
		cursor.close();
		db.close();

		return data;
	}


	/**
	 * Returns every Child row in query order, or an empty list. Bitmaps are decoded only when
	 * bGetBitmap is set and external storage is mounted; decodeFile yields null for an unreadable
	 * file.
	 */
	public ArrayList<MyBabyData> getBabyData(BabyDataMgrEX dbEX, boolean bGetBitmap){
		ArrayList<MyBabyData> babyData = new ArrayList<MyBabyData>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM Child", null);
		while(cursor.moveToNext())
		{
			MyBabyData data = new MyBabyData();
			data.nChildId = cursor.getInt(0);

			String sDate = cursor.getString(1);
			setDateFromDB(sDate, data.dBirthDate);

			data.sName = cursor.getString(2);
			data.sImgPath = cursor.getString(3);

			String sAdoptDate = cursor.getString(4);
			setDateFromDB(sAdoptDate, data.dAdoptDate);

			data.nAdoptDay = BabyMCCalculator.getPassDay(data.dAdoptDate.get(Calendar.YEAR), data.dAdoptDate.get(Calendar.MONTH)+1, data.dAdoptDate.get(Calendar.DAY_OF_MONTH));

			data.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR), data.dBirthDate.get(Calendar.MONTH)+1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
			data.nMonth = BabyMCCalculator.getPassMonth(data.nBornedDay);
			data.nDay = BabyMCCalculator.getPassDayMinusMonth(data.nBornedDay);

			BabyEXData exData = dbEX.getBabyEX(data.nChildId);
			if(exData == null)
			{
				data.sBreed = null;
				data.nSex = 0;
			}
			else{
				data.sBreed = exData.sBreed;
				data.nSex = exData.nSex;
			}

			data.bmPicture = null;
			// Without a bitmap, bmPicture stays null and the path is still filled.
			if(bGetBitmap)
			{
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					if(data.sImgPath!=null && data.sImgPath.length()>0)
					{
						data.bmPicture = BitmapFactory.decodeFile(data.sImgPath);
					}
				}
			}
			babyData.add(data);
		}
		cursor.close();
		db.close();

		return babyData;
	}

	/**
	 * Inserts the row, writes the new _id back into data, and appends a copy to babyData. The copy
	 * shares data's Calendar objects. The picture column stays null unless a bitmap is present.
	 * Always returns true.
	 */
	public boolean addBaby(ArrayList<MyBabyData> babyData, MyBabyData data){

		MyBabyData newData = new MyBabyData();
		SQLiteDatabase db = getWritableDatabase();
		ContentValues row = new ContentValues();

		//baby data save to db
		String sDate = data.dBirthDate.get(Calendar.YEAR)+"/"+(data.dBirthDate.get(Calendar.MONTH)+1)+"/"+data.dBirthDate.get(Calendar.DAY_OF_MONTH);
		String sAdoptDate = data.dAdoptDate.get(Calendar.YEAR)+"/"+(data.dAdoptDate.get(Calendar.MONTH)+1)+"/"+data.dAdoptDate.get(Calendar.DAY_OF_MONTH);
		row.put("date", sDate);
		row.put("name", data.sName);

		if(data.bmPicture!=null)
		{
			row.put("picture", data.sImgPath);
		}
		row.put("adopt", sAdoptDate);

		db.insert("Child", null, row);

		Cursor cursor = db.rawQuery("SELECT * FROM Child", null);
		// Takes the last row of an unordered SELECT as the row just inserted.
		cursor.moveToLast();
		newData.nChildId = cursor.getInt(0);
		data.nChildId = newData.nChildId;
		cursor.close();
		db.close();

		//create baby data
		if(data.bmPicture!=null)
		{
			newData.bmPicture = data.bmPicture;
			newData.sImgPath = data.sImgPath;
		}
		newData.dBirthDate = data.dBirthDate;
		newData.dAdoptDate = data.dAdoptDate;
		newData.sName = data.sName;
		newData.nBornedDay = data.nBornedDay;
		newData.nAdoptDay = data.nAdoptDay;
		newData.nMonth = data.nMonth;
		newData.nDay = data.nDay;
		newData.sBreed = data.sBreed;
		newData.nSex = data.nSex;
		newData.nItemType = data.nItemType;

		babyData.add(newData);

		return true;
	}

	/**
	 * Inserts without checking for an existing row with the same widget id; getWidgetChildId reads
	 * only the first match, and its value is used as a Child _id.
	 */
	public void addWidgetId(int nWidgetId, int nBabyIdx){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("widgetId", nWidgetId);
		row.put("idx", nBabyIdx);

		db.insert("Widget", null, row);
		db.close();
	}

	/**
	 * Updates the list entry at idx and the row with that entry's nChildId. Day and month counts
	 * are recomputed from the new dates. The old picture path and bitmap are kept unless the new
	 * data has a bitmap. Always returns true.
	 */
	public boolean modifyBaby(ArrayList<MyBabyData> babyData, int idx, MyBabyData data){

		SQLiteDatabase db = getReadableDatabase();

		MyBabyData nModifyData = babyData.get(idx);

		//baby data modify
		nModifyData.dBirthDate = data.dBirthDate;
		nModifyData.dAdoptDate = data.dAdoptDate;
		nModifyData.sName = data.sName;
		if(data.bmPicture!=null)
		{
			nModifyData.sImgPath = data.sImgPath;
			nModifyData.bmPicture = data.bmPicture;
		}
		nModifyData.nBornedDay = BabyMCCalculator.getPassDay(data.dBirthDate.get(Calendar.YEAR), data.dBirthDate.get(Calendar.MONTH)+1, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
		nModifyData.nAdoptDay = BabyMCCalculator.getPassDay(data.dAdoptDate.get(Calendar.YEAR), data.dAdoptDate.get(Calendar.MONTH)+1, data.dAdoptDate.get(Calendar.DAY_OF_MONTH));
		// Derived from the recomputed nBornedDay, not from data's own counts.
		nModifyData.nMonth = BabyMCCalculator.getPassMonth(nModifyData.nBornedDay);
		nModifyData.nDay = BabyMCCalculator.getPassDayMinusMonth(nModifyData.nBornedDay);
		nModifyData.sBreed = data.sBreed;
		nModifyData.nSex = data.nSex;

		//baby data save to db
		ContentValues row = new ContentValues();
		String sDate = data.dBirthDate.get(Calendar.YEAR)+"/"+(data.dBirthDate.get(Calendar.MONTH)+1)+"/"+data.dBirthDate.get(Calendar.DAY_OF_MONTH);
		String sAdoptDate = data.dAdoptDate.get(Calendar.YEAR)+"/"+(data.dAdoptDate.get(Calendar.MONTH)+1)+"/"+data.dAdoptDate.get(Calendar.DAY_OF_MONTH);
		row.put("date", sDate);
		row.put("name", data.sName);

		if(data.bmPicture!=null)
		{
			row.put("picture", data.sImgPath);
		}
		row.put("adopt", sAdoptDate);

		db.update("Child", row, "_id =" + nModifyData.nChildId, null);
		db.close();

		return true;
	}


	/**
	 * Deletes the Child row and removes the list entry at idx, then returns false. Widget rows
	 * pointing at the child remain, and the widget overload of getBabyData returns null for them.
	 */
	public boolean deleteBaby(ArrayList<MyBabyData> babyData, int idx){
		SQLiteDatabase db = getWritableDatabase();
		MyBabyData data = babyData.get(idx);
		db.execSQL("DELETE FROM Child WHERE _id='"+data.nChildId+"';");

		db.close();
		babyData.remove(idx);
		return false;
	}

	/**
	 * Removes every Widget row with this id; does nothing if the database cannot be opened.
	 */
	public void deleteWidgetId(int nWidgetId){
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		}catch (Exception e){
			return;
		}
		db.execSQL("DELETE FROM Widget WHERE widgetId='"+nWidgetId+"';");
		db.close();
	}


	/**
	 * Empties Widget only; Child rows are untouched.
	 */
	public void deleteAllWidgetTable(){
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		}catch (Exception e){
			return;
		}
		db.execSQL("DELETE FROM Widget;");
		db.close();
	}

	/**
	 * Creates Widget only when moving from 100 to 101; any other version pair leaves the schema
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		if(oldVersion==100 && newVersion==101){
			db.execSQL("CREATE TABLE Widget(_id INTEGER PRIMARY KEY AUTOINCREMENT, widgetId INTEGER, idx INTEGER);");
		}
	}
}
