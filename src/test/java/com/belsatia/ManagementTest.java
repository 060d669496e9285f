/*
 * Runs SacHttpClient, the login controller and the user endpoints against an in-process
 * ManagementServer that holds user passwords, issued key pairs and a list of 250 devices. The
 * server starts on a free loopback port before the Spring context is built, and its port reaches
 * the context as sac.asmPort, so every management call goes to it. Tests read and change the
 * server's public passwords and keys maps to check what the client sent. One server serves the
 * whole class, so keys issued to admin or mt_r in one test are still there in the next.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.platform.api.API;
import com.belsatia.platform.api.RetBean;
import com.belsatia.platform.api.RetList;
import com.belsatia.platform.api.SacHttpClient;
import com.belsatia.platform.api.ToolHMAC;
import com.belsatia.platform.api.ToolHttpClient;
import com.belsatia.platform.api.ToolHttpClient.HttpResult;
import com.belsatia.platform.controller.LoginController;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.pStor.AKSK;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.utils.DateUtils;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import standin.ManagementServer;

/**
 * The service against the storage management server stand-in, started on a free loopback port.
 */
class ManagementTest extends WebTestBase {

    /**
     * Three accounts exist on the server from the start. The platform later gives mt_a a different
     * local password, and that mismatch drives the status 11 case. The second argument is the
     * device count that getPageList must gather in full.
     */
    static ManagementServer server = new ManagementServer(
        Map.of("admin", "Admin@123", "mt_a", "OldA@1234", "mt_r", "OldR@1234"), 250);

    @DynamicPropertySource
    static void serverPort(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the OS choose, and start returns the port it bound for the lambda to supply.
        // DynamicPropertySource runs before the context starts, so the server is already listening
        // when admin keys are fetched at start.
        int port = server.start(0);
        registry.add("sac.asmPort", () -> port);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Autowired
    SacHttpClient sacHttpClient;

    @Autowired
    LoginController loginController;

    @Test
    void adminKeysAreFetchedAtStart() {
        // A 32-character access key shows that the admin handshake already ran during context
        // start.
        AKSK aksk = sacHttpClient.getAKSKOrNull("admin");
        assertNotNull(aksk);
        assertEquals(32, aksk.getAK().length());
        assertFalse(sacHttpClient.getAKSK("admin", "Wrong@123").isOK());
    }

    @Test
    void newUserChangesInitialPasswordThroughTheServer() throws Exception {
        String admin = login("admin", "Admin@123");
        // Removing mt_new first lets the save succeed on a rerun against a database left by an
        // earlier run.
        jdbc.update("DELETE FROM sac_user WHERE username = 'mt_new'");
        assertTrue(post("/platform/user/save", "{\"username\":\"mt_new\",\"password\":\"Init@12345\",\"role\":\"guest\"}",
            "token", admin).get("status").asBoolean());
        // The template's fields are user, old password and new password; both passwords are passed
        // through rsa() before they go in.
        String body = "{\"username\":\"%s\",\"password\":\"%s\",\"newPassword\":\"%s\"}";

        // A new password equal to the old one answers status 1, and a wrong old password answers
        // status 2.
        assertEquals("1", post("/platform/login/updatePassword", String.format(body, "mt_new", rsa("Init@12345"),
            rsa("Init@12345"))).get("data").get("status").asText());
        assertEquals("2", post("/platform/login/updatePassword", String.format(body, "mt_new", rsa("Bad@1234"),
            rsa("NewN@1234"))).get("data").get("status").asText());
        // On success the top-level status is true and data holds the token itself, not a nested
        // status object.
        JsonNode ok = post("/platform/login/updatePassword", String.format(body, "mt_new", rsa("Init@12345"), rsa("NewN@1234")));
        // status 0: the answer carries a token
        assertTrue(ok.get("status").asBoolean());
        assertFalse(ok.get("data").asText().isEmpty());
        // The server's map shows that the change was forwarded to it, not only stored locally.
        assertEquals("NewN@1234", server.passwords.get("mt_new"));
        // the handshake for the user ran with the new password
        assertNotNull(sacHttpClient.getAKSKOrNull("mt_new"));
        login("mt_new", "NewN@1234");
        // The old password now yields login status 10, the same code UserLogTest expects after an
        // admin changes a password.
        assertEquals("10", post("/platform/login", loginJson("mt_new", "Init@12345", null)).get("data").get("status").asText());

        // mt_a is known to the server with another password, which it refuses
        createUser("mt_a", "Other@1234", "guest");
        // Status 11: the local password matches, but the server refuses it because it holds a
        // different password for mt_a.
        assertEquals("11", post("/platform/login/updatePassword", String.format(body, "mt_a", rsa("Other@1234"),
            rsa("NewA@1234"))).get("data").get("status").asText());
        createUser("mt_b", "OldB@1234", "guest");
        // The admin-side route wraps the same answer one level deeper, so its status sits under
        // data.data, and 0 there means success.
        JsonNode viaUser = post("/platform/user/updatePassword", String.format(body, "mt_b", rsa("OldB@1234"),
            rsa("NewB@1234")), "token", admin);
        assertEquals("0", viaUser.get("data").get("data").get("status").asText());
        login("mt_b", "NewB@1234");
    }

    @Test
    void keyResetForAnotherUser() {
        // initAKSK runs first so mt_r has a pair to compare; the reset must then issue a different
        // access key.
        assertTrue(sacHttpClient.initAKSK("mt_r", "OldR@1234").isOK());
        AKSK before = sacHttpClient.getAKSKOrNull("mt_r");
        assertTrue(sacHttpClient.resetAKSK("mt_r", "OldR@1234").isOK());
        AKSK after = sacHttpClient.getAKSKOrNull("mt_r");
        assertNotEquals(before.getAK(), after.getAK());
        // The retired pair is refused with error code 220201218. The new pair is accepted, and the
        // server names the signing user as mt_r.
        assertEquals("220201218", sacHttpClient.exeForBean(API.CAPACITY, null, before).getErrorCode());
        assertEquals("mt_r", sacHttpClient.exeForBean(API.CAPACITY, null, after).getString("user"));
        assertFalse(sacHttpClient.resetAKSK("mt_r", "Wrong@123").isOK());
    }

    @Test
    void signedCallsAndLists() {
        // With no pair given, the call is signed with the admin pair, which the server echoes back
        // as user.
        RetBean capacity = sacHttpClient.exeForBean(API.CAPACITY);
        assertTrue(capacity.isOK());
        assertEquals("admin", capacity.getString("user"));
        // The TreeMap fixes the field order so the expected JSON string is deterministic. The
        // server echoes the request, showing deviceID both in the query, with its space unencoded,
        // and in the body.
        RetBean put = sacHttpClient.exeForBean(API.DEVICE_UPDATE, new java.util.TreeMap<>(Map.of("deviceID", "dev 1", "name", "x")));
        assertEquals("/ISAPI/Device/device?deviceID=dev 1", put.getString("uri"));
        assertEquals("{\"deviceID\":\"dev 1\",\"name\":\"x\"}", put.getString("body"));
        // maxKeys caps one page at two entries.
        RetList list = sacHttpClient.exeForList(API.DEVICE_LIST, Map.of("maxKeys", 2));
        assertEquals(2, list.getList("deviceList").size());

        // getPageList gathers every page of deviceList, with deviceID given as the key field. All
        // 250 devices come back in server order, so index 249 is dev-249.
        List<JSONObject> all = sacHttpClient.getPageList(API.DEVICE_LIST, "deviceList", "deviceID");
        assertEquals(250, all.size());
        assertEquals("dev-249", all.get(249).getString("deviceID"));

    }

    @Test
    void unverifiedRequestGetsErrorCodeAndKeysAreFetchedAgain() {
        // An unknown pair gets the same error code as a retired one.
        RetBean refused = sacHttpClient.exeForBean(API.CAPACITY, null, new AKSK("unknown-ak", "unknown-sk"));
        assertEquals("220201218", refused.getErrorCode());
        // With admin's keys dropped on the server, only a new handshake can make the final admin
        // call succeed.
        server.keys.remove("admin");
        // renderRetBean is invoked through reflection. For the refused bean it renders status
        // false with the text 未授权.
        Render render = ReflectionTestUtils.invokeMethod(loginController, "renderRetBean", refused);
        assertFalse(render.getStatus());
        assertEquals("未授权", render.getData());
        // renderRetBean ran initAKSK: the admin has keys at the server again
        assertTrue(server.keys.containsKey("admin"));
        assertTrue(sacHttpClient.exeForBean(API.CAPACITY).isOK());
    }

    /**
     * Signs a request the way the tests expect notifications to be signed. Method, an empty field,
     * content type, date and path are joined by newlines and passed with the secret key to
     * ToolHMAC.encodeSHA256. The header is then sent as "storage AK:signature". Because method,
     * date and path are all in the signed text, changing any of them after signing must break
     * verification.
     */
    static MockHttpServletRequest signedRequest(AKSK aksk, String method, String date) {
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/ISAPI/notify");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Date", date);
        request.addHeader("Authorization", "storage " + aksk.getAK() + ":"
            + ToolHMAC.encodeSHA256(method + "\n\napplication/json\n" + date + "\n/ISAPI/notify", aksk.getSK()));
        return request;
    }

    @Test
    void incomingSignatureIsVerified() {
        AKSK aksk = sacHttpClient.getAKSKOrNull("admin");
        MockHttpServletRequest request = signedRequest(aksk, "POST", ToolDateTime.getGMTNNow());
        assertTrue(sacHttpClient.valSignature(request));
        // Changing only the URI after signing makes verification fail.
        request.setRequestURI("/ISAPI/notify2");
        assertFalse(sacHttpClient.valSignature(request));
        assertTrue(sacHttpClient.valSignature(signedRequest(aksk, "GET", ToolDateTime.getGMTNNow())));
        // a captured request sent again with another method, or 20 minutes later
        request = signedRequest(aksk, "POST", ToolDateTime.getGMTNNow());
        request.setMethod("DELETE");
        assertFalse(sacHttpClient.valSignature(request));
        // A date 20 minutes old, in HTTP date format, is refused even though the signature over it
        // is correct.
        String old = DateUtils.formatDate(new Date(System.currentTimeMillis() - 20 * 60 * 1000L));
        assertFalse(sacHttpClient.valSignature(signedRequest(aksk, "POST", old)));
    }

    @Test
    void postIsSentOnceWhenTheConnectionDrops() throws Exception {
        // The thread accepts each connection, reads once, counts it and closes without answering,
        // so every attempt sees the connection drop. Closing the socket at the end of the try
        // block makes accept throw, and the thread returns.
        try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            AtomicInteger requests = new AtomicInteger();
            new Thread(() -> {
                while (true) {
                    try (Socket connection = socket.accept()) {
                        connection.getInputStream().read(new byte[4096]);
                        requests.incrementAndGet();
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            // With no HTTP answer the status is 0. A count of 1 shows the POST was sent once and
            // not repeated after the drop.
            HttpResult result = ToolHttpClient.post("http://127.0.0.1:" + socket.getLocalPort() + "/ISAPI/x", null, "{}", 2000, 3000);
            assertEquals(0, result.getStatus());
            assertEquals(1, requests.get());
        }
    }

    @Test
    void sslGetGivesUpOnAStalledServer() throws Exception {
        // the connection is taken, the TLS handshake never answered
        try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The listening socket completes connections through its backlog but never reads from
            // them, so the TLS handshake stalls. The preemptive 20-second limit fails the test if
            // doGetSSL waits longer; if it gives up in time, status is 0.
            HttpResult result = assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> ToolHttpClient.doGetSSL("https://127.0.0.1:" + socket.getLocalPort() + "/"));
            assertEquals(0, result.getStatus());
        }
    }
}
