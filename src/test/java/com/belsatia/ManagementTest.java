package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.platform.api.API;
import com.belsatia.platform.api.RetBean;
import com.belsatia.platform.api.RetList;
import com.belsatia.platform.api.SacHttpClient;
import com.belsatia.platform.api.ToolHMAC;
import com.belsatia.platform.controller.LoginController;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.pStor.AKSK;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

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

    static ManagementServer server = new ManagementServer(
        Map.of("admin", "Admin@123", "mt_a", "OldA@1234", "mt_b", "OldB@1234"), 250);

    @DynamicPropertySource
    static void serverPort(DynamicPropertyRegistry registry) throws Exception {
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
        AKSK aksk = sacHttpClient.getAKSKOrNull("admin");
        assertNotNull(aksk);
        assertEquals(32, aksk.getAK().length());
        assertFalse(sacHttpClient.getAKSK("admin", "Wrong@123").isOK());
    }

    @Test
    void passwordChangeThroughTheServer() throws Exception {
        createUser("mt_a", "OldA@1234", "guest");
        createUser("mt_b", "OldB@1234", "guest");
        createUser("mt_c", "OldC@1234", "guest");
        String body = "{\"username\":\"%s\",\"password\":\"%s\",\"newPassword\":\"%s\"}";

        assertEquals("1", post("/platform/login/updatePassword", String.format(body, "mt_a", rsa("OldA@1234"),
            rsa("Init@12345"))).get("data").get("status").asText());
        assertEquals("2", post("/platform/login/updatePassword", String.format(body, "mt_a", rsa("Bad@1234"),
            rsa("NewA@1234"))).get("data").get("status").asText());
        // mt_c is unknown to the server, which refuses
        assertEquals("11", post("/platform/login/updatePassword", String.format(body, "mt_c", rsa("OldC@1234"),
            rsa("NewC@1234"))).get("data").get("status").asText());

        JsonNode ok = post("/platform/login/updatePassword", String.format(body, "mt_a", rsa("OldA@1234"), rsa("NewA@1234")));
        assertTrue(ok.get("status").asBoolean());
        assertEquals("NewA@1234", server.passwords.get("mt_a"));
        // the user's keys are fetched again with the new password
        assertNotNull(sacHttpClient.getAKSKOrNull("mt_a"));
        login("mt_a", "NewA@1234");
        assertEquals("10", post("/platform/login", loginJson("mt_a", "OldA@1234", null)).get("data").get("status").asText());

        String admin = login("admin", "Admin@123");
        JsonNode viaUser = post("/platform/user/updatePassword", String.format(body, "mt_b", rsa("OldB@1234"),
            rsa("NewB@1234")), "token", admin);
        assertTrue(viaUser.get("status").asBoolean());
        assertEquals("0", viaUser.get("data").get("data").get("status").asText());
        login("mt_b", "NewB@1234");
    }

    @Test
    void signedCallsListsAndKeyReset() {
        RetBean capacity = sacHttpClient.exeForBean(API.CAPACITY);
        assertTrue(capacity.isOK());
        assertEquals("admin", capacity.getString("user"));
        RetBean put = sacHttpClient.exeForBean(API.DEVICE_UPDATE, new java.util.TreeMap<>(Map.of("deviceID", "dev 1", "name", "x")));
        assertEquals("/ISAPI/Device/device?deviceID=dev 1", put.getString("uri"));
        assertEquals("{\"deviceID\":\"dev 1\",\"name\":\"x\"}", put.getString("body"));
        RetList list = sacHttpClient.exeForList(API.DEVICE_LIST, Map.of("maxKeys", 2));
        assertEquals(2, list.getList("deviceList").size());

        List<JSONObject> all = sacHttpClient.getPageList(API.DEVICE_LIST, "deviceList", "deviceID");
        assertEquals(250, all.size());
        assertEquals("dev-249", all.get(249).getString("deviceID"));

        AKSK before = sacHttpClient.getAKSKOrNull("admin");
        assertTrue(sacHttpClient.resetAKSK("admin", "Admin@123").isOK());
        assertNotEquals(before.getAK(), sacHttpClient.getAKSKOrNull("admin").getAK());
        assertFalse(sacHttpClient.exeForBean(API.CAPACITY, null, before).isOK());
        assertFalse(sacHttpClient.resetAKSK("admin", "Wrong@123").isOK());
    }

    @Test
    void unverifiedRequestGetsErrorCodeAndKeysAreFetchedAgain() {
        RetBean refused = sacHttpClient.exeForBean(API.CAPACITY, null, new AKSK("unknown-ak", "unknown-sk"));
        assertEquals("220201218", refused.getErrorCode());
        server.keys.remove("admin");
        Render render = ReflectionTestUtils.invokeMethod(loginController, "renderRetBean", refused);
        assertFalse(render.getStatus());
        assertEquals("未授权", render.getData());
        // renderRetBean ran initAKSK: the admin has keys at the server again
        assertTrue(server.keys.containsKey("admin"));
        assertTrue(sacHttpClient.exeForBean(API.CAPACITY).isOK());
    }

    @Test
    void incomingSignatureIsVerified() {
        AKSK aksk = sacHttpClient.getAKSKOrNull("admin");
        String date = ToolDateTime.getGMTNNow();
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ISAPI/notify");
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Date", date);
        request.addHeader("Authorization", "storage " + aksk.getAK() + ":"
            + ToolHMAC.encodeSHA256("POST\n\napplication/json\n" + date + "\n/ISAPI/notify", aksk.getSK()));
        assertTrue(sacHttpClient.valSignature(request));
        request.setRequestURI("/ISAPI/notify2");
        assertFalse(sacHttpClient.valSignature(request));
    }
}
