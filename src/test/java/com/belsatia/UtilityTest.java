/*
 * Independent JUnit 5 checks of platform helpers, each building its own inputs: an NVR HTTP client
 * against a local NvrServer, database password recovery from key and config files, upload naming,
 * AES round trips, result bean equality, captcha font loading, ping, ThreadManager timeouts, and
 * number formatting with RetVal. Two tests touch outside state: the password test rewrites the
 * conf folder under the working directory, and the NVR test binds port 80. The font test runs main
 * below in a child JVM through the java helper, so those three members work as one.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsatia.common.tool.NetPinger;
import com.belsatia.platform.api.AESSO;
import com.belsatia.platform.api.RetBean;
import com.belsatia.platform.api.RetList;
import com.belsatia.platform.config.HikFontFactory;
import com.belsatia.platform.dbkeys.SacDBTools;
import com.belsatia.platform.dto.RetVal;
import com.belsatia.platform.nvrapi.NvrAPI;
import com.belsatia.platform.nvrapi.NvrHttpClient;
import com.belsatia.platform.nvrapi.dto.HddList;
import com.belsatia.platform.nvrapi.dto.NasList;
import com.belsatia.platform.pStor.ParserUtils;
import com.belsatia.platform.service.UploadService;
import com.belsatia.platform.thread.BaseThread;
import com.belsatia.platform.thread.ThreadManager;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.NvrServer;

class UtilityTest {

    @Test
    void nvrListsBehindAuthentication() throws Exception {
        // The assertions below expect three disks, a second disk named hdd2 and a third share at
        // /share3 from a server built with 3.
        NvrServer nvr = new NvrServer("nvradmin", "Nvr@12345", 3);
        // The client calls name only the host, so the server has to listen on the default HTTP
        // port 80, and the test fails if that port is busy.
        nvr.start(80);
        try {
            NvrHttpClient client = new NvrHttpClient();
            HddList hdds = client.exeForJaxb(HddList.class, "127.0.0.1", NvrAPI.STORAGE_HDD, "nvradmin", "Nvr@12345");
            assertEquals(3, hdds.getHddList().size());
            assertEquals("hdd2", hdds.getHddList().get(1).getHddName());
            NasList nas = client.exeForJaxb(NasList.class, "127.0.0.1", NvrAPI.STORAGE_NAS, "nvradmin", "Nvr@12345");
            assertEquals("/share3", nas.getNasList().get(2).getPath());
            // A wrong password gives null from exeForJaxb rather than an exception, so callers
            // must check the result.
            assertNull(client.exeForJaxb(HddList.class, "127.0.0.1", NvrAPI.STORAGE_HDD, "nvradmin", "wrong"));
        } finally {
            // Stopping in finally frees port 80 even when an assertion fails, so a later run can
            // bind it again.
            nvr.stop();
        }
    }

    @Test
    void databasePasswordFromKeyFileAndConfig() throws Exception {
        // the install folder is three above the class path folder: target/run/sac/bin/web
        Path conf = Path.of(System.getProperty("user.dir"), "conf");
        // Writes real files under the working directory's conf folder, so running it overwrites
        // any sac.keys or sac_config.xml there.
        Files.createDirectories(conf);
        // Both files are removed first so genDbPwd starts from the no-key case, which must give
        // null rather than throw.
        Files.deleteIfExists(conf.resolve("sac.keys"));
        Files.deleteIfExists(conf.resolve("sac_config.xml"));
        assertNull(SacDBTools.genDbPwd());

        Files.writeString(conf.resolve("sac.keys"), "Db#Key#2026\n");
        // The key genDbPwd must build is "/hik/sac" followed by the key file's text with its line
        // break dropped: "Db#Key#2026\n" gives "/hik/sacDb#Key#2026".
        String encrypted = AESSO.encryptBase64("Postgres@123", "/hik/sacDb#Key#2026");
        Files.writeString(conf.resolve("sac_config.xml"),
            "<config><database><dbpasswd>" + encrypted + "</dbpasswd></database></config>");
        assertEquals("Postgres@123", SacDBTools.genDbPwd());
        Files.writeString(conf.resolve("sac.keys"), "Other#Key\n");
        // With another key the decrypted text may be null or garbage; the check only demands that
        // it is not the stored password.
        assertFalse("Postgres@123".equals(SacDBTools.genDbPwd()));
    }

    @Test
    void uploadKeepsSuffixAndRefusesSeparators(@TempDir Path dir) throws Exception {
        UploadService upload = new UploadService();
        // upload drops the base name and keeps only the suffix: "photo.png" comes back as a new
        // name ending in ".png", written with the given three bytes.
        String name = upload.upload(dir.toString(), "photo.png", new byte[] {1, 2, 3});
        assertTrue(name.endsWith(".png"));
        assertFalse(name.startsWith("photo"));
        assertEquals(3, Files.size(dir.resolve(name)));
        // Two uploads under the same name get different stored names, so the second never
        // overwrites the first.
        assertFalse(name.equals(upload.upload(dir.toString(), "photo.png", new byte[] {1})));
        // The suffix of "a.x/../../evil" would hold path separators, and upload refuses it with
        // IOException rather than write outside dir.
        assertThrows(IOException.class, () -> upload.upload(dir.toString(), "a.x/../../evil", new byte[] {1}));
        // A name without a dot yields a stored name with no dot at all, so no empty suffix is
        // added.
        String plain = upload.upload(dir.toString(), "README", new byte[] {1});
        assertFalse(plain.contains("."));
        assertTrue(Files.exists(dir.resolve(plain)));
    }

    @Test
    void aesRoundTripBeyondHalfAMebibyteAndNullOnFailure() {
        // 600 × 1024 = 614400 one-byte characters, past the 524288 bytes of half a mebibyte.
        String big = "x".repeat(600 * 1024);
        assertEquals(big, AESSO.decryptBase64(AESSO.encryptBase64(big, "Sk#2026"), "Sk#2026"));
        // five bytes are no whole AES block, which the native call refuses
        assertNull(AESSO.decryptBase64NotComplement(Base64.getEncoder().encodeToString(new byte[5]), "Sk#2026"));
    }

    @Test
    void resultBeansAreEqualByContent() {
        // Equality covers both the JSON text and the flag, and hashCode agrees with it;
        // equals(null) gives false rather than throwing.
        assertEquals(new RetBean("{\"a\":1}", true), new RetBean("{\"a\":1}", true));
        assertEquals(new RetBean("{\"a\":1}", true).hashCode(), new RetBean("{\"a\":1}", true).hashCode());
        assertNotEquals(new RetBean("{\"a\":1}", true), new RetBean("{\"a\":2}", true));
        assertNotEquals(new RetBean("{\"a\":1}", true), new RetBean("{\"a\":1}", false));
        assertFalse(new RetBean("{}", true).equals(null));
        assertEquals(new RetList("{\"a\":[1]}", true), new RetList("{\"a\":[1]}", true));
        assertNotEquals(new RetList("{\"a\":[1]}", true), new RetList("{\"a\":[2]}", true));
        assertFalse(new RetList("{}", true).equals(null));
    }

    /** Runs main of mainClass in a JVM of its own; returns what it printed, failing on a non-zero exit. */
    static String java(String classPath, String mainClass, String... options) throws Exception {
        // The child uses the java launcher of the running JDK, found through java.home, so it runs
        // the same Java as the test.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(List.of(options));
        command.addAll(List.of("-cp", classPath, mainClass));
        Process java = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full pipe while the
        // parent waits; merged error output lands in the failure message.
        String out = new String(java.getInputStream().readAllBytes());
        assertEquals(0, java.waitFor(), out);
        return out.trim();
    }

    /** Draws nothing: makes the captcha font at size 26 and prints its size. */
    public static void main(String[] args) {
        System.out.println(HikFontFactory.createFont(Font.BOLD, 26f).getSize());
    }

    @Test
    void captchaFontLoadsFromInsideAJar(@TempDir Path dir) throws Exception {
        // the font factory and its font packed in a jar, ahead of the build folders on the class path
        Path jar = dir.resolve("font.jar");
        // The class's resource path, for example
        // com/belsatia/platform/config/HikFontFactory.class, so the jar entry matches what a class
        // loader looks for.
        String factory = HikFontFactory.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("font/"));
            for (String name : new String[] {factory, "font/ALGER.TTF"}) {
                out.putNextEntry(new JarEntry(name));
                // Bytes are copied from the test's own class path, so the build must already hold
                // both the class and font/ALGER.TTF.
                out.write(getClass().getClassLoader().getResourceAsStream(name).readAllBytes());
            }
        }
        // The jar comes first on the child's class path, so the factory class is loaded from the
        // jar and its font lookup runs against jar entries rather than build folders.
        String out = java(jar + File.pathSeparator + System.getProperty("java.class.path"), UtilityTest.class.getName(),
            "-Djava.awt.headless=true");
        // endsWith rather than equals, since the merged output may carry log lines before the
        // printed size.
        assertTrue(out.endsWith("26"), out);
    }

    @Test
    void pingLoopbackAndUnknownHost() {
        assertTrue(NetPinger.ping("127.0.0.1", 1));
        // The .invalid top-level domain is reserved and never resolves, so the lookup fails on any
        // network.
        assertFalse(NetPinger.ping("no-such-host.invalid"));
    }

    @Test
    void threadManagerCancelsTasksPastTheirTimeout() throws Exception {
        AtomicBoolean interrupted = new AtomicBoolean();
        CountDownLatch done = new CountDownLatch(1);
        BaseThread slow = new BaseThread() {
            @Override
            public Boolean call() {
                try {
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    interrupted.set(true);
                }
                done.countDown();
                return true;
            }
        };
        // The test expects the task to be interrupted long before its 20 second sleep ends, within
        // the 5 second wait below.
        slow.setTimeOut(1);
        slow.setName("slow");
        long start = System.currentTimeMillis();
        ThreadManager.submit(slow);
        // The latch counts down after the catch, so reaching it proves call returned; the flag
        // then shows it ended by interrupt, not by finishing its sleep.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(interrupted.get());
        assertTrue(System.currentTimeMillis() - start < 5000);

        CountDownLatch ran = new CountDownLatch(1);
        ThreadManager.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    void parserAndRetValRules() {
        // An empty string is replaced by the placeholder, which the assertion shows is "--";
        // non-empty text passes through unchanged.
        assertEquals("--", ParserUtils.isNull("", ParserUtils.nullplaceholder));
        assertEquals("a", ParserUtils.isNull("a", "--"));
        // 2048 MB / 1024 = 2 GB, printed with two decimals as "2.00".
        assertEquals("2.00", ParserUtils.MBtoGB("2048"));
        assertEquals("0", ParserUtils.MBtoGB("2097152"));
        // 1056 / 1000 = 1.056 rounds to "1.06"; 1 / 1000 = 0.001 rounds to zero and is printed as
        // "0", not "0.00".
        assertEquals("1.06", ParserUtils.changeTwoDecimal_f2(1056, 1000));
        assertEquals("0", ParserUtils.changeTwoDecimal_f2(1, 1000));
        // The same 0.004 gives "0.01" from changeTwoDecimal but "0" from changeTwoDecimal_f, while
        // 2.5 keeps two decimals as "2.50".
        assertEquals("0.01", ParserUtils.changeTwoDecimal(0.004));
        assertEquals("0", ParserUtils.changeTwoDecimal_f(0.004));
        assertEquals("2.50", ParserUtils.changeTwoDecimal_f(2.5));

        RetVal ret = RetVal.create("status", "0").put("ok", true).put("count", 3);
        assertEquals("0", ret.getStr("status"));
        assertEquals(3, ret.getInt("count"));
        assertTrue(ret.isTrue("ok"));
        // isTrue is false for the string "true", so only a Boolean true counts.
        assertFalse(RetVal.create("ok", "true").isTrue("ok"));
        assertTrue(ret.isNull("missing"));
        // Putting another RetVal merges it in, and its value for a shared key replaces the older
        // one.
        assertEquals(Integer.valueOf(2), RetVal.create("a", 1).put(RetVal.create("a", 2)).get("a"));
    }
}
