/*
 * Stores the app's settings and lists in SQLite tables and reads them back. onCreate builds three
 * tables when the database file is first made, and setDateTable adds six more with CREATE TABLE IF
 * NOT EXISTS. Writes run whole SQL strings supplied by the caller. Reads scan a full table:
 * single-value getters keep the last row's column, and list getters return one column in cursor
 * order. Getters address columns by index, so they depend on the column order in the CREATE
 * statements. The nested ListItem wraps a string array.
 */
package com.drarotra.cleanmodelsalon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBManager extends SQLiteOpenHelper {

	/**
	 * Passes name, factory and version to SQLiteOpenHelper; the database is opened lazily by the
	 * first getWritableDatabase or getReadableDatabase call.
	 */
	public DBManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; with _id at index 0, DATE's date
		// column sits at index 2, which getDate_Flag reads.
		db.execSQL("CREATE TABLE IF NOT EXISTS DATE" + 
		"( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date INTEGER);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS DATE_FLAG" +
		"( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date_flag INTEGER);");
		
		// flag is index 2 here, read by getSpkFlag; removeAll empties this table.
		db.execSQL("CREATE TABLE IF NOT EXISTS SPEAKER_FLAG" + 
		"( _id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, flag INTEGER)");
	}

	/**
	 * The body is empty, so a higher version number leaves existing tables and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
    /**
     * Executes the caller's complete statement verbatim; execSQL returns nothing, so no inserted
     * row id comes back.
     */
    public void insert(String _query) { 	
    	SQLiteDatabase db = getWritableDatabase();
    	db.execSQL(_query);
    	db.close();
    }
    
    
    /**
     * A null where clause deletes every row, and only SPEAKER_FLAG is affected.
     */
    public void removeAll() {
    	SQLiteDatabase db = getWritableDatabase();
    	db.delete("SPEAKER_FLAG", null, null);
    }
    
    /**
     * Same body as insert, so any single non-query statement works whichever of the three is
     * called.
     */
    public void update(String _query) { 	
    	SQLiteDatabase db = getWritableDatabase();
    	db.execSQL(_query);
    	db.close();
    }
	
    /**
     * Identical to insert and update apart from the name.
     */
    public void delete(String _query) { 	
    	SQLiteDatabase db = getWritableDatabase();
    	db.execSQL(_query);
    	db.close();
    }
	
    /**
     * Builds one text line per NAIL_LIST row, e.g. row (3, "thumb", 1) gives "3 : finger_name
     * thumb, flag = 1"; an empty table gives "".
     */
    public String PrintData_Nail() {
    	String result = "";
    	
    	SQLiteDatabase db = getReadableDatabase();
    	Cursor cursor = db.rawQuery("select * from NAIL_LIST", null);
    	
    	while(cursor.moveToNext()){
    		result += 
    				cursor.getInt(0)
    				+" : "
    				+ "finger_name " + cursor.getString(1) 
    				+ ", flag = " + cursor.getInt(2)
    				+ "\n";
    	}
    	cursor.close();
    	
    	return result;
    }
	
	
    /**
     * IF NOT EXISTS makes repeated calls harmless and keeps existing rows; getters read ICON_LIST
     * as 1 app_name, 2 playstore_url, 3 app_name_short, 4 icon_name.
     */
    public void setDateTable() {
    	SQLiteDatabase db = getWritableDatabase();
    	db.execSQL("CREATE TABLE IF NOT EXISTS HAND_CAPTURE_LIST" + 
    	"( _id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, name TEXT)");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS COUNTRY_CODE" + 
    	"( _id INTEGER PRIMARY KEY AUTOINCREMENT, country_code TEXT, flag INTEGER)");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS DEVICE_ID" + 
    	"( _id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, flag INTEGER)");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS PURCHASE_FULL" + 
    	"( _id INTEGER PRIMARY KEY AUTOINCREMENT, purchase_full TEXT, flag INTEGER)");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS STATUS" + 
    		    	"( _id INTEGER PRIMARY KEY AUTOINCREMENT, status TEXT, flag INTEGER)");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS ICON_LIST" + 
    			"( _id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT,"
    			+ " playstore_url TEXT, app_name_short TEXT, icon_name TEXT)");
    	
    }
    
    /**
     * Deletes all ICON_LIST rows; the other tables are untouched.
     */
    public void removeIcons() {
    	SQLiteDatabase db = getWritableDatabase();
    	db.delete("ICON_LIST", null, null);
    }
    
    /**
     * Each ICON_LIST getter runs its own query, so entry i of the four lists matches up only if
     * the table is unchanged between calls; an empty table gives an empty list, and the else
     * branch gives null.
     */
    public List get_AppNames(){
    	SQLiteDatabase db = getReadableDatabase();
    	String txt1;
    	List<String> app_name = new ArrayList<String>();
    	
    	Cursor cursor = db.rawQuery("select * from ICON_LIST", null);
    	if(cursor != null){
    	while(cursor.moveToNext()){
    		txt1 = cursor.getString(1);
    		app_name.add(txt1);
    	}
    	cursor.close();
    	}
    	else{
    		app_name = null;
    	}
    	return app_name;
    }
    
    /**
     * Same scan as get_AppNames, reading playstore_url at index 2.
     */
    public List get_StoreUrl(){
    	SQLiteDatabase db = getReadableDatabase();
    	String txt1;
    	List<String> storeUrl = new ArrayList<String>();
    	
    	Cursor cursor = db.rawQuery("select * from ICON_LIST", null);
    	if(cursor != null){
    	while(cursor.moveToNext()){
    		txt1 = cursor.getString(2);
    		storeUrl.add(txt1);
    	}
    	cursor.close();
    	}
    	else{
    		storeUrl = null;
    	}
    	return storeUrl;
    }
    
    /**
     * Same scan, reading app_name_short at index 3.
     */
    public List get_appname_Short(){
    	SQLiteDatabase db = getReadableDatabase();
    	String txt1;
    	List<String> name_more = new ArrayList<String>();
    	
    	Cursor cursor = db.rawQuery("select * from ICON_LIST", null);
    	if(cursor != null){
    	while(cursor.moveToNext()){
    		txt1 = cursor.getString(3);
    		name_more.add(txt1);
    	}
    	cursor.close();
    	}
    	else{
    		name_more = null;
    	}
    	return name_more;
    }
    
    /**
     * Same scan, reading icon_name at index 4.
     */
    public List get_Icon_More(){
    	SQLiteDatabase db = getReadableDatabase();
    	String txt1;
    	List<String> name_more = new ArrayList<String>();
    	
    	Cursor cursor = db.rawQuery("select * from ICON_LIST", null);
    	if(cursor != null){
    	while(cursor.moveToNext()){
    		txt1 = cursor.getString(4);
    		name_more.add(txt1);
    	}
    	cursor.close();
    	}
    	else{
    		name_more = null;
    	}
    	return name_more;
    }
    
    /**
     * Returns column 2 (flag, not the status text) of the last row in cursor order; with no rows,
     * the fresh array's 0 is returned.
     */
    public int getStatus() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] status = new int[1];
    	Cursor cursor = db.rawQuery("select * from STATUS", null);
    	while(cursor.moveToNext()){
    		status[0] = cursor.getInt(2);
    	}
    	cursor.close();
    	return status[0];
    }
    
    /**
     * Last row's SPEAKER_FLAG flag, or 0 when the table is empty.
     */
    public int getSpkFlag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[1];
    	Cursor cursor = db.rawQuery("select * from SPEAKER_FLAG", null);
    	while(cursor.moveToNext()){
    		flag[0] = cursor.getInt(2);
    	}
    	cursor.close();
    	return flag[0];
    }
    
    /**
     * Reads DATE's date column (index 2), not DATE_FLAG; the last row wins, and no rows gives 0.
     */
    public int getDate_Flag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[1];
    	Cursor cursor = db.rawQuery("select * from DATE", null);
    	if(cursor != null){
    	while(cursor.moveToNext()){
    		flag[0] = cursor.getInt(2);
    	}
    	cursor.close();
    	}
    	else{
    		flag[0] = 0;
    	}
    	return flag[0];
    }
    
    /**
     * Returns the filename column (index 1); getHandCaptureId and getData_Thumb query the same
     * table, so their lists align by position.
     */
    public List<String> getData_HandCapture() {
    	SQLiteDatabase db = getReadableDatabase();
    	
    	List<String> file_name = new ArrayList<String> ();
    	
    	String filename;
    	Cursor cursor = db.rawQuery("select * from HAND_CAPTURE_LIST", null);
    	while(cursor.moveToNext()){
    		filename = cursor.getString(1);
    		file_name.add(filename);
    	}
    	cursor.close();
    	return file_name;
    }
    
    /**
     * Row ids at index 0, usable to target rows in delete or update statements.
     */
    public List<Integer> getHandCaptureId() {
    	SQLiteDatabase db = getReadableDatabase();
    	
    	List<Integer> id = new ArrayList<Integer> ();
    	
    	int id_number;
    	Cursor cursor = db.rawQuery("select * from HAND_CAPTURE_LIST", null);
    	while(cursor.moveToNext()){
    		id_number = cursor.getInt(0);
    		id.add(id_number);
    	}
    	cursor.close();
    	return id;
    }
    
    /**
     * Returns the name column (index 2) of HAND_CAPTURE_LIST.
     */
    public List<String> getData_Thumb() {
    	SQLiteDatabase db = getReadableDatabase();
    	
    	List<String> file_name = new ArrayList<String> ();
    	
    	String filename;
    	Cursor cursor = db.rawQuery("select * from HAND_CAPTURE_LIST", null);
    	while(cursor.moveToNext()){
    		filename = cursor.getString(2);
    		file_name.add(filename);
    	}
    	cursor.close();
    	return file_name;
    }
    
    /**
     * Last row's country_code, or null when there are no rows.
     */
    public String getCountryCode() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	String[] flag = new String[1];
    	Cursor cursor = db.rawQuery("select * from COUNTRY_CODE", null);
    	if(cursor != null){
    	while(cursor.moveToNext()){
    		flag[0] = cursor.getString(1);
    	}
    	cursor.close();
    	}
    	else{
    		flag[0] = null;
    	}
    	return flag[0];
    }
    
    /**
     * Last row's device_id, or null when there are no rows.
     */
    public String getDeviceId() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	String[] flag = new String[1];
    	Cursor cursor = db.rawQuery("select * from DEVICE_ID", null);
    	if(cursor != null){
    	while(cursor.moveToNext()){
    		flag[0] = cursor.getString(1);
    	}
    	cursor.close();
    	}
    	else{
    		flag[0] = null;
    	}
    	return flag[0];
    }
    
    /**
     * Copies column 2 of each row into slots 0, 1, … in cursor order; slots without a row stay 0,
     * e.g. two rows with flags 1 and 0 give {1, 0, 0, 0}.
     */
    public int[] getFreeHairFlag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[4];
    	int a = 0;
    	Cursor cursor = db.rawQuery("select * from FREE_HAIR", null);
    	while(cursor.moveToNext()){
    		flag[a] = cursor.getInt(2);
    		a++;
    	}
    	return flag;
    }
    
    /**
     * Same slot filling as getFreeHairFlag, for FREE_DRESS.
     */
    public int[] getFreeDressFlag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[4];
    	int a = 0;
    	Cursor cursor = db.rawQuery("select * from FREE_DRESS", null);
    	while(cursor.moveToNext()){
    		flag[a] = cursor.getInt(2);
    		a++;
    	}
    	return flag;
    }
    
    /**
     * Same pattern for FREE_NECKLACE.
     */
    public int[] getFreeNecklaceFlag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[4];
    	int a = 0;
    	Cursor cursor = db.rawQuery("select * from FREE_NECKLACE", null);
    	while(cursor.moveToNext()){
    		flag[a] = cursor.getInt(2);
    		a++;
    	}
    	return flag;
    }
    
    /**
     * Same pattern for FREE_EARING.
     */
    public int[] getFreeEaringFlag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[4];
    	int a = 0;
    	Cursor cursor = db.rawQuery("select * from FREE_EARING", null);
    	while(cursor.moveToNext()){
    		flag[a] = cursor.getInt(2);
    		a++;
    	}
    	return flag;
    }
    
    /**
     * Same pattern for FREE_RING.
     */
    public int[] getFreeRingFlag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[4];
    	int a = 0;
    	Cursor cursor = db.rawQuery("select * from FREE_RING", null);
    	while(cursor.moveToNext()){
    		flag[a] = cursor.getInt(2);
    		a++;
    	}
    	return flag;
    }
    
    /**
     * Same pattern for FREE_TIARA.
     */
    public int[] getFreeTiaraFlag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[4];
    	int a = 0;
    	Cursor cursor = db.rawQuery("select * from FREE_TIARA", null);
    	while(cursor.moveToNext()){
    		flag[a] = cursor.getInt(2);
    		a++;
    	}
    	return flag;
    }
    
    /**
     * Last row's flag in PURCHASE_FULL, or 0 with no rows.
     */
    public int getPurchaseFullFlag() {
    	SQLiteDatabase db = getReadableDatabase();
    	 
    	int[] flag = new int[1];
    	Cursor cursor = db.rawQuery("select * from PURCHASE_FULL", null);
    	if(cursor != null){
    	while(cursor.moveToNext()){
    		flag[0] = cursor.getInt(2);
    	}
    	}
    	else{
    		flag[0] = 0;
    	}
    	return flag[0];
    }
    

/**
 * A non-static inner class, so creating one needs an enclosing DBManager instance.
 */
public class ListItem {
	
		private String[] mData; 
		
		public ListItem(String[] data){
			// Stores the caller's array reference, so later changes to that array show through
			// getData.
			mData = data;
		}
		
		/**
		 * Fills slots 0–3; the two-string form fills only 0–1, so getData(2) on it throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public ListItem(String txt1, String txt2, String txt3, String txt4){
			mData = new String[4];
			mData[0] = txt1;
			mData[1] = txt2;
			mData[2] = txt3;
			mData[3] = txt4;
		}
		
		public ListItem(String txt1, String txt2){
			mData = new String[2];
			mData[0] = txt1;
			mData[1] = txt2;
		}
		
		public String[] getData(){
			return mData;
		}
		
		public String getData(int index){
			return mData[index];
		}
		
		public void setData(String[] data){
			mData = data;
		}
	}
}
