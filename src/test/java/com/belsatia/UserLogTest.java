/*
 * Tests user administration, the operation log and error handling through the HTTP endpoints while
 * signed in as admin, and checks results in sac_user and sac_log through jdbc and userService. Log
 * rows are stored with a Chinese and an English description and listed in the request's language,
 * with Chinese when none is given. The exception test puts run.model=dev on the live environment
 * and takes it off again. The last test captures standard output to read the business log line.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsatia.common.exception.BaseException;
import com.belsatia.common.tool.ToolSpring;
import com.belsatia.platform.controller.BaseController;
import com.belsatia.platform.controller.LoginController;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.dto.RequestParam;
import com.belsatia.platform.model.BusLog;
import com.belsatia.platform.model.User;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.mock.web.MockHttpServletRequest;

@ExtendWith(OutputCaptureExtension.class)
class UserLogTest extends WebTestBase {

    /**
     * Admin token from the most recent sign-in, refreshed before every test.
     */
    String admin;

    @Autowired
    LoginController loginController;

    @BeforeEach
    void login() throws Exception {
        admin = login("admin", "Admin@123");
    }

    /**
     * Posts with the admin token sent as the token header.
     */
    JsonNode adminPost(String path, String json) throws Exception {
        return post(path, json, "token", admin);
    }

    @Test
    void savedUserIsListedViewedUpdatedAndLogsIn() throws Exception {
        // Both names are removed first so the saves succeed on a rerun.
        jdbc.update("DELETE FROM sac_user WHERE username IN ('ul_one', 'ul_two')");
        assertTrue(adminPost("/platform/user/save",
            "{\"username\":\"ul_one\",\"password\":\"One@12345\",\"role\":\"guest\",\"email\":\"one@example.com\"}")
            .get("status").asBoolean());
        adminPost("/platform/user/save", "{\"username\":\"ul_two\",\"password\":\"Two@12345\",\"role\":\"guest\"}");
        User one = userService.userName("ul_one");
        // The stored password differs from the plain text, and saving generates a 32-character AK.
        assertNotEquals("One@12345", one.getPassword());
        assertEquals(32, one.getAk().length());
        // only the admin's password is kept in reversible form, for the AK/SK handshake at start
        assertEquals("", one.getEncode());
        assertFalse(userService.userName("admin").getEncode().isEmpty());

        // An empty body lists every user on one page, so the size equals the row count. With
        // pageSize 1 the list shrinks, but total still counts every row.
        int total = jdbc.queryForObject("SELECT count(*) FROM sac_user", Integer.class);
        assertEquals(total, adminPost("/platform/user/list", "{}").get("data").get("list").size());
        JsonNode page = adminPost("/platform/user/list", "{\"pageNo\":1,\"pageSize\":1}").get("data");
        assertEquals(1, page.get("list").size());
        assertEquals(total, page.get("total").asInt());
        assertEquals("ul_one", get("/platform/user/view/" + one.getId(), "token", admin).get("data").get("username").asText());
        // An unknown id answers with status false, not an HTTP error.
        assertFalse(get("/platform/user/view/none", "token", admin).get("status").asBoolean());

        // These lookups answer true only when the name or email exists.
        assertTrue(get("/platform/user/userName/ul_two", "token", admin).get("status").asBoolean());
        assertFalse(get("/platform/user/userName/ul_none", "token", admin).get("status").asBoolean());
        assertTrue(get("/platform/user/email/one@example.com", "token", admin).get("status").asBoolean());
        assertFalse(get("/platform/user/email/none@example.com", "token", admin).get("status").asBoolean());
        // The password endpoint compares the given password with the stored one for that user.
        assertTrue(adminPost("/platform/user/password", "{\"username\":\"ul_one\",\"password\":\"One@12345\"}").get("status").asBoolean());
        assertFalse(adminPost("/platform/user/password", "{\"username\":\"ul_one\",\"password\":\"x\"}").get("status").asBoolean());

        String token = login("ul_one", "One@12345");
        // After the admin sets a new password, the old one is refused with login status 10 and the
        // new one works.
        adminPost("/platform/user/update", "{\"id\":\"" + one.getId() + "\",\"username\":\"ul_one\",\"password\":\"New@12345\"}");
        assertEquals("10", post("/platform/login", loginJson("ul_one", "One@12345", null)).get("data").get("status").asText());
        token = login("ul_one", "New@12345");

        // changeSkin without a skin field fails; with one, the value is stored as the user's style
        // skin.
        assertFalse(post("/platform/user/changeSkin", "{}", "token", token).get("status").asBoolean());
        assertTrue(post("/platform/user/changeSkin", "{\"skin\":\"blue\"}", "token", token).get("status").asBoolean());
        assertEquals("blue", userService.userName("ul_one").getStyleSkin());
    }

    @Test
    void adminCannotBeDisabledOrDeleted() throws Exception {
        User admin = userService.userName("admin");
        // Status 0 is sent for admin, yet the stored status stays 1.
        adminPost("/platform/user/update", "{\"id\":\"" + admin.getId() + "\",\"username\":\"admin\",\"status\":\"0\"}");
        assertEquals("1", userService.userName("admin").getStatus());

        // Deleting admin is refused with a fixed Chinese message. A language header of en_US
        // switches the not-found text to English.
        JsonNode refused = get("/platform/user/delete/" + admin.getId(), "token", this.admin);
        assertEquals("{\"status\":false,\"alert\":true,\"data\":\"不能删除admin用户\"}", refused.toString());
        assertEquals("The user does not exist",
            get("/platform/user/delete/none", "token", this.admin, "language", "en_US").get("data").asText());

        // An ordinary user is deleted, after which userName returns null.
        User gone = createUser("ul_gone", "Gone@12345", "guest");
        assertTrue(get("/platform/user/delete/" + gone.getId(), "token", this.admin).get("status").asBoolean());
        assertEquals(null, userService.userName("ul_gone"));
    }

    @Test
    void actionsAreLoggedInBothLanguagesAndListedInTheRequestLanguage() throws Exception {
        // The whole log is cleared. createUser writes no log row, so only the save through the
        // endpoint and the inserted row below are listed.
        jdbc.update("DELETE FROM sac_log");
        createUser("ul_logged", "Log@12345", "guest");
        adminPost("/platform/user/save", "{\"username\":\"ul_logged2\",\"password\":\"Log@12345\",\"role\":\"guest\"}");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM sac_log WHERE tpl_key = 'platform.log.user.save'");
        assertEquals("新增用户ul_logged2", row.get("describe_zh_cn"));
        assertEquals("Added user ul_logged2", row.get("describe_en_us"));
        // This row holds only x and y as descriptions. The listed text shows that descriptions are
        // built from tpl_key in the request language, not read from the stored columns.
        jdbc.update("INSERT INTO sac_log (id, create_time, tpl_key, describe_zh_cn, describe_en_us) "
            + "VALUES ('ul_noparam', '2020-01-02 10:00:00', 'platform.log.base.error', 'x', 'y')");

        JsonNode list = post("/platform/log/list", "{\"pageNo\":1,\"pageSize\":10}", "token", admin, "language", "en_US")
            .get("data").get("list");
        // The list is newest first: the save comes before the older inserted row.
        assertEquals(2, list.size());
        assertEquals("Added user ul_logged2", list.get(0).get("description").asText());
        assertEquals("System error, please contact the administrator", list.get(1).get("description").asText());

        // The date range picks only the inserted row. With no language header, its description
        // comes back in Chinese.
        JsonNode dated = post("/platform/log/list", "{\"start\":\"2020-01-01\",\"end\":\"2020-01-02\"}", "token", admin)
            .get("data").get("list");
        assertEquals(1, dated.size());
        assertEquals("系统异常，请联系管理员", dated.get(0).get("description").asText());
        // Page 2 with size 1 holds the second of the two rows.
        assertEquals(1, post("/platform/log/list", "{\"pageNo\":2,\"pageSize\":1}", "token", admin).get("data").get("list").size());

        String id = list.get(0).get("id").asText();
        // view answers the row itself, so tplKey is at the top level, not under data.
        assertEquals("platform.log.user.save", get("/platform/log/view/" + id, "token", admin).get("tplKey").asText());
        assertTrue(get("/platform/log/delete/" + id, "token", admin).get("status").asBoolean());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM sac_log WHERE id = ?", Integer.class, id));
    }

    @Test
    void baseExceptionRendersErrorAndLogsRow() {
        jdbc.update("DELETE FROM sac_log WHERE tpl_key = 'platform.log.base.error'");
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/sac/x");
        // The handler renders the generic Chinese error and writes exactly one base.error row.
        Render render = loginController.handleException(request, new BaseException(500, "boom", null));
        assertFalse(render.getStatus());
        assertEquals("系统异常，请联系管理员", render.getData());
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM sac_log WHERE tpl_key = 'platform.log.base.error'", Integer.class));

        // ToolSpring reads the context started last, which may be another test class's
        ConfigurableEnvironment environment = (ConfigurableEnvironment) ToolSpring.getBean("environment");
        // Putting run.model=dev first makes the handler return the stack trace text. The source is
        // removed in finally so later tests see the normal mode.
        environment.getPropertySources().addFirst(new MapPropertySource("dev", Map.of("run.model", "dev")));
        try {
            String trace = (String) loginController.handleException(request, new BaseException(500, "boom", null)).getData();
            assertTrue(trace.startsWith("com.belsatia.common.exception.BaseException: boom"));
        } finally {
            environment.getPropertySources().remove("dev");
        }
    }

    @Test
    void businessLogReachesTheCollector(CapturedOutput output) {
        RequestParam param = new RequestParam();
        param.setUserId("admin");
        // logBusiness reads the user from the thread-local _requestParam. It is set here and
        // removed in finally so it cannot leak into other tests on this thread.
        BaseController._requestParam.set(param);
        try {
            BusLog busLog = new BusLog();
            busLog.setAction("delete");
            busLog.setModuleId("user");
            busLog.setResult(1);
            busLog.setActionMessageId("platform.log.user.delete");
            busLog.setActionDetail("ul_x");
            // An anonymous subclass is the way to call logBusiness from the test.
            new BaseController() {
                void run() {
                    logBusiness(new MockHttpServletRequest(), busLog);
                }
            }.run();
        } finally {
            BaseController._requestParam.remove();
        }
        String line = output.getOut();
        assertTrue(line.contains("\"actionMessageId\":\"platform.log.user.delete\""));
        assertTrue(line.contains("\"userId\":\"admin\""));
        assertTrue(line.contains("\"ip\":\"127.0.0.1\""));
    }
}
