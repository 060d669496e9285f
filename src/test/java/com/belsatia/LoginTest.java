/*
 * Integration tests for login, captcha, token checks and API login, driven through HTTP and, where
 * a captcha value must be forged, through LoginService directly. Each test creates its own
 * lt_-named users and sets error counts and times straight in sac_user with SQL. Results are then
 * checked through the response statuses and through sac_user and sac_log rows. The shared client
 * field is swapped for a cookie-keeping one only while a captcha session must persist.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsatia.common.tool.ToolSecurityAES;
import com.belsatia.common.tool.ToolSecurityIDEA;
import com.belsatia.platform.dto.RetVal;
import com.belsatia.platform.dto.page.Login;
import com.belsatia.platform.model.User;
import com.belsatia.platform.service.LoginService;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LoginTest extends WebTestBase {

    /**
     * The exact body returned when a request that needs a token has none, or has one that is
     * rejected.
     */
    static final String NO_LOGIN = "{\"status\":false,\"alert\":true,\"data\":\"noLogin\"}";

    @Autowired
    LoginService loginService;

    int errorCount(String userName) {
        // queryForObject throws if the user row is missing, and unboxing fails if error_count is
        // null.
        return jdbc.queryForObject("SELECT error_count FROM sac_user WHERE username = ?", Integer.class, userName);
    }

    int logRows(String tplKey, String userName) {
        // Wraps the name in double quotes, so lt_ok does not also match rows for lt_ok_x; the
        // pattern becomes %"lt_ok"%.
        return jdbc.queryForObject("SELECT count(*) FROM sac_log WHERE tpl_key = ? AND param LIKE ?", Integer.class,
            tplKey, "%\"" + userName + "\"%");
    }

    @Test
    void userNameGivesErrorCountAndUnlocksAfterAnHour() throws Exception {
        createUser("lt_count", "Pass@1234", "guest");
        jdbc.update("UPDATE sac_user SET error_count = 4, error_time = now() WHERE username = 'lt_count'");
        // Reading the count through the endpoint leaves it unchanged while error_time is recent.
        assertEquals(4, get("/platform/login/userName/lt_count").get("data").asInt());
        assertEquals(4, errorCount("lt_count"));
        assertFalse(get("/platform/login/userName/lt_nobody").get("status").asBoolean());

        jdbc.update("UPDATE sac_user SET error_time = now() - interval '61 minutes' WHERE username = 'lt_count'");
        get("/platform/login/userName/lt_count");
        assertEquals(0, errorCount("lt_count"));
    }

    @Test
    void isInitPassWhileDefaultPassword() throws Exception {
        createUser("lt_init", "Init@12345", "guest");
        createUser("lt_set", "Pass@1234", "guest");
        // Init@12345 is treated as the initial password; a user created with any other password
        // gets false.
        assertTrue(post("/platform/login/isInitPass/lt_init", null).get("status").asBoolean());
        assertFalse(post("/platform/login/isInitPass/lt_set", null).get("status").asBoolean());
    }

    @Test
    void loginGivesTokenAndSkinAndWritesLogRow() throws Exception {
        createUser("lt_ok", "Pass@1234", "guest");
        jdbc.update("UPDATE sac_user SET style_skin = 'blue' WHERE username = 'lt_ok'");
        int before = logRows("platform.log.login_ok", "lt_ok");
        HttpResponse<String> r = send("POST", "/platform/login", loginJson("lt_ok", "Pass@1234", null));
        JsonNode body = mapper.readTree(r.body());
        assertTrue(body.get("status").asBoolean());
        assertEquals("blue", body.get("skin").asText());
        // The token comes both as the body's data and as a token response header, and the two must
        // be equal.
        assertEquals(body.get("data").asText(), r.headers().firstValue("token").get());
        // Each successful login adds exactly one login_ok row naming the user.
        assertEquals(before + 1, logRows("platform.log.login_ok", "lt_ok"));
        // 管理员也能登录
        assertTrue(post("/platform/login", loginJson("admin", "Admin@123", null)).get("status").asBoolean());
    }

    @Test
    void loginStatusesForDefaultUnknownDisabledAndWrongPassword() throws Exception {
        createUser("lt_def", "Init@12345", "guest");
        // Login status codes: 1 for a user still on the initial password, 2 for an unknown user, 3
        // for a disabled account, 10 for a wrong password.
        assertEquals("1", post("/platform/login", loginJson("lt_def", "Init@12345", null)).get("data").get("status").asText());
        assertEquals("2", post("/platform/login", loginJson("lt_nobody", "x", null)).get("data").get("status").asText());
        createUser("lt_off", "Pass@1234", "guest");
        jdbc.update("UPDATE sac_user SET status = '0' WHERE username = 'lt_off'");
        assertEquals("3", post("/platform/login", loginJson("lt_off", "Pass@1234", null)).get("data").get("status").asText());

        createUser("lt_wrong", "Pass@1234", "guest");
        int before = logRows("platform.log.login_fail", "lt_wrong");
        JsonNode data = post("/platform/login", loginJson("lt_wrong", "Wrong@1", null)).get("data");
        assertEquals("10", data.get("status").asText());
        // passErrorCount reports the count after this failure; a second wrong try makes it 2 and
        // adds a second login_fail row.
        assertEquals(1, data.get("passErrorCount").asInt());
        post("/platform/login", loginJson("lt_wrong", "Wrong@1", null));
        assertEquals(2, errorCount("lt_wrong"));
        assertEquals(before + 2, logRows("platform.log.login_fail", "lt_wrong"));
    }

    @Test
    void captchaIsCheckedFromThreeErrorsAndLocksAtSix() throws Exception {
        User user = createUser("lt_cap", "Pass@1234", "guest");
        // At count 3 the captcha is checked even with the right password, and captcha failures do
        // not raise the count, as passErrorCount 3 below shows.
        jdbc.update("UPDATE sac_user SET error_count = 3, error_time = now() WHERE username = 'lt_cap'");
        // 5: 没有输入验证码
        assertEquals("5", post("/platform/login", loginJson("lt_cap", "Pass@1234", "")).get("data").get("status").asText());
        // 6: session里没有验证码
        assertEquals("6", post("/platform/login", loginJson("lt_cap", "Pass@1234", "abcd")).get("data").get("status").asText());

        // 8: 验证码图片的session随后登录，验证码不对
        HttpClient session = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // The cookie-keeping client lets the session that received the captcha image be the one
        // that posts the login; plain is put back afterwards, so later requests carry no session.
        HttpClient plain = client;
        client = session;
        HttpResponse<String> image = send("GET", "/platform/login/vCode", null);
        assertEquals("image/jpeg", image.headers().firstValue("Content-Type").get());
        JsonNode wrong = post("/platform/login", loginJson("lt_cap", "Pass@1234", "----"));
        client = plain;
        assertEquals("8", wrong.get("data").get("status").asText());
        assertEquals(3, wrong.get("data").get("passErrorCount").asInt());

        Login login = new Login();
        login.setUserName("lt_cap");
        login.setPassWord(rsa("Pass@1234"));
        login.setvCode("AbCd");
        // The captcha value is the code, the separator .#. and the creation millis, encrypted with
        // ToolSecurityIDEA and passed straight to LoginService; the code compare ignores case, so
        // AbCd matches abcd.
        String fresh = ToolSecurityIDEA.encrypt("abcd.#." + System.currentTimeMillis());
        String old = ToolSecurityIDEA.encrypt("abcd.#." + (System.currentTimeMillis() - 31 * 60 * 1000L));
        // A value 31 minutes old gives status 7; the fresh one logs in and resets the count to 0.
        assertEquals("7", loginService.login(login, old, "127.0.0.1", "ua").get("status"));
        RetVal ok = loginService.login(login, fresh, "127.0.0.1", "ua");
        assertEquals("0", ok.get("status"));
        assertEquals(0, errorCount("lt_cap"));

        jdbc.update("UPDATE sac_user SET error_count = 6, error_time = now() WHERE id = ?", user.getId());
        // At 6 errors, status 9 refuses even a correct password with a valid captcha.
        assertEquals("9", loginService.login(login, fresh, "127.0.0.1", "ua").get("status"));
        // an hour after the lock the right password alone logs in
        jdbc.update("UPDATE sac_user SET error_time = now() - interval '61 minutes' WHERE id = ?", user.getId());
        // No captcha is sent here although the count was 6, so the aged lock no longer demands
        // one.
        assertTrue(post("/platform/login", loginJson("lt_cap", "Pass@1234", null)).get("status").asBoolean());
    }

    @Test
    void interceptorChecksTokenAndRole() throws Exception {
        User guest = createUser("lt_guest", "Pass@1234", "guest");
        String token = login("lt_guest", "Pass@1234");

        // noLogin uri passes without token; others need one
        assertTrue(post("/platform/login/language", null).get("status").asBoolean());
        assertEquals(NO_LOGIN, send("POST", "/platform/validate", "{\"url\":\"/platform/log/list\"}").body());
        // A token is bound to the user agent and client address it was issued to. Changing
        // User-Agent, or adding X-Forwarded-For with another IP, gets NO_LOGIN, so the forwarded
        // header is taken as the client address.
        assertEquals(NO_LOGIN, send("POST", "/platform/validate", "{\"url\":\"/platform/log/list\"}",
            "token", token, "User-Agent", "other-agent").body());
        assertEquals(NO_LOGIN, send("POST", "/platform/validate", "{\"url\":\"/platform/log/list\"}",
            "token", token, "X-Forwarded-For", "192.0.2.10").body());
        // Token layout: millis.#.userId.#.ip.#.userAgent, encrypted with ToolSecurityIDEA. The
        // agent string matches what java.net.http sends, so only the 31-minute-old time makes this
        // token fail.
        String expired = ToolSecurityIDEA.encrypt((System.currentTimeMillis() - 31 * 60 * 1000L) + ".#." + guest.getId()
            + ".#.127.0.0.1.#." + "Java-http-client/" + System.getProperty("java.version"));
        assertEquals(NO_LOGIN, send("POST", "/platform/validate", "{\"url\":\"/platform/log/list\"}", "token", expired).body());

        // valid token: renewed, and the JSON body still reaches the controller
        HttpResponse<String> r = send("POST", "/platform/validate", "{\"url\":\"/platform/log/list\"}", "token", token);
        assertEquals("{\"status\":true,\"alert\":false,\"data\":null}", r.body());
        // Each accepted request returns a renewed token in the token header, different from the
        // one sent.
        assertNotEquals(token, r.headers().firstValue("token").get());
        // validate answers false for a uri the guest role may not use; the admin token below gets
        // true for the same uri.
        assertFalse(post("/platform/validate", "{\"url\":\"/platform/user/delete/1\"}", "token", token).get("status").asBoolean());

        // a guest can't reach an admin uri
        JsonNode denied = get("/platform/user/delete/none", "token", token);
        // A direct request to such a uri gets alert true with the no-permission message.
        assertTrue(denied.get("alert").asBoolean());
        assertEquals("没有访问权限", denied.get("data").asText());
        assertTrue(get("/platform/login/logout", "token", token).get("status").asBoolean());

        String admin = login("admin", "Admin@123");
        assertTrue(post("/platform/validate", "{\"url\":\"/platform/user/delete/1\"}", "token", admin).get("status").asBoolean());
    }

    @Test
    void apiLoginWithAkAndToken() throws Exception {
        User api = createUser("lt_api", "Pass@1234", "interface");
        // The decoded sk is the key the API token is encoded with.
        String sk = ToolSecurityAES.decode(api.getSk());
        String ua = "Java-http-client/" + System.getProperty("java.version");
        String body = "{\"ak\":\"" + api.getAk() + "\",\"token\":\"%s\"}";

        // API token plaintext: ip.#.userAgent.#.millis, encoded with ToolSecurityAES; the ip must
        // match the request's address.
        String good = ToolSecurityAES.encode(sk, "127.0.0.1.#." + ua + ".#." + System.currentTimeMillis());
        HttpResponse<String> r = send("POST", "/platform/login/api", String.format(body, good));
        assertTrue(mapper.readTree(r.body()).get("status").asBoolean());
        assertTrue(r.headers().firstValue("token").isPresent());

        String otherIp = ToolSecurityAES.encode(sk, "192.0.2.8.#." + ua + ".#." + System.currentTimeMillis());
        assertEquals("3", post("/platform/login/api", String.format(body, otherIp), "X-Forwarded-For", "192.0.2.7")
            .get("data").get("status").asText());
        String otherUa = ToolSecurityAES.encode(sk, "127.0.0.1.#.curl.#." + System.currentTimeMillis());
        assertEquals("4", post("/platform/login/api", String.format(body, otherUa)).get("data").get("status").asText());
        String old = ToolSecurityAES.encode(sk, "127.0.0.1.#." + ua + ".#." + (System.currentTimeMillis() - 31 * 60 * 1000L));
        assertEquals("5", post("/platform/login/api", String.format(body, old)).get("data").get("status").asText());

        User guest = createUser("lt_api_guest", "Pass@1234", "guest");
        String guestSk = ToolSecurityAES.decode(guest.getSk());
        String guestToken = ToolSecurityAES.encode(guestSk, "127.0.0.1.#." + ua + ".#." + System.currentTimeMillis());
        // Status 2 for a user whose role is not interface, and for an ak that matches no user.
        assertEquals("2", post("/platform/login/api", "{\"ak\":\"" + guest.getAk() + "\",\"token\":\"" + guestToken + "\"}")
            .get("data").get("status").asText());
        assertEquals("2", post("/platform/login/api", String.format("{\"ak\":\"no-such-ak\",\"token\":\"%s\"}", good))
            .get("data").get("status").asText());
        jdbc.update("UPDATE sac_user SET status = '0' WHERE id = ?", api.getId());
        // Status 1 once the interface user is disabled, even with an otherwise valid token.
        assertEquals("1", post("/platform/login/api", String.format(body, good)).get("data").get("status").asText());
    }

    @Test
    void tokenOfUnknownFormIsRefused() {
        // getUser returns null for text that does not decrypt as a token, and for four fields that
        // hold no numeric time, known user, or matching ip and agent.
        assertNull(loginService.getUser("zz", "127.0.0.1", "ua", true));
        assertNull(loginService.getUser(ToolSecurityIDEA.encrypt("abc.#.x.#.y.#.z"), "127.0.0.1", "ua", true));
    }
}
