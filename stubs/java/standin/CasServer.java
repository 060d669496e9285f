/*
 * Keeps each issued ticket with its service and principal until one validation removes it, so a
 * ticket works once and only for the service it was issued to.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the CAS sign-in server under /cas: /cas/login?service=..&amp;username=..&amp;password=..
 * [&amp;language=..] signs a known user in and sends the browser back to the service with a ticket;
 * /cas/serviceValidate answers the CAS 2.0 XML whose principal is "&lt;user&gt;&amp;&amp;&lt;language&gt;".
 * /cas/login without a user name answers 401.
 */
public class CasServer extends StandIn {

    final Map<String, String> passwords;

    /** ticket to {service, principal} */
    final Map<String, String[]> tickets = new ConcurrentHashMap<>();

    public CasServer(Map<String, String> users) {
        passwords = users;
    }

    public int start(int port) throws IOException {
        return listen(port, this::handle);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String service = query(exchange, "service");
        if (path.equals("/cas/login")) {
            String userName = query(exchange, "username");
            if (userName == null || service == null || !String.valueOf(passwords.get(userName)).equals(query(exchange, "password"))) {
                answer(exchange, 401, "{\"msg\":\"sign in with username and password\"}");
                return;
            }
            String language = query(exchange, "language") == null ? "zh_CN" : query(exchange, "language");
            String ticket = "ST-" + UUID.randomUUID();
            tickets.put(ticket, new String[] {service, userName + "&&" + language});
            exchange.getResponseHeaders().set("Location",
                service + (service.contains("?") ? "&" : "?") + "ticket=" + URLEncoder.encode(ticket, StandardCharsets.UTF_8));
            answer(exchange, 302, "");
        } else if (path.equals("/cas/serviceValidate") || path.equals("/cas/proxyValidate")) {
            String[] granted = tickets.remove(String.valueOf(query(exchange, "ticket")));
            String xml;
            if (granted != null && granted[0].equals(service)) {
                xml = "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'><cas:authenticationSuccess><cas:user>"
                    + granted[1] + "</cas:user></cas:authenticationSuccess></cas:serviceResponse>";
            } else {
                xml = "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'><cas:authenticationFailure code='INVALID_TICKET'>"
                    + "ticket not recognized</cas:authenticationFailure></cas:serviceResponse>";
            }
            // The "&&" in the principal is escaped so the XML stays well formed.
            answer(exchange, 200, xml.replace("&&", "&amp;&amp;"));
        } else {
            answer(exchange, 404, "");
        }
    }
}
