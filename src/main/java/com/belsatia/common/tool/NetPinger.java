/*
 * Runs the system ping command against an address and reports whether at least one reply came
 * back. The OS name picks the count flag (-n on Windows, -c elsewhere) and the charset used to
 * read the command's output. Each output line is then scored 1 or 0 by an OS-specific matcher, and
 * a single matching line is enough to return true.
 */
package com.belsatia.common.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetPinger {
	public static boolean ping(String ipAddress) {
		// Defaults to four echo requests.
		return ping(ipAddress, 4);
	}

	public static boolean ping(String ipAddress, int pingTimes) {
		BufferedReader buf = null;
		Process pro = null;
		String os = System.getProperties().getProperty("os.name");
		try {
			if (null != os && os.indexOf("Windows") != -1) {
				pro = Runtime.getRuntime().exec(new String[] {"ping", String.valueOf(ipAddress), "-n", String.valueOf(pingTimes)});
				buf = new BufferedReader(new InputStreamReader(pro.getInputStream(), "GBK"));
			} else {
				pro = Runtime.getRuntime().exec(new String[] {"ping", String.valueOf(ipAddress), "-c", String.valueOf(pingTimes)});
				buf = new BufferedReader(new InputStreamReader(pro.getInputStream(), "utf-8"));
			}
			int connectedCount = 0;
			String line = null;
			// Reading until end of stream blocks until the ping process closes its output, so with
			// 4 requests the call takes at least as long as the command runs.
			while ((line = buf.readLine()) != null) {
				if (null != os && os.indexOf("Windows") != -1) {
					connectedCount += checkResultWindows(line);
				} else {
					connectedCount += checkResultLinux(line);
				}
			}
			// e.g. 4 requests with 1 reply line counted give 1 > 0, so true; an IOException
			// returns false instead.
			return connectedCount > 0;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static int checkResultWindows(String line) {
		// Matches a Windows reply fragment such as "12ms TTL=64", and also "<1ms TTL=128", since
		// only digits, "ms", whitespace and TTL=digits are required, in any letter case.
		Pattern pattern = Pattern.compile("(\\d+ms)(\\s+)(TTL=\\d+)", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(line);
		if (matcher.find()) {
			return 1;
		}
		return 0;
	}

	private static int checkResultLinux(String line) {
		// A Linux reply line contains both markers, e.g. "64 bytes from host: icmp_seq=1 ttl=64
		// time=0.5 ms". Summary and timeout lines lack them and score 0.
		if (line.contains("bytes from") && line.contains("icmp_seq=")) {
			return 1;
		}
		return 0;
	}
}
