/*
 * Checks that JSONParser reads a saved copy and downloads and saves one, using a JDK HttpServer on
 * the loopback interface that serves a single JSON file. The first storage read shows there is no
 * saved copy yet. A download from a path the server does not serve returns "" and leaves storage
 * empty. A real download returns the body unchanged, and the same text is then read back from
 * storage.
 */
package com.lorreza.smslove;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class JSONParserTest extends AppTestBase {

    @Test
    public void downloadSavesTheListAndEachSourceGivesEmptyWhenItHasNothing() throws Exception {
        final byte[] body = "{\"list_apps\": [\"Список\"]}".getBytes("UTF-8");
        // Port 0 makes the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/list_apps.json", exchange -> {
            // The length is the UTF-8 byte count, which is larger than the character count because
            // the body holds Cyrillic text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Context context = RuntimeEnvironment.getApplication();
            JSONParser parser = new JSONParser();

            assertEquals("", parser.getJSONFromStorage(context, "list_apps.json", false));
            // The server has no context for "/missing.json", so it answers 404.
            assertEquals("", parser.getAndSaveJSONFromUrl(context, root + "missing.json", true, "list_apps.json"));
            assertEquals("", parser.getJSONFromStorage(context, "list_apps.json", false));

            String json = parser.getAndSaveJSONFromUrl(context, root + "list_apps.json", true, "list_apps.json");
            assertEquals("{\"list_apps\": [\"Список\"]}", json);
            assertEquals(json, parser.getJSONFromStorage(context, "list_apps.json", false));
            assertEquals("", parser.getJSONFromStorage(context, "missing.json", true));
        } finally {
            // The server is stopped in finally so that its thread ends even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
