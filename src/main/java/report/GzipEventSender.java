/*
 * Keeps one sender per stream name and turns each track or user-property call into a JSON record
 * with type, event, properties and send time. Records are handed to a single daemon thread that
 * gzips each one and POSTs it to the configured base address joined with the stream name. When the
 * setting is empty, the record is only written to the debug log. Common properties set on a sender
 * are copied into every later track call.
 */
package report;

import com.calratec.sdk.utils.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event stream by name. Each record is JSON, gzipped and POSTed on a background thread to
 * the address the setting mj.kds.url names (for instance http://127.0.0.1:8080/), followed by the
 * stream's name. Without the setting records are only logged.
 */
public class GzipEventSender {
    public static final String URL_SETTING = "mj.kds.url";
    /**
     * Senders by name; forName guards this map with the class lock, so each name yields one shared
     * sender.
     */
    private static final Map<String, GzipEventSender> senders = new HashMap<>();
    /**
     * A single thread sends posts in the order send queued them. Making it a daemon keeps a queued
     * upload from holding the process open.
     */
    private static final ExecutorService sendThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "MJKDS");
        t.setDaemon(true);
        return t;
    });

    public final String name;
    private JSONObject commonProperties = new JSONObject();

    private GzipEventSender(String name) {
        this.name = name;
    }

    public static synchronized GzipEventSender forName(String name) {
        GzipEventSender sender = senders.get(name);
        if (sender == null) {
            sender = new GzipEventSender(name);
            senders.put(name, sender);
        }
        return sender;
    }

    /** Sends the event with the common properties under its own. */
    public void track(String event, JSONObject properties) throws JSONException {
        // Copying the common properties through their text keeps the puts below from changing the
        // stored object. A key present in both ends up with the event's value.
        JSONObject merged = new JSONObject(commonProperties.toString());
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            merged.put(key, properties.get(key));
        }
        send("track", event, merged);
    }

    /** Properties that every later event carries. */
    public synchronized void setCommonProperties(JSONObject properties) {
        commonProperties = properties;
    }

    /** Sends the user's properties as one user_set record. */
    public void setUserProperties(JSONObject properties) throws JSONException {
        send("user_set", "", properties);
    }

    private void send(String type, String event, JSONObject properties) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("event", event);
        record.put("properties", properties);
        record.put("time", System.currentTimeMillis());
        String json = record.toString();
        // The setting is read on every send, so setting or clearing it takes effect from the next
        // record.
        String base = System.getProperty(URL_SETTING, "");
        if (base.isEmpty()) {
            LogUtil.logDebug(name + " (no " + URL_SETTING + ") " + json);
            return;
        }
        // The base and the name are joined with no separator, so the base needs its own trailing
        // slash.
        sendThread.execute(() -> post(base + name, json));
    }

    private static void post(String address, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Encoding", "gzip");
            // Closing the gzip stream writes its trailer before getResponseCode waits for the
            // answer.
            try (OutputStream out = new GZIPOutputStream(connection.getOutputStream())) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            LogUtil.logDebug(address + " answered " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            LogUtil.logError(address + " failed: " + e);
        }
    }
}
