/*
 * Stores bus stop names, ids and second names in a local SQLite database and reads them back as
 * lists. SQLiteOpenHelper creates the "bus_stops" table when the file is first opened.
 * insertBusStops writes through getWritableDatabase, while the read methods open the file directly
 * by path and close it afterwards. Both paths use the same database field, so a read's close also
 * closes a handle that an earlier insert left open.
 */
package com.app.trimax.upsrtc.trackyourbus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.app.trimax.upsrtc.trackyourbus.pojo.BusStopRecord;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowRoutesDb;

import java.util.ArrayList;
import java.util.List;

public class BusRouteDbHelper extends SQLiteOpenHelper {

/**
 * Used only to resolve the database file path in openDatabase.
 */
private Context context;
/**
 * Set by insertBusStops and by openDatabase, and null until one of them runs.
 */
private SQLiteDatabase database;

public BusRouteDbHelper(Context context) {
    // The database name here must match the path used in openDatabase; version 1 means onCreate
    // runs only when the file does not yet exist.
    super(context,"upsrctbusrrots", null, 1);
    this.context = context;
}

@Override
public void onCreate(SQLiteDatabase db) {
    // The columns have no declared types, so SQLite stores whatever it is given. getBusStops
    // depends on the column order (name, id, second name) for its cursor indexes.
    String table = "CREATE TABLE IF NOT EXISTS bus_stops(bus_stop_name,bus_stop_id" +
            ",bus_stop_dev_name" +
            ");";
    db.execSQL(table);
}

public long  insertBusStops(List<BusStopRecord> list) {
    database = getWritableDatabase();

    // One ContentValues object is reused for every row. Each iteration overwrites all three keys
    // before the insert, so no value carries over from the previous row.
    ContentValues values =new ContentValues();

    long id = 0;
    Log.e("","log1------");


    for (int i=0;i<list.size();i++)
    {
        Log.e("","log1--l--------"+list.get(i).getId().toString());

        values.put("bus_stop_id",list.get(i).getId().toString());

        Log.e("","log1---long-------"+list.get(i).getName().toString());
        values.put("bus_stop_name",list.get(i).getName().toString());
        Log.e("","log1---log-------"+list.get(i).getDevName().toString());
        values.put("bus_stop_dev_name",list.get(i).getDevName().toString());
        // insert returns the new row id, or -1 on failure; only the latest result is kept.
        id = database.insert("bus_stops",null, values);
    }


    // Returns 0 for an empty list, otherwise the last row's id; for example, 3 after inserting
    // three rows into an empty table.
    return id;

}


@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

}


public void openDatabase() {
    String dbPath = context.getDatabasePath("upsrctbusrrots").getPath();
    // An open handle is reused, so repeated calls do not stack connections.
    if (database != null && database.isOpen()) {
        return;
    }
    // Opening by path without a create flag throws if the helper never created the file.
    database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
}

public void closeDatabase() {
    if (database != null) {
        database.close();
    }
}


public List<M_ShowRoutesDb> getRoutes() {
    List<M_ShowRoutesDb> routeList = new ArrayList<>();
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT * FROM "+ "busroots",null);
    // On an empty result, moveToFirst leaves the cursor after the last row, so the loop adds
    // nothing.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
        M_ShowRoutesDb route = new M_ShowRoutesDb();
        route.routeId = cursor.getString(0);
        route.routeName = cursor.getString(1);
        routeList.add(route);
        cursor.moveToNext();
    }
    cursor.close();
    closeDatabase();
    return routeList;
}

public List<M_ShowBusStops_Db> getBusStops() {
    List<M_ShowBusStops_Db> busStops_db = new ArrayList<>();
    openDatabase();
    Cursor cursor = database.rawQuery("SELECT * FROM "+ "bus_stops",null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
        M_ShowBusStops_Db busStops = new M_ShowBusStops_Db();
        // Index 0 is the name and index 1 the id, matching the column order in onCreate; the third
        // column is not read.
        busStops.stopName = cursor.getString(0);
        busStops.stopId = cursor.getString(1);
        busStops_db.add(busStops);
        cursor.moveToNext();
    }
    cursor.close();
    closeDatabase();
    return busStops_db;
}

}
