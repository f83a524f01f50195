// Stand-in for the weather services, which can't be reached here: an HTTP server on this machine.
// GET /{service}/{current|forecast}?lat=&lon=&date=yyyy-MM-dd answers one or three days of {temp, condition},
// computed from the place and the day.
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WeatherServices {
    private static final String[] CONDITIONS = {"CLEAR", "CLOUD", "LIGHT RAIN", "MODERATE RAIN", "FOG", "THUNDER"};
    private final HttpServer server;

    public WeatherServices(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    static String answer(String kind, double lat, double lon, LocalDate date) {
        StringBuilder json = new StringBuilder("[");
        int days = kind.equals("forecast") ? 3 : 1;
        for (int i = 0; i < days; i++) {
            LocalDate day = date.plusDays(i);
            int dayOfYear = day.getDayOfYear();
            double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.25) * Math.signum(lat);
            double temp = 28 - 0.45 * Math.abs(lat) + 12 * season * Math.min(1, Math.abs(lat) / 40) + 2 * Math.sin(lon + dayOfYear);
            String condition = temp < 0 ? "COLD" : CONDITIONS[Math.floorMod((int) Math.round(lat * 10 + lon * 10) + dayOfYear, CONDITIONS.length)];
            json.append(i > 0 ? "," : "").append(String.format(Locale.US, "{\"temp\":%.1f,\"condition\":\"%s\"}", temp, condition));
        }
        return json.append("]").toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = answer(path[path.length - 1], Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")), LocalDate.parse(query.get("date")));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
