/*
 * Writes a French pack, an incomplete xx pack and a run configuration to disk once, and reloads
 * the packs before every test. The tests then check pack lookup, request language resolution, the
 * language, skin and error-page endpoints, install configuration reads and the language table. The
 * files under web and language are state shared by all tests. Any test that rewrites
 * config.properties restores it in a finally block by rerunning layOutRunFolder; otherwise later
 * tests would read the changed values.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsatia.common.tool.MetricTools;
import com.belsatia.common.tool.SacConfigTools;
import com.belsatia.common.tool.ToolI18n;
import com.belsatia.platform.config.I18nConfig;
import com.belsatia.platform.helper.ComponentPathHelper;
import com.belsatia.platform.model.Lang;
import com.belsatia.platform.service.LangService;
import com.belsatia.platform.service.PostgresqlService;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Language packs, skin, pages and install configuration, read from the run folder target/run/sac.
 */
class I18nPageTest extends WebTestBase {

    /**
     * The working directory; logPathIsSetFromTheComponentPath shows it is also the component web
     * path, since logs resolves beneath it.
     */
    static Path web = Path.of(System.getProperty("user.dir"));

    /**
     * Two levels above web, e.g. a web folder of /a/b/c gives /a/language.
     */
    static Path language = web.getParent().getParent().resolve("language");

    @Autowired
    Environment environment;

    @Autowired
    LangService langService;

    @Autowired
    PostgresqlService postgresqlService;

    @BeforeAll
    static void layOutRunFolder() throws Exception {
        // fr gets three empty property files plus platform.properties and index.json, and is
        // accepted as a pack; xx below gets only platform.properties, and isLangExists reports
        // false for it.
        Path fr = Files.createDirectories(language.resolve("fr"));
        for (String name : new String[] {"collection", "config", "errorCode"}) {
            Files.writeString(fr.resolve(name + ".properties"), "");
        }
        Files.writeString(fr.resolve("platform.properties"), "platform.lang.name=Français\nhttp.400=Mauvaise requête\n");
        Files.writeString(fr.resolve("index.json"), "{\"login\":\"Connexion\"}");
        Files.createDirectories(language.resolve("xx"));
        Files.writeString(language.resolve("xx/platform.properties"), "platform.lang.name=XX\n");
        // Values read back later: skin green, pstorConfigurable false so that isPstorSupport is
        // false, plus the service ip and node code; under this config getDeployEnvironment returns
        // 2.
        writeConfig("@framework.client.skin=green\nwebapp.1.pstorConfigurable=false\nsac.1.@ip=127.0.0.1\n"
            + "sac.1.@indexCode=node_a\nwebex.1.webPort=8443\n");
        Files.createDirectories(web.resolve("META-INF"));
        // getComponentId reads the id sac from here.
        Files.writeString(web.resolve("META-INF/component.xml"), "<component><componentinfo><id>sac</id></componentinfo></component>");
    }

    @BeforeEach
    void loadPacks() {
        // Re-reads the packs from disk before each test, so lookups include the fr and xx files.
        I18nConfig.readProperties();
    }

    static void writeConfig(String config) throws Exception {
        Files.createDirectories(web.resolve("conf"));
        // Always index 1 for sac and webapp, matching the sac.1 and webapp.1 prefixes used in
        // config.properties.
        Files.writeString(web.resolve("conf/installation.properties"), "sac.@index=1\nwebapp.@index=1\n");
        // Replaces the whole file, so keys left out are absent; without the skin key, for example,
        // the skin then reads redblack.
        Files.writeString(web.resolve("conf/config.properties"), config);
    }

    @Test
    void packsInTheLanguageFolderLoadBesideTheBundledOnes() {
        assertEquals("Français", ToolI18n.getProp("fr", "platform.lang.name"));
        // en_US is not written to the language folder, so it comes from the bundled packs.
        assertEquals("English", ToolI18n.getProp("en_US", "platform.lang.name"));
        assertFalse(I18nConfig.isLangExists("xx"));
        // A pack that fails isLangExists yields this message instead of the key's value.
        assertEquals("The xx language pack does not exist.", ToolI18n.getProp("xx", "platform.lang.name"));
        // An unknown key falls back to the text of key 13003 in the same language.
        assertEquals(ToolI18n.getProp("zh_CN", "13003"), ToolI18n.getProp("zh_CN", "no.such.key"));

        // Resolution order, traced below: with nothing set the result is zh_CN; the preferred
        // locale France gives fr; a portal.locale cookie beats the locale; a language parameter
        // beats the cookie; a language header beats the parameter.
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertEquals("zh_CN", ToolI18n.language(request));
        request.addPreferredLocale(java.util.Locale.FRANCE);
        assertEquals("fr", ToolI18n.language(request));
        request.setCookies(new Cookie("portal.locale", "en_US"));
        assertEquals("en_US", ToolI18n.language(request));
        request.setParameter("language", "zh_CN");
        assertEquals("zh_CN", ToolI18n.language(request));
        request.addHeader("language", "fr");
        assertEquals("fr", ToolI18n.language(request));
    }

    @Test
    void languageEndpoints() throws Exception {
        // getLangList returns each pack with enable "1" for the complete fr pack and "0" for xx.
        JsonNode list = post("/store/lang/getLangList", "{}", "language", "fr").get("data");
        Map<String, String> enabled = new java.util.HashMap<>();
        list.forEach(lang -> enabled.put(lang.get("language").asText(), lang.get("enable").asText()));
        assertEquals("1", enabled.get("fr"));
        assertEquals("0", enabled.get("xx"));

        HttpResponse<String> lang = send("POST", "/store/lang/getLang", "{\"language\":\"fr\"}");
        // The body is the content of index.json as is, and the response sets portal.locale to the
        // chosen language.
        assertEquals("{\"login\":\"Connexion\"}", lang.body());
        assertTrue(lang.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("portal.locale=fr")));
        // An empty language gets the parameter-error message, while a relative path and an unknown
        // pack get status false.
        assertEquals("参数错误", post("/store/lang/getLang", "{\"language\":\"\"}").get("data").asText());
        assertFalse(post("/store/lang/getLang", "{\"language\":\"../fr\"}").get("status").asBoolean());
        assertFalse(post("/store/lang/getLang", "{\"language\":\"none\"}").get("status").asBoolean());

        assertEquals("en_US", post("/store/lang/getLangInCookie", "{}", "Cookie", "portal.locale=en_US").get("data").asText());
        // Without a cookie, the language is the primary tag of Accept-Language: de-DE gives de.
        assertEquals("de", post("/store/lang/getLangInCookie", "{}", "Accept-Language", "de-DE").get("data").asText());
    }

    @Test
    void skinAndSsoFlag() throws Exception {
        assertEquals("green", post("/store/skin/currentSkin", "{}").get("data").get("currentSkin").asText());
        writeConfig("sac.1.@ip=127.0.0.1\n");
        try {
            assertEquals("redblack", post("/store/skin/currentSkin", "{}").get("data").get("currentSkin").asText());
        } finally {
            layOutRunFolder();
        }
        // This is false in this test setup; CasWebSsoTest is the class that sets sac.sso=true.
        assertEquals("{\"status\":true,\"alert\":false,\"data\":false}", send("POST", "/platform/metric/isSsoEnabled", null).body());
    }

    @Test
    void pagesAndErrorPages() throws Exception {
        assertTrue(send("GET", "/login", null).body().contains("<div id=\"app\">"));
        String token = login("admin", "Admin@123");
        // An unknown path with a valid token still gets the app shell, with status 200.
        HttpResponse<String> unknown = send("GET", "/no/such/page", null, "token", token);
        assertEquals(200, unknown.statusCode());
        assertTrue(unknown.body().contains("<div id=\"app\">"));
        assertEquals("请求错误", get("/platform/error/page/404").get("data").asText());
        // The fr pack defines only http.400, yet code 405 returns that text.
        assertEquals("Mauvaise requête", get("/platform/error/page/405", "language", "fr").get("data").asText());
        assertEquals("服务器内部错误", get("/platform/error/page/503").get("data").asText());
        // not reached through an error dispatch: the generic message, as UTF-8 JSON
        assertEquals("服务器内部错误", get("/platform/error").get("data").asText());
    }

    @Test
    void logPathIsSetFromTheComponentPath() {
        // Taken together, both asserts show that acquireWebPath ends with a separator, since logs
        // is appended without one.
        assertEquals(ComponentPathHelper.acquireWebPath() + "logs", environment.getProperty("logging.file.path"));
        assertEquals(web.resolve("logs").toString(), environment.getProperty("logging.file.path"));
    }

    @Test
    void installConfigurationReads() throws Exception {
        assertFalse(SacConfigTools.isPstorSupport());
        assertEquals("sac", SacConfigTools.getComponentId());
        assertEquals("127.0.0.1", SacConfigTools.getServiceIP());
        assertEquals("node_a", SacConfigTools.getServiceNodeCode());
        assertEquals(2, MetricTools.getDeployEnvironment());
        writeConfig("sac.1.@ip=127.0.0.2\n");
        try {
            // Without webapp.1.pstorConfigurable=false, the support check turns true and the
            // deploy environment becomes 1.
            assertTrue(SacConfigTools.isPstorSupport());
            assertEquals("127.0.0.2", SacConfigTools.getServiceIP());
            assertEquals(1, MetricTools.getDeployEnvironment());
        } finally {
            layOutRunFolder();
        }
    }

    @Test
    void languagePackageRowsAndDatabaseDescription() {
        // Removes any fr row first, so the single-row assert holds whatever a previous run left
        // behind.
        langService.deleteByLangPackageName("fr");
        Lang lang = new Lang();
        lang.setLangPackageName("fr");
        lang.setLangName("Français");
        String id = langService.save(lang);
        lang.setLangDescribe("pack fr");
        lang.setLangDefault(1);
        langService.update(lang);
        // Rows come back as maps keyed by snake_case column names such as lang_describe.
        List<Map<?, ?>> rows = langService.findByLangPackageName("fr");
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).get("id"));
        assertEquals("pack fr", rows.get(0).get("lang_describe"));
        assertTrue(langService.findAll().size() >= 1);
        assertTrue((boolean) langService.deleteByLangPackageName("fr").get("status"));
        assertTrue(langService.findByLangPackageName("fr").isEmpty());

        // Reads PostgreSQL catalog data: the table names, the column order of sac_lang, and column
        // details in which index 1 of sac_user is username, not nullable.
        List<Map<String, Object>> tables = postgresqlService.getPostgresqlMapper().getTables();
        assertTrue(tables.stream().anyMatch(t -> "sac_user".equals(t.get("table_name"))));
        assertTrue(tables.stream().anyMatch(t -> "sac_log".equals(t.get("table_name"))));
        assertEquals("id", postgresqlService.getPostgresqlMapper().getColumns("sac_lang").get(0).get("column_name"));
        Map<String, Object> info = postgresqlService.getPostgresqlMapper().getColumnsInfo("sac_user").get(1);
        assertEquals("username", info.get("column_name"));
        assertEquals("NO", info.get("is_nullable"));
    }
}
