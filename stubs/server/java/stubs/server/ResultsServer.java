// Stand-in for the results web servers (Magnum's static API caches, the Sports Toto site and
// results API, the Damacai results API): answers the app's own URLs from the data files in
// stubs/server/data, selecting by date, month or draw for each request. Used as an HTTP proxy.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultsServer {
    /** Data files, relative to the project root. */
    public static final File DATA_DIR = new File("stubs/server/data");

    private static final Pattern MAGNUM_RESULT = Pattern.compile("/api_caches/draw_results_v6/(\\d{4}/\\d{4})\\.xml");
    private static final Pattern ISO_DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern MONTH_DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");
    private static final Pattern DRAW_NO = Pattern.compile("\"drawNo\"\\s*:\\s*\"([^\"]*)\"");

    private static final String XML = "text/xml; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final HttpServer server;
    /** Every URL asked for, in order: tests tell a stored result from a fetched one by it. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ResultsServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server on 127.0.0.1 at the given port (0 = a free port).
     */
    public static ResultsServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ResultsServer results = new ResultsServer(server);
        server.createContext("/", results::handle);
        server.start();
        return results;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Sends this JVM's plain-HTTP requests (HttpURLConnection, OkHttp) through the server.
     */
    public static void useAsProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void main(String[] args) throws IOException {
        ResultsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Results server on port " + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.toString());
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath();
        String date = queryParam(uri.getQuery(), "date");
        File file = null;
        String body = null;
        String type = JSON;

        if (host.equals("static.magnum.my")) {
            type = XML;
            Matcher m = MAGNUM_RESULT.matcher(path);
            if (path.equals("/api_caches/past_draw_dates/past_draw_dates.xml")) {
                file = new File(DATA_DIR, "magnum/past_draw_dates.xml");
            } else if (path.equals("/api_caches/live_draw_v2/live_draw.xml")) {
                file = new File(DATA_DIR, "magnum/live_draw.xml");
            } else if (m.matches()) {
                file = new File(DATA_DIR, "magnum/draw_results_v6/" + m.group(1) + ".xml");
                // a date without a draw: the cache answers, but with no result in it
                body = file.isFile() ? null : "";
            }
        } else if (host.equals("www.sportstoto.com.my") && path.equals("/results_past.asp")) {
            Matcher m = MONTH_DATE.matcher(date == null ? "" : date);
            if (m.matches()) {
                type = HTML;
                body = sportsTotoMonthPage(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(3)));
            }
        } else if (host.equals("results-api.example")) {
            if (path.equals("/api/results/live")) {
                file = new File(DATA_DIR, "sportstoto/live.json");
            } else if (path.equals("/api/results/recent") && date != null && ISO_DATE.matcher(date).matches()) {
                file = new File(DATA_DIR, "sportstoto/recent/" + date + ".json");
                // a date without a draw: no results in the list
                body = file.isFile() ? null : "[]";
            }
        } else if (host.equals("damacai-api.example") && path.equals("/api/results/past6")
                && date != null && ISO_DATE.matcher(date).matches()) {
            body = damacaiPast6(date);
        }

        if (body == null && file != null && file.isFile()) {
            body = read(file);
        }
        // Any request not matched above, including one for another host, gets a 404 "Not found"
        // here and never reaches the network. Without this server as proxy, the same URL would go
        // to the real host.
        send(exchange, body, type);
    }

    /**
     * The month's page of the Sports Toto site: one row per past draw in that month, newest first,
     * in the row format SportsTotoUtil.DRAW_DATE_PATTERN reads (title date, then the drawNo link).
     */
    private static String sportsTotoMonthPage(int month, int year) throws IOException {
        String prefix = String.format(Locale.US, "%04d-%02d-", year, month);
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        StringBuilder page = new StringBuilder("<html><head><title>Past Results</title></head><body>\n<table>\n");
        for (File file : sortedNewestFirst(new File(DATA_DIR, "sportstoto/recent"))) {
            String name = file.getName();
            if (!name.startsWith(prefix)) {
                continue;
            }
            Matcher m = DRAW_NO.matcher(read(file));
            if (!m.find()) {
                continue;
            }
            String title;
            try {
                title = out.format(in.parse(name.substring(0, 10)));
            } catch (ParseException e) {
                continue;
            }
            page.append("<tr><td title=\"").append(title).append("\" align=\"center\">")
                    .append("<a href=\"javascript:void(0);\" onClick=\"window.open('popup_past_results.asp?drawNo=")
                    .append(m.group(1)).append("','','width=600,height=700')\">").append(m.group(1))
                    .append("</a></td><td align=\"center\">").append(title).append("</td></tr>\n");
        }
        return page.append("</table>\n</body></html>\n").toString();
    }

    /**
     * The newest six Damacai results drawn on or before the date, newest first.
     */
    private static String damacaiPast6(String date) throws IOException {
        List<String> results = new ArrayList<>();
        for (File file : sortedNewestFirst(new File(DATA_DIR, "damacai"))) {
            if (results.size() < 6 && file.getName().substring(0, 10).compareTo(date) <= 0) {
                results.add(read(file).trim());
            }
        }
        return "{\"results\":[" + String.join(",\n", results) + "]}\n";
    }

    /** The yyyy-MM-dd.json files of a folder, newest date first. */
    private static List<File> sortedNewestFirst(File dir) {
        File[] files = dir.listFiles((d, name) -> name.matches("\\d{4}-\\d{2}-\\d{2}\\.json"));
        List<File> list = new ArrayList<>(files == null ? Collections.emptyList() : Arrays.asList(files));
        list.sort((a, b) -> b.getName().compareTo(a.getName()));
        return list;
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String body, String type) throws IOException {
        byte[] bytes = (body == null ? "Not found\n" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain; charset=utf-8" : type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
