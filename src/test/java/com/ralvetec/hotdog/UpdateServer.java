/*
 * Serves byte arrays from memory over HTTP on the loopback address, logging each request's headers
 * and adding the current sign header to every response, so tests can hand the bridge URLs from
 * serve and inspect what was asked for. Static helpers build bundle zips, bsdiff patches, MD5
 * digests and answer objects. They also seed files and preferences before the app starts, call
 * private bridge steps by name, and idle the Robolectric main looper until a condition holds.
 */
package com.ralvetec.hotdog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/** An update server on 127.0.0.1 for tests, and the steps that tests take around it. */
public class UpdateServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Keyed by URI path alone and written on the test thread while the handler reads it on server
     * threads, hence a concurrent map.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * The handler appends from its threads while tests read, so a copy-on-write list; entry 0 is
     * the earliest request.
     */
    public final List<Headers> requests = new CopyOnWriteArrayList<>();
    /** The "sign" header of every answer. */
    public volatile String sign = "";

    public UpdateServer() throws Exception {
        // Port 0 lets the system pick a free port, which serve reads back; backlog 0 means the
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders());
            // Only the path is looked up, so a query string makes no difference.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().add("sign", sign);
            // An unknown path gives 404 with length -1, which sends no body; a known path gives
            // 200 with the exact length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves body at path and gives its URL. */
    public String serve(String path, byte[] body) {
        files.put(path, body);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * The bytes are read only after the try block closes the ZipOutputStream, which writes the
     * zip's central directory.
     */
    public static byte[] bundleZip(String js) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write(js.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    /** A BSDIFF40 patch from Debian's bsdiff. */
    public static byte[] bsdiff(byte[] oldBytes, byte[] newBytes) throws Exception {
        File dir = Files.createTempDirectory("bsdiff").toFile();
        File oldFile = new File(dir, "old"), newFile = new File(dir, "new"), patch = new File(dir, "patch");
        Files.write(oldFile.toPath(), oldBytes);
        Files.write(newFile.toPath(), newBytes);
        // Needs a bsdiff executable on the PATH; its output goes to the test console, and a
        // non-zero exit fails the test.
        Process process = new ProcessBuilder("bsdiff", oldFile.getPath(), newFile.getPath(), patch.getPath()).inheritIO().start();
        assertTrue(process.waitFor() == 0);
        return Files.readAllBytes(patch.toPath());
    }

    public static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits per byte, so 16 digest bytes give 32 characters; a negative
        // byte such as -1 prints as "ff".
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** An update answer: the fields after the check of its signature. */
    public static JSONObject answer(Object... keysAndValues) throws Exception {
        JSONObject answer = new JSONObject();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException,
        // and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return answer;
    }

    /**
     * Leaves what an earlier run of the app left: the bundle zip of each version (unzipped for those
     * in unzipped) and the hotdog preferences given as key, value pairs.
     */
    public static void earlierRun(android.content.Context context, String[] versions, String[] unzipped,
                                  String... preferences) {
        // Each version gets files/react_native/<version>/.bundle.zip with "var v = '<version>';"
        // inside.
        File data = new File(context.getFilesDir(), "react_native");
        try {
            for (String version : versions) {
                new File(data, version).mkdirs();
                Files.write(new File(data, version + "/.bundle.zip").toPath(), bundleZip("var v = '" + version + "';"));
            }
            // These writes create no folders, so each unzipped version must also be in versions,
            // or the write fails and becomes a RuntimeException.
            for (String version : unzipped) {
                Files.write(new File(data, version + "/index.android.bundle").toPath(), ("var v = '" + version + "';").getBytes("UTF-8"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Preferences file "hotdog" in private mode; commit writes synchronously, so the values
        // exist before the caller goes on to super.onCreate.
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("hotdog", 0).edit();
        for (int i = 0; i < preferences.length; i += 2) {
            editor.putString(preferences[i], preferences[i + 1]);
        }
        editor.commit();
    }

    /** Calls a step of the bridge that runs behind the signature check. */
    public static void step(HotdogBridge bridge, String name, Object... args) throws Exception {
        // Takes the first declared method with that name, whatever its access, so the arguments
        // must fit its parameters. An exception thrown inside the step comes out as
        // InvocationTargetException.
        for (Method method : HotdogBridge.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws Exception {
        // At most 1000 rounds of idling the main looper, which runs tasks posted to it, then
        // sleeping 10 ms so other threads can post their results; the last assert fails if the
        // condition still does not hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
