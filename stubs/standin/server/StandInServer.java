// Stand-in for the app's back-end web services (BusWebService, BusTrackWebService, BusTrackingService,
// TransitWebService), the seat-layout service and the Google directions service: one small HTTP server
// on 127.0.0.1 whose every reply is computed from the request and the data file /standin/server/data.json
// (stops, routes, services, vehicles, PNRs). The app's URLs keep their paths; only host and port point here.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's web-service paths with JSON built from the bundled data file, which is read
 * once into maps before any request is served. start() runs the JDK HTTP server on a free loopback
 * port, then opens the front socket on the asked port. The accept loop hands each connection to
 * relay(), which percent-encodes the request line and passes the bytes on to that inner server.
 * exchange() looks up the handler by path, with any trailing slash dropped, and gives it query and
 * body parameters merged into one object. An unknown path gets 404 and a failing handler gets 500.
 */
public class StandInServer {

    /** Minutes a bus waits at an intermediate stop; departure there is arrival plus this. */
    private static final int HALT_MIN = 5;
    /** Stops within this distance of a point count as near it. */
    private static final double NEAR_KM = 20;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private interface Handler {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    /** A service's ride from one index of its route to a later one. */
    private record Trip(JSONObject svc, int from, int to) {
    }

    private final Map<String, JSONObject> stops = new LinkedHashMap<>();
    private final Map<String, JSONObject> routes = new LinkedHashMap<>();
    private final Map<String, JSONObject> services = new LinkedHashMap<>();
    private final Map<String, JSONObject> busTypes = new HashMap<>();
    private final Map<String, JSONObject> depots = new HashMap<>();
    private final Map<String, JSONObject> pnrs = new LinkedHashMap<>();
    private final List<JSONObject> vehicles = new ArrayList<>();
    private final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> handlers = new HashMap<>();
    private JSONObject seatMaps;
    private HttpServer http;
    private ServerSocket front;

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/server/data.json")) {
            if (in == null) {
                throw new IOException("/standin/server/data.json is not on the class path");
            }
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            index(data.getJSONArray("stops"), "id", stops);
            index(data.getJSONArray("routes"), "id", routes);
            index(data.getJSONArray("services"), "id", services);
            index(data.getJSONArray("busTypes"), "code", busTypes);
            index(data.getJSONArray("depots"), "code", depots);
            index(data.getJSONArray("pnrs"), "pnr", pnrs);
            Map<String, JSONObject> byBus = new LinkedHashMap<>();
            index(data.getJSONArray("vehicles"), "busNo", byBus);
            vehicles.addAll(byBus.values());
            seatMaps = data.getJSONObject("seatMaps");
        } catch (JSONException e) {
            throw new IOException("bad data.json", e);
        }
        handlers.put("/BusWebService/API/showAllStops", this::showAllStops);
        handlers.put("/BusWebService/API/planYourTrip", this::planYourTrip);
        handlers.put("/BusWebService/API/getAvailableService", this::availableServices);
        handlers.put("/BusTrackWebService/API/getRoutesBetweenSDestData", this::runningBetween);
        handlers.put("/BusTrackWebService/API/getGeneralServDetails", this::generalSchedule);
        handlers.put("/BusTrackWebService/API/getRunninServDetails", this::runningSchedule);
        handlers.put("/TransitWebService/API/getRoutesBetweenSDestData", this::routesBetween);
        handlers.put("/TransitWebService/API/getPNR", this::pnrStatus);
        handlers.put("/TransitWebService/API/getBusNo", this::pnrBusDetails);
        handlers.put("/TransitWebService/API/getBusStops", this::busStops);
        handlers.put("/BusTrackingService/API/getBusStops", this::busStops);
        handlers.put("/BusTrackingService/API/trackByVehicle", this::trackByVehicle);
        handlers.put("/TransitWebService/API/getETADATA", this::expectedArrivals);
        handlers.put("/TransitWebService/API/showLatLongBasedStops", this::stopsNear);
        handlers.put("/TransitWebService/API/showAllScheduleBuses", this::busNumbers);
        handlers.put("/TransitWebService/API/setFeedback", this::setFeedback);
        handlers.put("/TransitWebService/API/showRouteBasedAllStop", this::routeStops);
        handlers.put("/restmobile/api.php/api_get_seat_layout", this::seatLayout);
        handlers.put("/maps/api/directions/json", this::directions);
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", server::exchange);
        server.http.start();
        server.front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(server::acceptLoop);
        return server;
    }

    public int getPort() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        try {
            StandInServer server = start(port);
            System.out.println("Stand-in server listening on http://127.0.0.1:" + server.getPort() + "/");
            Thread.currentThread().join();
        } catch (IOException | InterruptedException e) {
            System.err.println("Stand-in server stopped: " + e);
            System.exit(1);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> relay(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * The JDK server answers 400 to a request target that java.net.URI refuses, such as the raw '|'
     * between directions waypoints, so each connection comes in here and its request line is
     * percent-encoded before it is passed on. Replies say "Connection: close", so one request a connection.
     */
    private void relay(Socket client) {
        try (client; Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            OutputStream toBack = back.getOutputStream();
            StringBuilder line = new StringBuilder();
            for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
                line.append((char) b);
            }
            StringBuilder fixed = new StringBuilder();
            for (char c : line.toString().toCharArray()) {
                if (c > 126 || "\"<>\\^`{|}".indexOf(c) >= 0) {
                    fixed.append(String.format("%%%02X", (int) c));
                } else {
                    fixed.append(c);
                }
            }
            toBack.write((fixed + "\n").getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> copy(in, toBack));
            copy(back.getInputStream(), client.getOutputStream());
        } catch (IOException e) {
            // the other side went away
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // socket closed
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stand-in-server");
        thread.setDaemon(true);
        thread.start();
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        String reply;
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        try {
            Handler handler = handlers.get(path);
            if (handler == null) {
                code = 404;
                reply = obj("error", "no such path: " + path).toString();
            } else {
                reply = handler.handle(request(ex)).toString();
            }
        } catch (JSONException | RuntimeException e) {
            code = 500;
            reply = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query parameters, then a JSON body or a form body, as one JSON object. */
    private static JSONObject request(HttpExchange ex) throws IOException, JSONException {
        JSONObject req = new JSONObject();
        addParams(req, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                req.put(key, json.get(key));
            }
        } else if (body.contains("=")) {
            addParams(req, body);
        }
        return req;
    }

    private static void addParams(JSONObject req, String encoded) throws JSONException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- stops, routes and services

    private JSONObject showAllStops(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject stop : stops.values()) {
            list.put(obj("busStopLat", str(stop.optDouble("lat")), "busStopLong", str(stop.optDouble("lng")),
                    "busStopName", stop.optString("name"), "busStopID", stop.optString("id"),
                    "busStopDevName", stop.optString("hindi")));
        }
        return obj("listOfAllBusStops", list);
    }

    private JSONObject planYourTrip(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        String type = text(req, "serviceType");
        boolean anyType = type.isEmpty() || type.equalsIgnoreCase("Any");
        for (Trip t : journeyTrips(req)) {
            JSONObject svc = t.svc();
            if (!anyType && !type.equalsIgnoreCase(svc.optString("busType"))) {
                continue;
            }
            int leave = dept(svc, t.from());
            int reach = arr(svc, t.to());
            list.put(obj("serviceID", svc.optString("id"), "busType", svc.optString("busType"),
                    "routeNM", route(svc).optString("name"), "oriDeptTime", hhmm(leave), "destArrTime", hhmm(reach),
                    "tripTime", hhmm(reach - leave), "fromStop", stopAt(svc, t.from()).optString("id"),
                    "toStop", stopAt(svc, t.to()).optString("id"), "totalFare", fare(t),
                    "busTypeNm", busType(svc).optString("name")));
        }
        return obj("allAvailableService", list);
    }

    private JSONObject availableServices(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        for (Trip t : journeyTrips(req)) {
            JSONObject svc = t.svc();
            list.put(obj("serviceID", svc.optString("id"), "busType", svc.optString("busType"),
                    "routeNM", route(svc).optString("name"), "oriDeptTime", hhmm(dept(svc, t.from())),
                    "destArrTime", hhmm(arr(svc, t.to())), "source_nm", stopAt(svc, t.from()).optString("name"),
                    "dest_nm", stopAt(svc, t.to()).optString("name"), "depotName", depot(svc).optString("name")));
        }
        return obj("allAvailableService", list);
    }

    /** Services with a vehicle on the road that run from the source stop to the destination stop. */
    private JSONObject runningBetween(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        for (Trip t : trips(req)) {
            JSONObject svc = t.svc();
            JSONObject bus = vehicleOf(svc.optString("id"));
            if (bus == null) {
                continue;
            }
            list.put(obj("serviceNo", svc.optString("id"), "routeNM", route(svc).optString("name"),
                    "routNo", route(svc).optString("number"), "busTypeName", busType(svc).optString("name"),
                    "source", stopAt(svc, t.from()).optString("id"), "destination", stopAt(svc, t.to()).optString("id"),
                    "srcScheduleTime", hhmm(dept(svc, t.from())), "destScheduleTime", hhmm(arr(svc, t.to())),
                    "sourceNM", stopAt(svc, t.from()).optString("name"),
                    "destinationNM", stopAt(svc, t.to()).optString("name"), "vehicleNo", bus.optString("busNo"),
                    "depotName", depot(svc).optString("name"), "sourceETA", trackedEta(svc, bus, t.from()),
                    "destETA", trackedEta(svc, bus, t.to())));
        }
        return obj("allStopBtwSDEST", list);
    }

    /** All services from the source stop to the destination stop, with the ETA of a running bus. */
    private JSONObject routesBetween(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        for (Trip t : trips(req)) {
            JSONObject svc = t.svc();
            JSONObject bus = vehicleOf(svc.optString("id"));
            list.put(obj("routeNM", route(svc).optString("name"), "routNo", route(svc).optString("number"),
                    "busTypeName", busType(svc).optString("name"), "source", stopAt(svc, t.from()).optString("id"),
                    "destination", stopAt(svc, t.to()).optString("id"), "scheduleTime", hhmm(dept(svc, t.from())),
                    "eta", bus == null ? "N.A." : etaText(svc, bus, t.to())));
        }
        return obj("allStopBtwSDEST", list);
    }

    private JSONObject generalSchedule(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject svc = services.get(text(req, "serviceNo"));
        int last = svc == null ? -1 : legs(svc).length() - 1;
        for (int i = 0; i <= last; i++) {
            list.put(obj("stopNM", stopAt(svc, i).optString("name"), "arrival", i == 0 ? "-" : hhmm(arr(svc, i)),
                    "dept", i == last ? "-" : hhmm(dept(svc, i))));
        }
        return obj("allScheduleData", list);
    }

    private JSONObject runningSchedule(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject svc = services.get(text(req, "serviceNo"));
        String busNo = text(req, "busNo");
        JSONObject bus = busNo.isEmpty() ? vehicleOf(text(req, "serviceNo")) : vehicle(busNo);
        if (svc != null && bus != null && bus.optString("service").equals(svc.optString("id"))) {
            for (int i = 0; i < legs(svc).length(); i++) {
                boolean passed = i <= bus.optInt("passedStop");
                list.put(obj("stopNM", stopAt(svc, i).optString("name"), "schETAArrival", hhmm(eta(svc, bus, i)),
                        "actArrivalTime", passed ? "Left" : "Due",
                        "curLatLong", str(bus.optDouble("lat")) + "," + str(bus.optDouble("lng")),
                        "location", bus.optString("location"), "schdTime", hhmm(arr(svc, i))));
            }
        }
        return obj("allRunningScheduleData", list);
    }

    private JSONObject routeStops(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        String id = text(req, "routeId");
        for (JSONObject route : routes.values()) {
            if (route.optString("id").equals(id) || route.optString("number").equalsIgnoreCase(id)) {
                JSONArray legs = route.optJSONArray("stops");
                for (int i = 0; i < legs.length(); i++) {
                    JSONObject stop = stops.get(legs.optJSONObject(i).optString("stop"));
                    list.put(obj("bus_stop_nam", stop.optString("name"), "latitude", str(stop.optDouble("lat")),
                            "longitude", str(stop.optDouble("lng"))));
                }
            }
        }
        return obj("listOfAllBusStopsBasedRoute", list);
    }

    private JSONObject stopsNear(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        double lat = number(text(req, "lati"));
        double lng = number(text(req, "longi"));
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject stop : stops.values()) {
            if (km(lat, lng, stop.optDouble("lat"), stop.optDouble("lng")) <= NEAR_KM) {
                near.add(stop);
            }
        }
        near.sort(Comparator.comparingDouble(s -> km(lat, lng, s.optDouble("lat"), s.optDouble("lng"))));
        for (JSONObject stop : near) {
            list.put(obj("busStopCD", stop.optString("id"), "busStopNM", stop.optString("name"),
                    "latNearestStops", str(stop.optDouble("lat")), "longiNearestStops", str(stop.optDouble("lng"))));
        }
        return obj("dataList", list);
    }

    // ---------------------------------------------------------------- vehicles

    private JSONObject trackByVehicle(JSONObject req) throws JSONException {
        JSONObject bus = vehicle(text(req, "busNo"));
        if (bus == null) {
            return obj("status", "Failure");
        }
        JSONObject svc = services.get(bus.optString("service"));
        int last = legs(svc).length() - 1;
        JSONObject first = stopAt(svc, 0);
        JSONObject end = stopAt(svc, last);
        JSONObject row = obj("depoName", depot(svc).optString("name"), "depoCode", depot(svc).optString("code"),
                "busServiceNo", svc.optString("id"), "busNo", bus.optString("busNo"),
                "busTypeName", busType(svc).optString("name"), "busRouteNo", route(svc).optString("number"),
                "routeName", route(svc).optString("name"), "sourceCode", first.optString("id"),
                "destinationCode", end.optString("id"), "sourceName", first.optString("name"),
                "destinationName", end.optString("name"), "busSchedulTm", hhmm(dept(svc, 0)),
                "firstStopETA", hhmm(eta(svc, bus, 0)), "busArrivalTm", hhmm(eta(svc, bus, last)),
                "busCurrLat", str(bus.optDouble("lat")), "busCurrLongi", str(bus.optDouble("lng")),
                "busCurrLocation", bus.optString("location"), "busSrcDevNm", first.optString("hindi"),
                "busDestDevNm", end.optString("hindi"));
        return obj("status", "Success", "dataList", new JSONArray().put(row));
    }

    /** Buses that have yet to reach the stop, soonest first. */
    private JSONObject expectedArrivals(JSONObject req) throws JSONException {
        String stopId = text(req, "busStopCD");
        List<JSONObject> coming = new ArrayList<>();
        for (JSONObject bus : vehicles) {
            JSONObject svc = services.get(bus.optString("service"));
            int i = indexOf(svc, stopId);
            if (i >= 0 && i > bus.optInt("passedStop")) {
                JSONObject end = stopAt(svc, legs(svc).length() - 1);
                coming.add(obj("routeNo", route(svc).optString("number"), "destination", end.optString("name"),
                        "eta", trackedEta(svc, bus, i), "busNo", bus.optString("busNo"), "_at", eta(svc, bus, i)));
            }
        }
        coming.sort(Comparator.comparingInt(o -> o.optInt("_at")));
        JSONArray list = new JSONArray();
        for (JSONObject row : coming) {
            row.remove("_at");
            list.put(row);
        }
        return obj("allExpectedArrival", list);
    }

    private JSONObject busNumbers(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        String wanted = plate(text(req, "busNo"));
        for (JSONObject bus : vehicles) {
            if (plate(bus.optString("busNo")).contains(wanted)) {
                list.put(obj("busNumber", bus.optString("busNo")));
            }
        }
        return obj("dataList", list);
    }

    private JSONObject busStops(JSONObject req) throws JSONException {
        JSONObject svc = services.get(text(req, "bus_service_no"));
        if (svc == null) {
            return obj("response", "No bus service " + text(req, "bus_service_no"));
        }
        String busNo = text(req, "bus_no");
        JSONObject bus = busNo.isEmpty() ? vehicleOf(svc.optString("id")) : vehicle(busNo);
        if (!busNo.isEmpty() && (bus == null || !bus.optString("service").equals(svc.optString("id")))) {
            return obj("response", "Bus " + busNo + " does not run service " + svc.optString("id"));
        }
        LocalDate day = date(text(req, "date"));
        boolean live = bus != null && (day == null || day.equals(LocalDate.now()));
        JSONArray list = new JSONArray();
        int last = legs(svc).length() - 1;
        for (int i = 0; i <= last; i++) {
            JSONObject stop = stopAt(svc, i);
            list.put(obj("eta", live ? etaText(svc, bus, i) : hhmm(arr(svc, i)), "bus_stop_nm", stop.optString("name"),
                    "arrivalTM", i == 0 ? "00:00" : hhmm(arr(svc, i)),
                    "departureTM", i == last ? "00:00" : hhmm(dept(svc, i)),
                    "busStopDevNm", stop.optString("hindi")));
        }
        return obj("busStopsDetails", list);
    }

    // ---------------------------------------------------------------- PNRs and feedback

    private JSONObject pnrStatus(JSONObject req) throws JSONException {
        JSONObject pnr = pnrs.get(text(req, "pnr").toUpperCase(Locale.ROOT));
        String problem = pnrProblem(pnr);
        if (problem != null) {
            return obj("status", "failure", "message", problem);
        }
        return obj("status", "success", "message", "Valid PNR", "busNo", pnr.optString("busNo"),
                "boadingTm", boarding(pnr).substring(0, 16), "busServiceNO", pnr.optString("service"));
    }

    /**
     * Why a PNR cannot be tracked, or null when it can: unknown, cancelled, journey day past ("OLD PNR"),
     * or today's bus has already left the PNR's last stop ("PNR Expire").
     */
    private String pnrProblem(JSONObject pnr) {
        if (pnr == null) {
            return "Invalid PNR";
        }
        if (pnr.optString("state").equalsIgnoreCase("cancelled")) {
            return "PNR Cancelled";
        }
        if (pnr.optInt("dayOffset") < 0) {
            return "OLD PNR";
        }
        JSONObject svc = services.get(pnr.optString("service"));
        JSONObject bus = vehicle(pnr.optString("busNo"));
        boolean onRoad = pnr.optInt("dayOffset") == 0 && bus != null
                && bus.optString("service").equals(svc.optString("id"));
        if (onRoad && bus.optInt("passedStop") >= indexOf(svc, pnr.optString("to"))) {
            return "PNR Expire";
        }
        return null;
    }

    private JSONObject pnrBusDetails(JSONObject req) throws JSONException {
        JSONObject pnr = pnrs.get(text(req, "pnr").toUpperCase(Locale.ROOT));
        String busNo = text(req, "bus_no");
        String serviceNo = text(req, "busServiceNumber");
        if (pnr == null || pnr.optString("state").equalsIgnoreCase("cancelled")
                || !busNo.isEmpty() && !plate(busNo).equals(plate(pnr.optString("busNo")))
                || !serviceNo.isEmpty() && !serviceNo.equals(pnr.optString("service"))) {
            return obj("response", "No bus details for PNR " + text(req, "pnr"));
        }
        JSONObject svc = services.get(pnr.optString("service"));
        int from = indexOf(svc, pnr.optString("from"));
        JSONObject boardAt = stopAt(svc, from);
        JSONObject bus = vehicle(pnr.optString("busNo"));
        boolean live = pnr.optInt("dayOffset") == 0 && bus != null
                && bus.optString("service").equals(svc.optString("id"));
        JSONObject row = obj("destination", stops.get(pnr.optString("to")).optString("name"),
                "source", boardAt.optString("name"), "bus_type", busType(svc).optString("name"),
                "eta", live ? etaText(svc, bus, from) : hhmm(dept(svc, from)),
                "current_location",
                live ? bus.optString("location") : "Not started, due at " + boardAt.optString("name"),
                "bus_no", pnr.optString("busNo"), "station", boardAt.optString("name"), "journeyDate", boarding(pnr),
                "pnr", pnr.optString("pnr"), "latitude", str(live ? bus.optDouble("lat") : boardAt.optDouble("lat")),
                "longitude", str(live ? bus.optDouble("lng") : boardAt.optDouble("lng")));
        return obj("busNoDetails", new JSONArray().put(row));
    }

    /** "dd-MM-yyyy HH:mm:ss": the journey day and the departure time at the boarding stop. */
    private String boarding(JSONObject pnr) {
        JSONObject svc = services.get(pnr.optString("service"));
        return journeyDay(pnr).format(DAY) + " " + hhmm(dept(svc, indexOf(svc, pnr.optString("from")))) + ":00";
    }

    private static LocalDate journeyDay(JSONObject pnr) {
        return LocalDate.now().plusDays(pnr.optInt("dayOffset"));
    }

    private JSONObject setFeedback(JSONObject req) throws JSONException {
        JSONObject pnr = pnrs.get(text(req, "pnr").toUpperCase(Locale.ROOT));
        if (pnr == null) {
            return obj("response", "Fail", "status", "failure");
        }
        feedback.add(new JSONObject(req.toString()));
        return obj("response", "Feedback " + feedback.size() + " kept for " + pnr.optString("pnr"),
                "status", "success");
    }

    // ---------------------------------------------------------------- seat layout and directions

    private JSONObject seatLayout(JSONObject req) throws JSONException {
        JSONObject svc = services.get(text(req, "ServiceID"));
        if (svc == null) {
            return obj("status", "failure", "name", "No service " + text(req, "ServiceID"));
        }
        LocalDate day = date(text(req, "dateOfJourney"));
        int src = indexOf(svc, text(req, "sourceBusStopCD"));
        int dst = indexOf(svc, text(req, "destinationBusStopCD"));
        Set<String> booked = new HashSet<>();
        for (JSONObject pnr : pnrs.values()) {
            boolean overlaps = src < 0 || dst < 0
                    || indexOf(svc, pnr.optString("from")) < dst && src < indexOf(svc, pnr.optString("to"));
            if (pnr.optString("service").equals(svc.optString("id")) && overlaps
                    && !pnr.optString("state").equalsIgnoreCase("cancelled")
                    && journeyDay(pnr).equals(day == null ? LocalDate.now() : day)) {
                JSONArray seats = pnr.optJSONArray("seats");
                for (int i = 0; seats != null && i < seats.length(); i++) {
                    booked.add(seats.optString(i));
                }
            }
        }
        String layout = busType(svc).optString("seatMap");
        JSONArray rows = seatMaps.getJSONArray(layout);
        JSONArray seatList = new JSONArray();
        int seatNo = 0;
        for (int r = 0; r < rows.length(); r++) {
            String row = rows.getString(r);
            for (int c = 0; c < row.length(); c++) {
                boolean seat = row.charAt(c) == 'Y';
                String no = seat ? String.valueOf(++seatNo) : "";
                seatList.put(obj("row", r, "column", c, "seatNo", no, "status", seat ? "Y" : "N",
                        "occupied", seat && booked.contains(no), "detail", layout));
            }
        }
        return obj("status", "success", "name", busType(svc).optString("name"), "layout", obj("seatList", seatList));
    }

    /** A straight path through origin, waypoints and destination, as Google's encoded polyline, with each leg's distance. */
    private JSONObject directions(JSONObject req) throws JSONException {
        // The directions handler differs from Google's Directions service: it neither geocodes nor
        // routes along roads, but joins the given coordinates in order with straight segments.
        List<double[]> points = new ArrayList<>();
        double[] origin = latLng(text(req, "origin"));
        double[] destination = latLng(text(req, "destination"));
        // Google also accepts place names and addresses here; this code takes only "lat,lng" text,
        // so an origin or destination in any other form yields an empty routes array rather than a
        // geocoded route.
        if (origin == null || destination == null) {
            return obj("routes", new JSONArray());
        }
        points.add(origin);
        // Waypoints are split on '|' and any "via:" prefix is removed. A waypoint that is not a
        // lat,lng pair is dropped without notice, where Google would try to geocode it.
        for (String via : text(req, "waypoints").split("\\|")) {
            double[] point = latLng(via.replace("via:", ""));
            if (point != null) {
                points.add(point);
            }
        }
        points.add(destination);
        double north = -90, south = 90, east = -180, west = 180;
        for (double[] p : points) {
            north = Math.max(north, p[0]);
            south = Math.min(south, p[0]);
            east = Math.max(east, p[1]);
            west = Math.min(west, p[1]);
        }
        JSONObject bounds = obj("northeast", obj("lat", north, "lng", east),
                "southwest", obj("lat", south, "lng", west));
        JSONArray legs = new JSONArray();
        // Each leg holds only a distance: the great-circle length between consecutive points,
        // rounded to metres. Google's legs follow the road network and also carry durations, steps
        // and addresses. For two points 1.5 km apart the value is 1500 and the text is "1.5 km".
        for (int i = 1; i < points.size(); i++) {
            long metres = Math.round(1000 * km(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]));
            legs.put(obj("distance", obj("value", metres, "text", String.format(Locale.US, "%.1f km", metres / 1000.0))));
        }
        JSONObject route = obj("bounds", bounds, "legs", legs, "overview_polyline", obj("points", polyline(points)));
        // Google's reply also has a top-level "status" (such as "OK" or "NOT_FOUND"). This object
        // holds only "routes", with at most one route.
        return obj("routes", new JSONArray().put(route));
    }

    static String polyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---------------------------------------------------------------- data helpers

    /** Services whose route passes the source stop and later the destination stop, by departure there. */
    private List<Trip> trips(JSONObject req) {
        String src = text(req, "sourceBusStopCD");
        String dst = text(req, "destinationBusStopCD");
        List<Trip> out = new ArrayList<>();
        for (JSONObject svc : services.values()) {
            int from = indexOf(svc, src);
            int to = indexOf(svc, dst);
            if (from >= 0 && to > from) {
                out.add(new Trip(svc, from, to));
            }
        }
        out.sort(Comparator.comparingInt(t -> dept(t.svc(), t.from())));
        return out;
    }

    /** Trips for a journey date: services run daily, so none for a past or unreadable date. */
    private List<Trip> journeyTrips(JSONObject req) {
        LocalDate day = date(text(req, "dateOfJourney"));
        return day == null || day.isBefore(LocalDate.now()) ? List.of() : trips(req);
    }

    private String fare(Trip t) {
        JSONArray legs = legs(t.svc());
        double share = (legs.optJSONObject(t.to()).optInt("min") - legs.optJSONObject(t.from()).optInt("min"))
                / (double) legs.optJSONObject(legs.length() - 1).optInt("min");
        return String.valueOf(Math.round(t.svc().optInt("fare") * share));
    }

    private JSONObject route(JSONObject svc) {
        return routes.get(svc.optString("route"));
    }

    private JSONObject busType(JSONObject svc) {
        return busTypes.get(svc.optString("busType"));
    }

    private JSONObject depot(JSONObject svc) {
        return depots.get(svc.optString("depot"));
    }

    private JSONArray legs(JSONObject svc) {
        return route(svc).optJSONArray("stops");
    }

    private JSONObject stopAt(JSONObject svc, int i) {
        return stops.get(legs(svc).optJSONObject(i).optString("stop"));
    }

    private int indexOf(JSONObject svc, String stopId) {
        JSONArray legs = legs(svc);
        for (int i = 0; i < legs.length(); i++) {
            if (legs.optJSONObject(i).optString("stop").equals(stopId)) {
                return i;
            }
        }
        return -1;
    }

    /** Scheduled arrival at route stop i, in minutes after the service day's midnight. */
    private int arr(JSONObject svc, int i) {
        LocalTime start = LocalTime.parse(svc.optString("departure"));
        return start.getHour() * 60 + start.getMinute() + legs(svc).optJSONObject(i).optInt("min");
    }

    /** Scheduled departure from route stop i: the service's start at the first stop, else after a halt. */
    private int dept(JSONObject svc, int i) {
        return i == 0 ? arr(svc, 0) : arr(svc, i) + HALT_MIN;
    }

    private int eta(JSONObject svc, JSONObject bus, int i) {
        return arr(svc, i) + bus.optInt("delayMin");
    }

    private String etaText(JSONObject svc, JSONObject bus, int i) {
        return i <= bus.optInt("passedStop") ? "Departed" : hhmm(eta(svc, bus, i));
    }

    private JSONObject vehicle(String busNo) {
        for (JSONObject bus : vehicles) {
            if (!busNo.isEmpty() && plate(bus.optString("busNo")).equals(plate(busNo))) {
                return bus;
            }
        }
        return null;
    }

    private JSONObject vehicleOf(String serviceId) {
        for (JSONObject bus : vehicles) {
            if (bus.optString("service").equals(serviceId)) {
                return bus;
            }
        }
        return null;
    }

    private static void index(JSONArray array, String key, Map<String, JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            into.put(item.getString(key).toUpperCase(Locale.ROOT), item);
        }
    }

    // ---------------------------------------------------------------- small value helpers

    /** A bus that has not left its first stop reports no ETA yet: null leaves the key out. */
    private String trackedEta(JSONObject svc, JSONObject bus, int i) {
        return bus.optInt("passedStop") < 0 ? null : etaText(svc, bus, i);
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static String text(JSONObject req, String key) {
        return req.isNull(key) ? "" : req.optString(key).trim();
    }

    private static String str(double value) {
        return String.valueOf(value);
    }

    private static String hhmm(int minutes) {
        int m = Math.floorMod(minutes, 24 * 60);
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    private static String plate(String busNo) {
        return busNo.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        if (parts.length != 2) {
            return null;
        }
        double lat = number(parts[0].trim());
        double lng = number(parts[1].trim());
        return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[] {lat, lng};
    }

    /** The first word of a date in dd/MM/yyyy, dd-MM-yyyy or yyyy-MM-dd form, or null. */
    private static LocalDate date(String s) {
        String day = s.trim().split("\\s+")[0];
        for (String pattern : new String[] {"d/M/uuuu", "d-M-uuuu", "uuuu-M-d"}) {
            try {
                return LocalDate.parse(day, DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
