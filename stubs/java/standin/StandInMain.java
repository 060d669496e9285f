package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the stand-in servers on loopback for bash start.sh. Settings are system properties:
 * sac.asmPort, sac.comport, sac.haport (the management server's ports, as in APIPort),
 * standin.users ("name:password,..." the management and CAS servers know), standin.casPort (CAS,
 * 9018), standin.registryPort (service registry, 9017) and standin.hosts (the hosts it allows).
 */
public class StandInMain {

    public static void main(String[] args) throws Exception {
        Map<String, String> users = new HashMap<>();
        for (String pair : System.getProperty("standin.users", "admin:Admin@123").split(",")) {
            String[] kv = pair.split(":", 2);
            users.put(kv[0], kv[1]);
        }
        ManagementServer management = new ManagementServer(users, 250);
        management.start(Integer.getInteger("sac.asmPort", 9013));
        management.start(Integer.getInteger("sac.comport", 7028));
        management.start(Integer.getInteger("sac.haport", 9014));
        new CasServer(users).start(Integer.getInteger("standin.casPort", 9018));
        new RegistryServer(List.of(System.getProperty("standin.hosts", "127.0.0.1,localhost").split(",")))
            .start(Integer.getInteger("standin.registryPort", 9017));
        System.out.println("stand-in servers started");
    }
}
