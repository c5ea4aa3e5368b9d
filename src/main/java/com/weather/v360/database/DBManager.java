/*
 * Keeps the app's city list in one SQLite file that is copied from the app assets on first run and
 * read and written as CityDetail objects. getInstance creates the single instance. Its constructor
 * works out databasePath, initDatabase copies the asset file when the existing file cannot be
 * opened, and openAndUpgrade opens the static sqliteDatabase handle and recopies the asset when
 * the file's version is below 2. Every query and write method checks that handle first and skips
 * its work when it is null. saveCity, setMainCity and makeMainCity move the isMainWeather flag
 * among active rows, using getActiveCities and getCityByWoeid, and write through toContentValues.
 */
package com.weather.v360.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.weather.v360.object.CityDetail;
import com.weather.v360.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Class DBManager define several function to read/write database
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String TAG = DBManager.class.getSimpleName();
    private static final String TABLE_CITY = "Cities";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_WOEID = "woeid";
    private static final String COLUMN_CITY_NAME_SEARCH = "nameSearch";
    private static final String COLUMN_ZIP_CODE = "zipCode";
    private static final String COLUMN_CITY_NAME = "cityName";
    private static final String COLUMN_COUNTRY_NAME = "country";
    private static final String COLUMN_WEATHER_JSON = "weatherInfo";
    private static final String COLUMN_TIMEZONE_OFFSET = "timeZone";
    private static final String COLUMN_TIMEZONE_NAME = "timeZoneName";
    private static final String COLUMN_LONGITUDE = "longitude";
    private static final String COLUMN_LATITUDE = "latitude";
    private static final String COLUMN_LAST_UPDATE = "lastUpdate";
    private static final String COLUMN_ACTIVE_CITY = "active";
    private static final String COLUMN_DETAIL_TYPE = "detailType";
    private static final String COLUMN_IS_MAIN = "isMainWeather";
    /**
     * Holds the single instance. It is set only when the constructor completes, so after a failed
     * construction it stays null and the next getInstance call tries again.
     */
    private static DBManager instance = null;
    /**
     * Database path
     */
    public static String databasePath = "/data/data/com.example.weather/databases/";
    private static String databaseName = "andWea.sqlite";
    /**
     * Shared handle used by every query method. openAndUpgrade opens it straight from the file,
     * not through the helper's getReadableDatabase or getWritableDatabase.
     */
    private static SQLiteDatabase sqliteDatabase;
    Context context;

    private DBManager(Context context) {
        // Version 2 here matches the version that openAndUpgrade checks for and stamps on the
        // file.
        super(context, databaseName, null, 2);
        this.context = context;
        // The path is rebuilt as the app's own databases folder before initDatabase and
        // openAndUpgrade run, since both read databasePath.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        initDatabase(context);
        openAndUpgrade();
    }

    /**
     * @param context
     * @return instance of dbmanager
     */
    public static DBManager getInstance(Context context) {
        // A constructor exception is logged and swallowed, so callers can get null back and must
        // check for it.
        if (instance == null) {
            try {
                instance = new DBManager(context);
            } catch (Exception ex) {
                Logger.error("Create new DBManager ERROR::::" + ex.toString());
            }
        }
        return instance;
    }

    /**
     * Init database: copy it from the assets if it does not exist yet
     *
     * @param context
     */
    private void initDatabase(Context context) {
        // Existence is tested by trying to open the file, so a file that cannot be opened is
        // treated like a missing one and is overwritten by the asset copy.
        boolean dbExist = databaseExists();
        if (dbExist) {
            Logger.debug(" do nothing - database already exist");
        } else {
            Logger.debug("Create empty DB");
            try {
                // The IOException is only printed. Construction goes on to openAndUpgrade, which
                // logs its own failure if the file is still absent.
                copyDatabaseFromAssets(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return true if db exist, false if db not exist
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            // NO_LOCALIZED_COLLATORS alone opens read-write without CREATE_IF_NECESSARY, so a
            // missing file throws SQLiteException instead of creating an empty database.
            checkDB = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            Logger.error("Data base does not exist " + e.toString());
        }
        // This handle only proves the file opens, so it is closed at once.
        if (checkDB != null)
            checkDB.close();
        return checkDB != null;
    }

    /**
     * Copy database file from asset folder to database path
     *
     * @param context
     * @throws IOException
     */
    public void copyDatabaseFromAssets(Context context) throws IOException {
        // Overwrites whatever file is already at databasePath + databaseName with the asset of the
        // same name.
        InputStream inputStream = context.getAssets().open(databaseName);
        String outputFileName = databasePath + databaseName;
        File databaseFolder = new File(databasePath);
        // Creates the databases folder on a fresh install, where it may not exist yet;
        // FileOutputStream would fail without it.
        databaseFolder.mkdirs();
        Logger.debug("MAKE DIR SUCCESS");
        // Open the newly transferred db file
        OutputStream outputStream = new FileOutputStream(outputFileName);
        //transfer byte to inputfile to outputFile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks and writes only the bytes actually read. A 2500-byte asset
        // goes out as 1024, 1024 and 452 bytes.
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        //Close the streams
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        Logger.debug("Copy db success1!!!!!!!!!!!!!!!!!!!!!!111");
    }

    /**
     * Open the database, and upgrade it to new version
     */
    private void openAndUpgrade() {
        String databaseFullPath = databasePath + databaseName;
        try {
            sqliteDatabase = SQLiteDatabase.openDatabase(databaseFullPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            Logger.error("Open DB ERR:" + e.toString());
        }
        int curentversion;
        // check version and copy a new db if it is too old
        try {
            sqliteDatabase = SQLiteDatabase.openDatabase(databaseFullPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            if (sqliteDatabase != null) {
                curentversion = sqliteDatabase.getVersion();
                Logger.debug("OLD SQL Version:" + sqliteDatabase.getVersion());
                // A file older than version 2 is replaced wholesale by the asset, so city rows
                // saved in the old file are lost. The new file is then stamped 2 so it is not
                // replaced again on the next launch.
                if (curentversion < 2) {
                    // The handle is closed and cleared before the file underneath it is
                    // overwritten.
                    sqliteDatabase.close();
                    sqliteDatabase = null;
                    copyDatabaseFromAssets(context);
                    sqliteDatabase = SQLiteDatabase.openDatabase(databaseFullPath, null,
                            SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    sqliteDatabase.setVersion(2);
                    Logger.debug("NEW SQL Version:" + sqliteDatabase.getVersion());
                }
            } else {
                Logger.error("mDataBase null, cannot check sqlite version");
            }
        } catch (Exception e) {
            // If the copy fails after the handle was cleared, sqliteDatabase stays null and every
            // query method returns its empty result.
            Logger.debug("Open DB", e.toString());
        }
    }

    /*
        (non-Javadoc)
	     * @see android.database.sqlite.SQLiteOpenHelper#close()
	     */
    @Override
    public synchronized void close() {
        // Closes the directly opened handle as well as anything the helper itself opened.
        if (sqliteDatabase != null) {
            sqliteDatabase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * @param woeid woeid of city
     * @return [city] --- return city detail of an city-id at db
     */
    public CityDetail getCityByWoeid(String woeid) {
        CityDetail cityResult = null;
        if (sqliteDatabase != null) {
            try {
                String sql = "select * from Cities where woeid = ?;";
                // Bound as a parameter, so the woeid text is never spliced into the SQL.
                // String.valueOf turns a null woeid into the text "null".
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{String.valueOf(woeid)});
                // return the first row that can be parsed
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            // A row whose parse throws is logged and skipped, and the loop tries
                            // the next row. The first row that parses closes the cursor and is
                            // returned.
                            cityResult = parseCity(cursor);
                            cursor.close();
                            return cityResult;
                        } catch (Exception ex) {
                            Logger.debug(TAG, ex.toString());
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ex) {
                Logger.error(ex.toString());
                // Returns null when the query itself fails.
                return cityResult;
            }
            Logger.error(TAG, "DBM select_city_weather_info from DB: Failed --- NO item found in DB with woeid=" + woeid);
        }
        return cityResult;
    }

    /**
     * @return list of active cities
     */
    public ArrayList<CityDetail> getActiveCities() {
        ArrayList<CityDetail> list = null;
        int index = 0;
        if (sqliteDatabase != null) {

            // Compares active as text '1', the same form that toContentValues stores.
            String sql = "select * from Cities where active='1';";
            try {
                list = new ArrayList<>();
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            CityDetail city = parseCity(cursor);
                            // Indexes count only rows that parsed, in cursor order. With rows A, a
                            // failing B and C, A gets 0 and C gets 1.
                            city.index = index++;
                            list.add(city);
                        } catch (Exception ex) {
                            Logger.debug(TAG, ex.toString());
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ex) {
                Logger.debug(ex.toString());
                Logger.debug(TAG, "DBM select_list_active_city_weather_info from DB: Failed --- Emppty list");
                // Callers can tell the cases apart: an empty list means no active rows, while null
                // means no handle or a failed query.
                list = null;
            }
        }
        return list;
    }

    /**
     * @return city detail of city default
     */
    public CityDetail getDefaultCity() {
        CityDetail cityResult = null;
        if (sqliteDatabase != null) {
            // With limit 1 the loop runs at most once, so if that single row fails to parse, null
            // is returned even when other main rows exist.
            String sql = "select * from Cities where active='1' and isMainWeather='1' limit 1;";
            try {
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                // return the first row that can be parsed
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            cityResult = parseCity(cursor);
                            cursor.close();
                            return cityResult;
                        } catch (Exception ex) {
                            Logger.debug(TAG, ex.toString());
                        }

                    } while (cursor.moveToNext());

                }
                cursor.close();
            } catch (Exception ex) {
                Logger.debug(ex.toString());
            }
            Logger.debug(TAG, "DBM select_default_city_weather_info from DB: Failed  --- No Item found");
        }
        return cityResult;
    }

    /**
     * @param cursor cursor of an city in db
     * @return city detail info of an city
     */
    public CityDetail parseCity(Cursor cursor) {
        CityDetail city = new CityDetail();
        // getColumnIndex gives -1 for a column the table lacks, and the getter then throws. Every
        // caller in this class catches that and skips the row.
        city.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        city.nameSearch = cursor.getString(cursor.getColumnIndex(COLUMN_CITY_NAME_SEARCH));
        city.zipCode = cursor.getString(cursor.getColumnIndex(COLUMN_ZIP_CODE));
        city.woeid = cursor.getString(cursor.getColumnIndex(COLUMN_WOEID));
        city.cityName = cursor.getString(cursor.getColumnIndex(COLUMN_CITY_NAME));
        city.country = cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY_NAME));
        city.weatherInfoJson = cursor.getString(cursor.getColumnIndex(COLUMN_WEATHER_JSON));
        city.timeZoneOffset = cursor.getDouble(cursor.getColumnIndex(COLUMN_TIMEZONE_OFFSET));
        city.timeZoneName = cursor.getString(cursor.getColumnIndex(COLUMN_TIMEZONE_NAME));
        city.lastUpdate = cursor.getString(cursor.getColumnIndex(COLUMN_LAST_UPDATE));
        city.active = cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE_CITY));
        city.detailType = cursor.getInt(cursor.getColumnIndex(COLUMN_DETAIL_TYPE));
        city.isMainWeather = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_MAIN));
        return city;
    }

    @SuppressWarnings("unused")
    public int saveCity(CityDetail cityDetail) {
        int id = -1;
        if (sqliteDatabase != null) {
            // The active list is read before the insert or update, so the city being saved counts
            // only if it was already active.
            ArrayList<CityDetail> cityList = getActiveCities();
            if (cityList == null || cityList.size() == 0) {
                // The first city saved while no active city exists becomes the main city.
                cityDetail.isMainWeather = 1;
            }
            CityDetail oldCity = getCityByWoeid(cityDetail.woeid);
            if (oldCity == null) {
                ContentValues cv = toContentValues(cityDetail);
                // Returns the new row id, or -1 if the insert fails, narrowed from long to int.
                id = (int) sqliteDatabase.insert(TABLE_CITY, null, cv);
            } else {
                // Re-saving a known woeid keeps its stored main flag while other active cities exist.
                if (cityList != null && cityList.size() > 0)
                    cityDetail.isMainWeather = oldCity.isMainWeather;
                updateCity(cityDetail);
                // 0 marks an update, as opposed to a new row id or -1 when there is no handle.
                id = 0;
            }
        }
        return id;
    }

    /**
     * Update new value of an city to db
     *
     * @param city city that need update
     * @return number of rows updated
     */
    public int updateCity(CityDetail city) {
        // Rows are matched by woeid. Fields that toContentValues skips keep their stored values,
        // and the result is 0 on failure or when no row matches.
        int ret = 0;
        if (sqliteDatabase != null)
            try {
                ContentValues cv = toContentValues(city);
                ret = sqliteDatabase
                        .update(TABLE_CITY, cv, COLUMN_WOEID + "=?", new String[]{String.valueOf(city.woeid)});
            } catch (Exception ex) {
                Logger.debug(TAG, ex.toString());
            }
        return ret;

    }

    /**
     * Clears the main flag of a city and, if it was the main city,
     * hands the flag to another active city
     *
     * @param city city that need be set
     * @return always 0
     */
    public int setMainCity(CityDetail city) {
        if (sqliteDatabase != null) {
            // Example: active cities A (main), B and C, called with A. A is cleared to 0, the loop
            // passes A in the list because its stored flag is 1, B is given the flag and written,
            // and then A is written.
            if (city.isMainWeather == 1) {
                city.isMainWeather = 0;
                ArrayList<CityDetail> cityList = getActiveCities();
                // With one active city, or a failed query, there is no other row to take the flag.
                if (cityList != null && cityList.size() > 1) {
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).isMainWeather == 0) {
                            cityList.get(i).isMainWeather = 1;
                            updateCity(cityList.get(i));
                            break;
                        }
                    }
                }
            }
            // A city that was not main is still written, so any other changed fields are saved
            // too.
            updateCity(city);
        }
        return 0;
    }

    /**
     * Make city default
     *
     * @param city city need make default
     */
    public void makeMainCity(CityDetail city) {
        if (sqliteDatabase != null) {
            city.isMainWeather = 1;
            // Only this row is written; the flags of other rows are left as they are.
            updateCity(city);
        }
    }

    /**
     * @param city city detail to need parse to contentValue
     * @return city detail value
     */
    public static ContentValues toContentValues(CityDetail city) {
        // The id column is never put, so it is not changed by update and not supplied on insert.
        ContentValues values = new ContentValues();
        if (city != null) {
            putIfNotEmpty(values, COLUMN_CITY_NAME_SEARCH, city.nameSearch);
            putIfNotEmpty(values, COLUMN_ZIP_CODE, city.zipCode);
            putIfNotEmpty(values, COLUMN_WOEID, city.woeid);
            putIfNotEmpty(values, COLUMN_CITY_NAME, city.cityName);
            putIfNotEmpty(values, COLUMN_COUNTRY_NAME, city.country);
            putIfNotEmpty(values, COLUMN_WEATHER_JSON, city.weatherInfoJson);
            putIfNotEmpty(values, COLUMN_TIMEZONE_OFFSET, city.timeZoneOffset);
            putIfNotEmpty(values, COLUMN_TIMEZONE_NAME, city.timeZoneName);
            putIfNotEmpty(values, COLUMN_LONGITUDE, city.longitude);
            putIfNotEmpty(values, COLUMN_LATITUDE, city.latitude);
            putIfNotEmpty(values, COLUMN_LAST_UPDATE, city.lastUpdate);
            putIfNotEmpty(values, COLUMN_ACTIVE_CITY, city.active);
            putIfNotEmpty(values, COLUMN_DETAIL_TYPE, city.detailType);
            putIfNotEmpty(values, COLUMN_IS_MAIN, city.isMainWeather);
        }
        return values;
    }

    public static void putIfNotEmpty(ContentValues values, String column, Object value) {
        if (value != null && value.toString().length() > 0) {
            // Every value is stored as its toString text. An offset of 3.5 is written as "3.5",
            // and a null or empty string is left out, so update keeps the column's stored value.
            values.put(column, value.toString());
        }
    }
}
