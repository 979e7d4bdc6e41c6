/*
 * Writes two stop records through BusRouteDbHelper into the Robolectric application's database and
 * reads them back. Only the name and id of each read-back row are checked, not the third
 * constructor argument.
 */
package com.app.trimax.upsrtc.trackyourbus.database;

import static org.junit.Assert.assertEquals;

import com.app.trimax.upsrtc.trackyourbus.pojo.BusStopRecord;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusRouteDbHelperTest {

    @Test
    public void insertedStopsAreReadBackWithNameAndId() {
        BusRouteDbHelper helper = new BusRouteDbHelper(RuntimeEnvironment.getApplication());
        // The constructor takes the English name, then the id, then the Devanagari name.
        long lastRow = helper.insertBusStops(Arrays.asList(
                new BusStopRecord("Lucknow", "101", "लखनऊ"), new BusStopRecord("Kanpur", "102", "कानपुर")));

        List<M_ShowBusStops_Db> stops = helper.getBusStops();

        // After two inserts, insertBusStops returns 2. The rows read back in insertion order.
        assertEquals(2, lastRow);
        assertEquals(2, stops.size());
        assertEquals("Lucknow", stops.get(0).stopName);
        assertEquals("101", stops.get(0).stopId);
        assertEquals("Kanpur", stops.get(1).stopName);
        assertEquals("102", stops.get(1).stopId);
    }
}
