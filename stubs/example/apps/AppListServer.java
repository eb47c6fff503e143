// Stand-in for the maker's cross-promotion server at http://apps.example, which can't be had here.
// It listens on loopback and serves /ws.php?act=app_list from app_list.tsv beside this file, and a
// PNG of one solid colour of its own for every icon under /icons/. The game's fixed URLs reach it
// through Java's standard proxy settings: http.proxyHost=127.0.0.1 and http.proxyPort=port().
package example.apps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AppListServer {
    static final Path DATA = Paths.get("stubs", "example", "apps", "app_list.tsv");

    private final HttpServer server;
    private final AtomicInteger appListRequests = new AtomicInteger();

    public AppListServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ws.php", this::appList);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int appListRequests() {
        return appListRequests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void appList(HttpExchange exchange) throws IOException {
        if (!"act=app_list".equals(exchange.getRequestURI().getQuery())) {
            answer(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        appListRequests.incrementAndGet();
        StringBuilder list = new StringBuilder();
        int count = 0;
        for (String line : Files.readAllLines(DATA, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] app = line.split("\t");
            list.append(count++ == 0 ? "" : ",")
                    .append("{\"app_name\":").append(quote(app[0]))
                    .append(",\"url_playstore\":").append(quote(app[1]))
                    .append(",\"app_name_short\":").append(quote(app[2]))
                    .append(",\"icon_url\":").append(quote("http://apps.example/icons/" + app[3] + ".png"))
                    .append('}');
        }
        String json = "{\"total_cnt\":\"" + count + "\",\"list\":[" + list + "]}";
        answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void icon(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xFFFF) / 65536f, 0.7f, 0.85f));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        answer(exchange, 200, "image/png", png.toByteArray());
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
