/*
 * Runs each of the app's request classes against a local server and checks what comes back. Every
 * test hands ServerTestSupport.success a lambda that starts one fetch with the callback cb, gets
 * back the value that call reports, and asserts its size and fields. Requests go to HOST or to a
 * fixed full URL with POST as the method. Bodies come from json, except the seat layout call,
 * which takes a HashMap, and the polyline call, which sends null. Most tests then send codes the
 * server does not know and assert the empty list, failure row, message or null that results.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import static com.android.volley.Request.Method.POST;
import static com.app.trimax.upsrtc.trackyourbus.ServerTestSupport.success;
import static com.app.trimax.upsrtc.trackyourbus.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.app.trimax.upsrtc.trackyourbus.ServerTestSupport;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusDetail;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusDetails;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusRoute;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusService;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStop;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStopRecord;
import com.app.trimax.upsrtc.trackyourbus.pojo.EtaInfo;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_BusStops;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_BusStopsWithLatLong;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_Vehicle_no;
import com.app.trimax.upsrtc.trackyourbus.pojo.RouteStop;
import com.app.trimax.upsrtc.trackyourbus.pojo.Seat;
import com.app.trimax.upsrtc.trackyourbus.pojo.SeatLayout;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each API class sends its request through AppController's queue to the server stand-in; the
 * URLs are the app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerApiTest extends ServerTestSupport {

    /**
     * Base address that every path below is appended to; the route-stop calls use the same address
     * on port 8082 instead.
     */
    private static final String HOST = "http://203.0.113.10:8080/";
    /**
     * Today's date as day, month and four-digit year joined by slashes. It is computed once when
     * the class loads, so a run that crosses midnight keeps sending the earlier day.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    /**
     * Builds a body from alternating keys and values, all as strings: json("a", "1", "b", "2")
     * gives {"a":"1","b":"2"}. An odd count reads past the array end and throws, and a repeated
     * key keeps its last value.
     */
    private static JSONObject json(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map);
    }

    @Test
    public void allBusStopsApiListsEveryStop() {
        // The first of the 13 records is checked for its id, English name and Devanagari name.
        List<BusStopRecord> stops = success(cb -> AllBusStopsApi.fetchAllBusStops(
                HOST + "BusWebService/API/showAllStops", POST, cb));
        assertEquals(13, stops.size());
        assertEquals("101", stops.get(0).getId());
        assertEquals("Charbagh Bus Station", stops.get(0).getName());
        assertEquals("चारबाग बस स्टेशन", stops.get(0).getDevName());
    }

    @Test
    public void availableServicesApiListsServicesBetweenStops() {
        // The first of the three services between stops 101 and 105 on today's date is checked for
        // id, departure time and both end stations.
        List<M_CurrentAndGeneral> services = success(cb -> AvailableServicesApi.fetchAvailableServices(
                HOST + "BusWebService/API/getAvailableService", POST,
                json("sourceBusStopCD", "101", "destinationBusStopCD", "105", "dateOfJourney", TODAY), cb));
        assertEquals(3, services.size());
        M_CurrentAndGeneral first = services.get(0);
        assertEquals("3001", first.getId());
        assertEquals("06:30", first.getDepartureTime());
        assertEquals("Charbagh Bus Station", first.getOrigin());
        assertEquals("Jhakarkati Bus Station", first.getDestination());

        // An unknown source code still reports success, with an empty list rather than null.
        List<M_CurrentAndGeneral> none = success(cb -> AvailableServicesApi.fetchAvailableServices(
                HOST + "BusWebService/API/getAvailableService", POST,
                json("sourceBusStopCD", "999", "destinationBusStopCD", "105", "dateOfJourney", TODAY), cb));
        assertTrue(none.isEmpty());
    }

    @Test
    public void availableServicesApi2FiltersByBusType() {
        // With serviceType "Any" the same three services come back, while "EXP" narrows them to
        // the single service 3001.
        List<BusService> any = success(cb -> AvailableServicesApi2.fetchAvailableServices(
                HOST + "BusWebService/API/planYourTrip", POST, json("sourceBusStopCD", "101",
                        "destinationBusStopCD", "105", "dateOfJourney", TODAY, "serviceType", "Any"), cb));
        assertEquals(3, any.size());

        List<BusService> express = success(cb -> AvailableServicesApi2.fetchAvailableServices(
                HOST + "BusWebService/API/planYourTrip", POST, json("sourceBusStopCD", "101",
                        "destinationBusStopCD", "105", "dateOfJourney", TODAY, "serviceType", "EXP"), cb));
        assertEquals(1, express.size());
        assertEquals("3001", express.get(0).getServiceId());
        assertEquals("101", express.get(0).getSourceBusStopCd());
        assertEquals("105", express.get(0).getDestinationBusStopCd());

        // Swapping source and destination yields nothing, so the order of the two stop codes
        // matters.
        List<BusService> reversed = success(cb -> AvailableServicesApi2.fetchAvailableServices(
                HOST + "BusWebService/API/planYourTrip", POST, json("sourceBusStopCD", "105",
                        "destinationBusStopCD", "101", "dateOfJourney", TODAY, "serviceType", "Any"), cb));
        assertTrue(reversed.isEmpty());
    }

    @Test
    public void busDetailsApiGivesTheBusOrAFailureRow() {
        // A known vehicle gives one row whose status is "Success", with its service number and
        // location text.
        List<BusDetail> found = success(cb -> BusDetailsApi.fetchBusDetails(
                HOST + "BusTrackingService/API/trackByVehicle", POST, json("busNo", "UP32AB1234"), cb));
        assertEquals(1, found.size());
        assertEquals("Success", found.get(0).getStatus());
        assertEquals("3001", found.get(0).getBusServiceNo());
        assertEquals("Near Banthara, Lucknow-Kanpur Highway", found.get(0).getCurrentLocation());

        // An unknown vehicle also gives exactly one row, marked "Failure" with an empty bus
        // number. A caller has to read the status, because the list size is one either way.
        List<BusDetail> unknown = success(cb -> BusDetailsApi.fetchBusDetails(
                HOST + "BusTrackingService/API/trackByVehicle", POST, json("busNo", "UP00ZZ0000"), cb));
        assertEquals(1, unknown.size());
        assertEquals("Failure", unknown.get(0).getStatus());
        assertEquals("", unknown.get(0).getBusNo());
    }

    @Test
    public void busStopsLatLongApiListsStopsNearestFirst() {
        // Coordinates are sent as strings. The test expects the three stops in the order 101, 103,
        // 102, an order the server decides.
        List<M_BusStopsWithLatLong> near = success(cb -> BusStopsLatLongApi.fetchBusStopsLatLong(
                HOST + "TransitWebService/API/showLatLongBasedStops", POST,
                json("lati", "26.84", "longi", "80.92"), cb));
        assertEquals(3, near.size());
        assertEquals("101", near.get(0).busStopCode);
        assertEquals("103", near.get(1).busStopCode);
        assertEquals("102", near.get(2).busStopCode);

        // A point with no stops near it gives an empty list.
        List<M_BusStopsWithLatLong> far = success(cb -> BusStopsLatLongApi.fetchBusStopsLatLong(
                HOST + "TransitWebService/API/showLatLongBasedStops", POST, json("lati", "10.0", "longi", "70.0"), cb));
        assertTrue(far.isEmpty());
    }

    @Test
    public void currentRunningApiListsRunningBusesWithNaForAMissingEta() {
        // This class's results are read through public fields rather than getters.
        List<M_CurrentAndGeneral> running = success(cb -> CurrentRunningApi.fetchCurrentRunning(
                HOST + "BusTrackWebService/API/getRoutesBetweenSDestData", POST,
                json("sourceBusStopCD", "101", "destinationBusStopCD", "105"), cb));
        assertEquals(2, running.size());
        assertEquals("3001", running.get(0).serviceId);
        assertEquals("UP32AB1234", running.get(0).vehicleNo);
        assertEquals("Departed", running.get(0).arrival);
        assertEquals("08:50", running.get(0).departure);
        // the bus of 3005 has not started, so the server sends no ETA
        assertEquals("UP80GH3456", running.get(1).vehicleNo);
        assertEquals("N.A.", running.get(1).arrival);
        assertEquals("N.A.", running.get(1).departure);
    }

    @Test
    public void expectedArrivalApiListsBusesDueWithNaForAMissingEta() {
        // Unlike most calls here, this one takes the body before the method.
        List<EtaInfo> due = success(cb -> ExpectedArrivalApi.fetchExpectedArrival(
                HOST + "TransitWebService/API/getETADATA", json("busStopCD", "105"), POST, cb));
        assertEquals(2, due.size());
        assertEquals("UP32AB1234", due.get(0).getBusNo());
        assertEquals("08:50", due.get(0).getEta());
        assertEquals("LKO-KNP-01", due.get(0).getRouteNo());
        assertEquals("UP80GH3456", due.get(1).getBusNo());
        assertEquals("N.A.", due.get(1).getEta());

        List<EtaInfo> none = success(cb -> ExpectedArrivalApi.fetchExpectedArrival(
                HOST + "TransitWebService/API/getETADATA", json("busStopCD", "999"), POST, cb));
        assertTrue(none.isEmpty());
    }

    @Test
    public void feedbackApiKeepsFeedbackForAKnownPnrOnly() {
        // A known PNR with a full set of answers gets the reply text "success".
        String kept = success(cb -> FeedbackApi.uploadFeedback(HOST + "TransitWebService/API/setFeedback", POST,
                json("pnr", "PNR1001", "isBusDepatured", "Yes", "isBusReached", "Yes", "isBottleSupplied", "No",
                        "crewBehaviourRating", "4", "isJourneyComfortable", "Yes", "feedbackData", "Good"), cb));
        assertEquals("success", kept);

        // An unknown PNR also arrives through onSuccess, but carries a refusal message, so callers
        // have to compare the text.
        String refused = success(cb -> FeedbackApi.uploadFeedback(HOST + "TransitWebService/API/setFeedback", POST,
                json("pnr", "NOPNR", "isBusDepatured", "Yes"), cb));
        assertEquals("Feed Back Not Upload", refused);
    }

    /**
     * Fetches the status text for one PNR through the success helper.
     */
    private String pnrStatus(String pnr) {
        return success(cb -> PnrTrackingApi.fetchPnrStatus(HOST + "TransitWebService/API/getPNR", POST,
                json("pnr", pnr), cb));
    }

    @Test
    public void pnrStatusIsTranslated() {
        // A valid PNR yields vehicle number, service number and a time field joined by "&". For
        // PNR1001 these are UP32AB1234, 3001 and a value ending in 06:30.
        String[] valid = pnrStatus("PNR1001").split("&");
        assertEquals("UP32AB1234", valid[0]);
        assertEquals("3001", valid[1]);
        assertTrue(valid[2].endsWith("06:30"));

        // Other outcomes come back as plain messages; PNR1005 and an unknown PNR both read
        // "Invalid Pnr".
        assertEquals("Old Pnr", pnrStatus("PNR1002"));
        assertEquals("Journey Completed", pnrStatus("PNR1003"));
        assertEquals("Invalid Pnr", pnrStatus("PNR1005"));
        assertEquals("Invalid Pnr", pnrStatus("NOPNR"));
    }

    @Test
    public void pnrBusDetailsGiveTheBusOrNullForAnUnknownOne() {
        // All three keys (pnr, bus_no and busServiceNumber) identify the bus; the position arrives
        // with the latitude as a string.
        List<BusDetails> buses = success(cb -> PnrTrackingApi.fetchBusDetails(
                HOST + "TransitWebService/API/getBusNo", POST,
                json("pnr", "PNR1001", "bus_no", "UP32AB1234", "busServiceNumber", "3001"), cb));
        assertEquals(1, buses.size());
        assertEquals("UP32AB1234", buses.get(0).getBusNo());
        assertEquals("PNR1001", buses.get(0).getPnrNo());
        assertEquals("26.705", buses.get(0).getLatitude());

        // Held as Object because an unknown bus yields null rather than an empty list.
        Object unknown = success(cb -> PnrTrackingApi.fetchBusDetails(
                HOST + "TransitWebService/API/getBusNo", POST,
                json("pnr", "NOPNR", "bus_no", "UP00ZZ0000", "busServiceNumber", "0"), cb));
        assertNull(unknown);
    }

    @Test
    public void busStopsOfAServiceShowADashAtTheEnds() {
        // This endpoint takes the date with dashes, so TODAY's slashes are replaced.
        List<BusStop> stops = success(cb -> PnrTrackingApi.fetchBusStops(
                HOST + "BusTrackingService/API/getBusStops", POST,
                json("bus_service_no", "3001", "bus_no", "UP32AB1234", "date", TODAY.replace('/', '-')), cb));
        assertEquals(4, stops.size());
        // The first stop has no arrival and the last stop has no departure, each shown as "-"; the
        // stops between carry real times.
        assertEquals("-", stops.get(0).getArrivalTime());
        assertEquals("06:30", stops.get(0).getDepartureTime());
        assertFalse(stops.get(1).getArrivalTime().equals("-"));
        assertEquals("-", stops.get(3).getDepartureTime());
        assertEquals("Jhakarkati Bus Station", stops.get(3).getStopName());

        // Sent to the TransitWebService path with a slashed date and unknown codes; the result is
        // null.
        Object unknown = success(cb -> PnrTrackingApi.fetchBusStops(
                HOST + "TransitWebService/API/getBusStops", POST,
                json("bus_service_no", "0", "bus_no", "UP00ZZ0000", "date", TODAY), cb));
        assertNull(unknown);
    }

    @Test
    public void routeApiGivesTheStopsAndTheDecodedPath() {
        // Calls port 8082, with the body before the method.
        List<RouteStop> stops = success(cb -> RouteApi.fetchRouteStops(
                "http://203.0.113.10:8082/TransitWebService/API/showRouteBasedAllStop",
                json("routeId", "201"), POST, cb));
        assertEquals(4, stops.size());
        assertEquals("Charbagh Bus Station", stops.get(0).getStopName());

        // Builds "lat,long" strings from stops 0, 1 and 3 for the directions query; stop 2 is not
        // part of it.
        String origin = stops.get(0).getLatitude() + "," + stops.get(0).getLongitude();
        String via = stops.get(1).getLatitude() + "," + stops.get(1).getLongitude();
        String destination = stops.get(3).getLatitude() + "," + stops.get(3).getLongitude();
        // Passing null as the body, the result is a two-element list: the decoded path first, then
        // the bounds.
        List<?> data = success(cb -> RouteApi.fetchRoutePolyline(
                "https://maps.googleapis.com/maps/api/directions/json?origin=" + origin
                        + "&destination=" + destination + "&waypoints=via:" + via, null, POST, cb));
        List<LatLng> path = (List<LatLng>) data.get(0);
        List<LatLng> bounds = (List<LatLng>) data.get(1);
        // The decoded path has three points, starting at the first stop and ending at the last
        // stop's longitude. The 1e-5 tolerance allows for coordinate rounding.
        assertEquals(3, path.size());
        assertEquals(Double.parseDouble(stops.get(0).getLatitude()), path.get(0).latitude, 1e-5);
        assertEquals(Double.parseDouble(stops.get(3).getLongitude()), path.get(2).longitude, 1e-5);
        // northeast first, then southwest
        assertTrue(bounds.get(0).latitude >= bounds.get(1).latitude);
        assertTrue(bounds.get(0).longitude >= bounds.get(1).longitude);

        // An unknown route id gives an empty list.
        List<RouteStop> unknown = success(cb -> RouteApi.fetchRouteStops(
                "http://203.0.113.10:8082/TransitWebService/API/showRouteBasedAllStop",
                json("routeId", "999"), POST, cb));
        assertTrue(unknown.isEmpty());

        // a directions request that fails reaches onFailure, which the route map handles
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:1");
        // One-element holder so the anonymous callback can record its result; a local variable it
        // captures could not be reassigned.
        Object[] error = new Object[1];
        RouteApi.fetchRoutePolyline("https://maps.googleapis.com/maps/api/directions/json?origin=" + origin,
                null, POST, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        fail("a failure reported as success: " + result);
                    }

                    @Override
                    public void onFailure(Object result) {
                        error[0] = result;
                    }
                });
        // Blocks until onFailure has stored a result.
        waitFor(() -> error[0] != null);
    }

    @Test
    public void runningScheduleApiGivesEachStopOfTheRunningBus() {
        // One row per stop of the running bus. boundType marks stops already passed ("Left") or
        // still ahead ("Due"), and currentLatLong is one "lat,long" string.
        List<M_CurrentAndGeneral> rows = success(cb -> RunningScheduleApi.fetchRunningSchedule(
                HOST + "BusTrackWebService/API/getRunninServDetails", POST,
                json("serviceNo", "3001", "srcScheduleTime", "06:30", "busNo", "UP32AB1234"), cb));
        assertEquals(4, rows.size());
        assertEquals("Charbagh Bus Station", rows.get(0).getRouteName());
        assertEquals("Left", rows.get(1).getBoundType());
        assertEquals("Due", rows.get(2).getBoundType());
        assertEquals("26.705,80.742", rows.get(0).currentLatLong);
        assertEquals("06:30", rows.get(0).getScheduledTime());

        // Unknown service and empty time and bus number give an empty list.
        List<M_CurrentAndGeneral> unknown = success(cb -> RunningScheduleApi.fetchRunningSchedule(
                HOST + "BusTrackWebService/API/getRunninServDetails", POST,
                json("serviceNo", "0", "srcScheduleTime", "", "busNo", ""), cb));
        assertTrue(unknown.isEmpty());
    }

    @Test
    public void scheduleApiShowsADashBeforeTheFirstAndAfterTheLastStop() {
        // Like the PNR stop list, the general schedule shows "-" for the first arrival and the
        // last departure.
        List<M_CurrentAndGeneral> rows = success(cb -> ScheduleApi.fetchSchedule(
                HOST + "BusTrackWebService/API/getGeneralServDetails", POST, json("serviceNo", "3001"), cb));
        assertEquals(4, rows.size());
        assertEquals("-", rows.get(0).getStopArrivalTime());
        assertEquals("06:30", rows.get(0).getDeptTime());
        assertEquals("-", rows.get(3).getDeptTime());
        assertFalse(rows.get(3).getStopArrivalTime().equals("-"));
    }

    @Test
    public void seatLayoutApiPlacesEachSeatInItsCell() {
        // This call takes its parameters as a HashMap instead of a JSONObject.
        HashMap<String, String> params = new HashMap<>();
        params.put("sourceBusStopCD", "101");
        params.put("destinationBusStopCD", "105");
        params.put("dateOfJourney", TODAY);
        params.put("ServiceID", "3001");
        SeatLayout layout = success(cb -> SeatLayoutApi.postSeatLayoutRequest(
                "https://ors.transit.example/restmobile/api.php/api_get_seat_layout", POST, params, cb));
        Seat[] seats = layout.getSeats();
        int columns = layout.getColumnCount();
        // Seats fill whole rows, so the count divides evenly by the column count.
        assertEquals(0, seats.length % columns);
        // Each seat that has a status sits at row i / columns and column i % columns. With 4
        // columns, index 9 is row 2, column 1.
        for (int i = 0; i < seats.length; i++) {
            if (seats[i].getStatus() != null) {
                assertEquals(i / columns, seats[i].getRow());
                assertEquals(i % columns, seats[i].getColumn());
            }
        }
        // Boolean.TRUE.equals lets seats with a null occupied flag count as free; only seats 7 and
        // 8 may be taken.
        int occupied = 0;
        for (Seat seat : seats) {
            if (Boolean.TRUE.equals(seat.getOccupied())) {
                occupied++;
                assertTrue(seat.getSeatNo().equals("7") || seat.getSeatNo().equals("8"));
            }
        }
        assertEquals(2, occupied);

        // The other three parameters are reused; only the service changes, to one the server does
        // not know, which yields null.
        params.put("ServiceID", "999");
        Object unknown = success(cb -> SeatLayoutApi.postSeatLayoutRequest(
                "https://ors.transit.example/restmobile/api.php/api_get_seat_layout", POST, params, cb));
        assertNull(unknown);
    }

    @Test
    public void stationListApiReadsTheStopsNearAPoint() {
        // Uses the same path as the lat-long stop call but another class, whose results expose
        // stopCode and stopName fields.
        List<M_BusStops> stations = success(cb -> StationListApi.fetchStationList(
                HOST + "TransitWebService/API/showLatLongBasedStops", POST,
                json("lati", "25.3176", "longi", "82.9739"), cb));
        assertEquals(2, stations.size());
        assertEquals("112", stations.get(0).stopCode);
        assertEquals("Cantt Bus Station Varanasi", stations.get(0).stopName);
    }

    @Test
    public void stopsBetweenApiListsTheRoutesBetweenTwoStops() {
        // Takes the body before the method; the two routes between stops 107 and 109 come back in
        // the order checked.
        List<BusRoute> routes = success(cb -> StopsBetweenApi.fetchStopsBetween(
                HOST + "TransitWebService/API/getRoutesBetweenSDestData",
                json("sourceBusStopCD", "107", "destinationBusStopCD", "109"), POST, cb));
        assertEquals(2, routes.size());
        assertEquals("Kanpur to Agra", routes.get(0).getRouteName());
        assertEquals("Lucknow to Agra", routes.get(1).getRouteName());

        // Reversed stop codes give an empty list.
        List<BusRoute> none = success(cb -> StopsBetweenApi.fetchStopsBetween(
                HOST + "TransitWebService/API/getRoutesBetweenSDestData",
                json("sourceBusStopCD", "109", "destinationBusStopCD", "107"), POST, cb));
        assertTrue(none.isEmpty());
    }

    @Test
    public void vehicleNumbersApiListsTheBuses() {
        // Sends an empty busNo and expects all four scheduled buses, the first being UP32AB1234.
        List<M_Vehicle_no> buses = success(cb -> VehicleNumbersApi.fetchVehicleNumbers(
                HOST + "TransitWebService/API/showAllScheduleBuses", POST, json("busNo", ""), cb));
        assertEquals(4, buses.size());
        assertEquals("UP32AB1234", buses.get(0).vehicleNumber);
    }
}
