/*
 * Stand-in for the handwriting recognition service that the signature SDK's HwrRecognizer posts
 * to (the address the caller gives in OCRCapture.IPAdress, via SignatureAPI.startOCR). No served
 * package recognises handwriting; this one reads the strokes of each request and recognises the
 * characters written with straight strokes: 一 二 三 (one to three horizontal strokes), 丨 (one
 * vertical stroke) and 十 (a horizontal and a vertical stroke).
 *
 * Request (HWRRoot JSON): {"version","transID","encKey","userID","serviceID",
 *   "hwrInfo":{"type","lang","similar","text","hwrNum","strokes":["x","y",...]}}
 *   strokes: x,y pairs; "-1","0" ends a stroke, "-1","-1" ends the writing. A pen lift that the
 *   pad did not mark shows as a jump of more than JUMP pixels between two points.
 * Reply (HWRResult JSON): {"errCode":"0","result":[...]}: the character codes of each candidate,
 *   each candidate ended by "0" (none when nothing is recognised). errCode "10001" when the
 *   request has no userID, "10102" when it holds no stroke.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HandwritingRecognitionServer {

    /** a move longer than this between two points is a pen lift */
    static final int JUMP = 60;
    /** strokes shorter than this are dots and are left out */
    private static final int MIN_LENGTH = 10;

    private final HttpServer server;

    private HandwritingRecognitionServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the service on 127.0.0.1 at a free port. */
    public static HandwritingRecognitionServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HandwritingRecognitionServer hwr = new HandwritingRecognitionServer(server);
        server.createContext("/", hwr::handle);
        server.start();
        return hwr;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/hwr";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            String json = new String(Request.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            reply = answer(new Gson().fromJson(json, JsonObject.class));
        } catch (RuntimeException e) {
            reply.addProperty("errCode", "10100");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject answer(JsonObject request) {
        JsonObject reply = new JsonObject();
        if (!request.has("userID") || request.get("userID").getAsString().isEmpty()) {
            reply.addProperty("errCode", "10001");
            return reply;
        }
        JsonObject info = request.getAsJsonObject("hwrInfo");
        List<int[][]> strokes = strokes(info.getAsJsonArray("strokes"));
        if (strokes.isEmpty()) {
            reply.addProperty("errCode", "10102");
            return reply;
        }
        JsonArray result = new JsonArray();
        String text = recognise(strokes);
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                result.add(String.valueOf((int) text.charAt(i)));
            }
            result.add("0");
        }
        reply.addProperty("errCode", "0");
        reply.add("result", result);
        return reply;
    }

    /** each stroke as {first point, last point} */
    private static List<int[][]> strokes(JsonArray values) {
        List<int[][]> strokes = new ArrayList<int[][]>();
        int[] first = null;
        int[] last = null;
        for (int i = 0; i + 1 < values.size(); i += 2) {
            int x = Integer.parseInt(values.get(i).getAsString().trim());
            int y = Integer.parseInt(values.get(i + 1).getAsString().trim());
            boolean lift = x < 0 || (last != null && Math.hypot(x - last[0], y - last[1]) > JUMP);
            if (lift && first != null) {
                strokes.add(new int[][]{first, last});
                first = null;
                last = null;
            }
            if (x == -1 && y == -1) {
                break;
            }
            if (x >= 0) {
                if (first == null) {
                    first = new int[]{x, y};
                }
                last = new int[]{x, y};
            }
        }
        if (first != null) {
            strokes.add(new int[][]{first, last});
        }
        List<int[][]> lines = new ArrayList<int[][]>();
        for (int[][] s : strokes) {
            if (Math.hypot(s[1][0] - s[0][0], s[1][1] - s[0][1]) >= MIN_LENGTH) {
                lines.add(s);
            }
        }
        return lines;
    }

    /** H for a horizontal stroke, V for a vertical one, ? for any other */
    private static char direction(int[][] s) {
        int dx = Math.abs(s[1][0] - s[0][0]);
        int dy = Math.abs(s[1][1] - s[0][1]);
        if (dx > 2 * dy) {
            return 'H';
        }
        return dy > 2 * dx ? 'V' : '?';
    }

    private static String recognise(List<int[][]> strokes) {
        StringBuilder shape = new StringBuilder();
        for (int[][] s : strokes) {
            shape.append(direction(s));
        }
        switch (shape.toString()) {
            case "H":
                return "一";
            case "HH":
                return "二";
            case "HHH":
                return "三";
            case "V":
                return "丨";
            case "HV":
            case "VH":
                return "十";
            default:
                return null;
        }
    }
}
