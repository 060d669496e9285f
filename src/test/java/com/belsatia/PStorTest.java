/*
 * Tests the cluster client ASWHttp, the key-file reader CommonKeys, AESDll and the pStor HTTP
 * helper against a ClusterServer on the fixed ports that PStor declares for the key and
 * cloud-ability APIs. Before any test, admin.keys and common.keys are written and libNativeEnc.so
 * is copied under a pstor directory, and then jetty.home is set so that the code's path rule finds
 * them. The static client is shared, so each test first clears its cached pair.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsatia.platform.api.CommonKeys;
import com.belsatia.platform.api.RetBean;
import com.belsatia.platform.pStor.AESDll;
import com.belsatia.platform.pStor.AKSK;
import com.belsatia.platform.pStor.ASWHttp;
import com.belsatia.platform.pStor.Errors;
import com.belsatia.platform.pStor.PStor;
import com.belsatia.platform.pStor.ToolHttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ClusterServer;

/**
 * The storage cluster client against the cluster stand-in on PStor's fixed ports, with the key
 * files and NativeEnc where the code's jetty.home path rule puts them.
 */
class PStorTest {

    /** shorter than the 63 bytes the key file reader fills */
    static final String AK = "Ak".repeat(16);

    /**
     * SK is 32 characters, the same length as AK.
     */
    static final String SK = "Sk".repeat(16);

    static ClusterServer server;

    static ASWHttp client = new ASWHttp();

    static Path base;

    @BeforeAll
    static void start() throws Exception {
        // The pstor directory is created under the working directory, and all key and library
        // files go into it.
        base = Files.createDirectories(Path.of(System.getProperty("user.dir"), "pstor"));
        // jetty.home's parent plus "\common\config\" and "\common\shared_libs\", as the code writes them
        Files.writeString(base.resolve("jetty\\common\\config\\admin.keys"), AK + "\n" + SK + "\n");
        Files.writeString(base.resolve("jetty\\common\\config\\common.keys"), "Web#Key#2026\n");
        // The library is taken from jna.library.path and stored under the name NativeEnc, with no
        // extension.
        Files.copy(Path.of(System.getProperty("jna.library.path"), "libNativeEnc.so"),
            base.resolve("jetty\\common\\shared_libs\\NativeEnc"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // On a system whose separator is '/', the backslashes above are ordinary name characters.
        // Each file therefore sits directly in pstor under a name that matches the string built
        // from jetty.home's parent, pstor/jetty. The home directory itself is never created.
        System.setProperty("jetty.home", base.resolve("jetty").resolve("home").toString());

        // Besides the three passwords, admin is issued the same AK and SK as admin.keys, so keys
        // from the file are accepted.
        server = new ClusterServer(Map.of("admin", "Cluster@123", "ps_user", "User@123", "ps_key", "Key@123"), Map.of("admin", new String[] {AK, SK}));
        // A single server object listens on both fixed ports, so neither port may be in use on the
        // machine.
        server.start(Integer.parseInt(PStor.USERKEY.getPort()));
        server.start(Integer.parseInt(PStor.CLOUD_ABILITY.getPort()));
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @BeforeEach
    void resetKeys() {
        // Clearing the pair makes each test load keys itself instead of reusing a pair cached by
        // an earlier test.
        client.setAKSK(null);
    }

    @Test
    void keysFromTheKeyFileAndFromTheHandshake() throws Exception {
        // initAKSK with no arguments reads admin.keys, so the loaded pair is exactly AK and SK.
        assertTrue(client.initAKSK());
        assertEquals(AK, client.getAKSKOrNull().getAK());
        assertEquals(SK, client.getAKSKOrNull().getSK());

        // The static handshake also replaces the shared client's pair with the one the server
        // issued to ps_key, as the next assertion shows.
        RetBean user = ASWHttp.getAKSK("127.0.0.1", "ps_key", "Key@123");
        assertTrue(user.isOK());
        assertEquals(server.keys.get("ps_key")[0], client.getAKSKOrNull().getAK());
        assertFalse(ASWHttp.getAKSK("127.0.0.1", "ps_key", "Wrong@123").isOK());

        // no key file: no keys
        Path keys = base.resolve("jetty\\common\\config\\admin.keys");
        Path moved = base.resolve("admin.keys.moved");
        // The file is moved aside and restored in finally, so later tests and reruns still find
        // it.
        Files.move(keys, moved);
        try {
            assertNull(CommonKeys.getAKSK());
        } finally {
            Files.move(moved, keys);
        }
    }

    @Test
    void withoutTheNativeLibraryThereAreNoKeys() throws Exception {
        // Runs CommonKeys' main in a fresh JVM whose library path holds no NativeEnc, because this
        // JVM may already have the library loaded. The last thing printed must be null.
        String out = UtilityTest.java(System.getProperty("java.class.path"), CommonKeys.class.getName(),
            "-Djna.library.path=/nonexistent");
        assertTrue(out.endsWith("null"), out);
    }

    @Test
    void deleteWithTheDefaultTimeoutsTakesANoContentAnswer() throws Exception {
        // sendResponseHeaders with -1 sends no body, as a 204 answer needs. The 100 ms pause must
        // fit within the delete helper's default timeouts.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
        try {
            assertEquals(204, ToolHttpClient.delete("http://127.0.0.1:" + http.getAddress().getPort() + "/x", null).getStatus());
        } finally {
            http.stop(0);
        }
    }

    @Test
    void signedCallsAndEncryptedBodies() {
        // The space in "pool 1" is form-encoded as + in the query string.
        RetBean info = client.exeForBean(PStor.POOLINFO, "poolID", "pool 1");
        assertTrue(info.isOK());
        assertEquals("/HikCStor/System/poolInfo?poolID=pool+1", info.getString("uri"));
        // The server echoes the JSON body, and admin as the signer, which shows the cached pair
        // from admin.keys was used.
        RetBean created = client.exeForBean(PStor.CREATEPOOL, "name", "p2");
        assertEquals("{\"name\":\"p2\"}", created.getString("body"));
        assertEquals("admin", created.getString("user"));

        // The TreeMap keeps field order stable. Repeating the same change fails because the old
        // password no longer matches on the server.
        Map<String, String> modify = new TreeMap<>(Map.of("userName", "ps_user", "password", "User@123", "newPassword", "User@456"));
        RetBean changed = client.exeForBean(PStor.MODIFYPWD, modify);
        assertTrue(changed.isOK());
        assertEquals("ps_user", changed.getString("userName"));
        assertEquals("User@456", server.passwords.get("ps_user"));
        assertFalse(client.exeForBean(PStor.MODIFYPWD, modify).isOK());
        // A 600 KiB string must survive a round trip through the native encrypt and decrypt with
        // SK as the key.
        String big = "x".repeat(600 * 1024);
        assertEquals(big, AESDll.decrypt(AESDll.encrypt(big, SK), SK));

        // A wrong secret key is refused. A pair with null parts fails with the AKSKisNull code and
        // the message "aksk is null".
        assertFalse(client.exeForBean(PStor.POOLLIST, "127.0.0.1", new AKSK(AK, "wrong" + SK)).isOK());
        RetBean noKeys = client.exeForBean(PStor.POOLLIST, "127.0.0.1", new AKSK(null, null));
        assertFalse(noKeys.isOK());
        assertEquals(Errors.AKSKisNull.toRetBean().getErrorCode(), noKeys.getErrorCode());
        assertEquals("aksk is null", noKeys.getString("errorMsg"));
    }

    @Test
    void cloudAbilityIsSignedWithSha1() {
        AKSK aksk = new AKSK(AK, SK);
        // CLOUD_ABILITY succeeds only through exeForBean4PstorCloudAbility, which the server
        // accepts as a SHA-1 signed GET. The ordinary exeForBean path is refused on the same API.
        RetBean ability = client.exeForBean4PstorCloudAbility(PStor.CLOUD_ABILITY, "127.0.0.1", aksk, 5000);
        assertTrue(ability.isOK());
        assertEquals("GET", ability.getString("method"));
        assertFalse(client.exeForBean(PStor.CLOUD_ABILITY, "127.0.0.1", aksk).isOK());
    }

    @Test
    void webKeyFromTheKeyFile() {
        // The web key is the first line of common.keys behind a fixed prefix.
        assertEquals("/hik/hcsWeb#Key#2026", CommonKeys.getWebKey());
    }
}
