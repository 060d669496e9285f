package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the service registry that filter/CSRFManage asks for the allowed hosts:
 * GET &lt;context&gt;/svrService/v1/serviceNodes/netdomains lists one service node whose addresses are
 * the given host names, and one disabled address that must be left out.
 */
public class RegistryServer extends StandIn {

    final List<String> hosts;

    public RegistryServer(List<String> hosts) {
        this.hosts = hosts;
    }

    public int start(int port) throws IOException {
        return listen(port, exchange -> {
            if (!exchange.getRequestURI().getPath().endsWith("/svrService/v1/serviceNodes/netdomains")) {
                answer(exchange, 404, "{\"code\":\"404\",\"msg\":\"not found\"}");
                return;
            }
            JSONArray address = new JSONArray();
            for (String host : hosts) {
                JSONObject item = new JSONObject();
                item.put(host.matches("[0-9.]+") ? "ip" : "domainName", host);
                item.put("state", "enable");
                address.add(item);
            }
            JSONObject disabled = new JSONObject();
            disabled.put("domainName", "disabled.invalid");
            disabled.put("state", "disable");
            address.add(disabled);
            JSONObject node = new JSONObject();
            node.put("address", address);
            JSONObject data = new JSONObject();
            data.put("list", List.of(node));
            JSONObject body = new JSONObject();
            body.put("code", "0");
            body.put("msg", "ok");
            body.put("data", data);
            answer(exchange, 200, body.toJSONString());
        });
    }
}
