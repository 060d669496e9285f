/*
 * Decides whether a host can be trusted for cross-site checks. It first looks in a cached
 * whitelist and, on a miss, rebuilds that cache from the BIC service-node list and checks again.
 * getWhiteIps builds the URL from ConfigLoader.bicCoreAddress, fetches and walks the response, and
 * returns the host set handed to the cache. Every cache miss costs one HTTP request, so a host
 * that keeps failing triggers a fresh lookup on each check.
 */
package com.belsatia.platform.filter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.hikvision.isms.commons.util.StringUtils;
import com.hikvision.isms.csrf.WhiteIpsResponse;
import com.hikvision.isms.util.HttpUtil;
import com.hikvision.isms.util.WhilteIPListCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import log.HikLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * csrf管理
 *
 */
public class CSRFManage {
    private static final Logger logger = LoggerFactory.getLogger(CSRFManage.class);

    /**  BIC-MD获取网络域信息的路径 */
    private static final String BIC_MD_URI = "/svrService/v1/serviceNodes/netdomains";

    /**
     * 检查host是否可信
     * @param host host
     * @return true 可信，false 不可信
     */
    public static boolean checkHost(String host) {
        // 1.校验host是否在已有的白名单中
        if (WhilteIPListCache.hasHost(host)) {
            return true;
        }

        // 2.如果host不在已有白名单中，那么再查一次BIC-md并更新白名单缓存
        WhilteIPListCache.reloadCache(getWhiteIps());

        // 3.在更新后的白名单缓存中再校验一次
        return WhilteIPListCache.hasHost(host);
    }

    /**
     * 获取白名单对应的ip
     * @return ip地址集合
     */
    public static Set<String> getWhiteIps() {
        // 配置未加载到BIC地址时，没有可信host
        if (ConfigLoader.bicCoreAddress == null) {
            logger.warn(HikLog.toLog("get white ips error: bic address is not configured."));
            // With no BIC address configured, the reload in checkHost receives no new hosts.
            return new HashSet<>();
        }
        StringBuilder bicUrl = new StringBuilder(ConfigLoader.bicCoreAddress);
        bicUrl.append(BIC_MD_URI);
        logger.debug(HikLog.toLog(HikLog.message("get white ips from bic.", new String[]{"bic url"})),
                bicUrl.toString());
        Set<String> hostSet = new HashSet<>();
        try {
            WhiteIpsResponse response = (WhiteIpsResponse) HttpUtil.getInstance().doGet(bicUrl.toString(),
                    new TypeReference<WhiteIpsResponse>() {
                    });
            // Only code "0" counts as success; any other code is logged with its message, and the
            // empty set is returned.
            if ("0".equals(response.getCode())) {
                Map<String, Object> data = response.getData();
                // Service nodes sit under list, each with its own address list; a missing list at
                // either level adds nothing.
                List<Map<String, Object>> serviceNodeList = (ArrayList)data.get("list");
                if (serviceNodeList != null) {
                    for (Map<String, Object> serviceNodeMap : serviceNodeList) {
                        List<Map<String, Object>> addressList = (ArrayList)serviceNodeMap.get("address");
                        if (addressList != null) {
                            for (Map<String, Object> addressMap : addressList) {
                                // Addresses whose state is not enable, compared
                                // case-insensitively, are skipped, while an address with no state
                                // key is kept. For example, ENABLE passes and disable is skipped.
                                if (addressMap.containsKey("state")
                                        && !"enable".equals(addressMap.get("state").toString().toLowerCase())) {
                                    continue;
                                }
                                // domainName is preferred, and a blank one falls back to the ip
                                // field. Duplicate hosts across nodes collapse into one entry in
                                // the set.
                                String host = (String)addressMap.get("domainName");
                                if (StringUtils.isBlank(host)) {
                                    host = (String)addressMap.get("ip");
                                }
                                hostSet.add(host);
                            }
                        }
                    }
                }
            } else {
                logger.warn(
                        HikLog.toLog(response.getCode(),
                                HikLog.message("get white ips error.", new String[]{"msg", "bic url"})),
                        response.getMsg(), bicUrl.toString());
            }
        } catch (IOException e) {
            // The only IOException source is the fetch, so a failure here logs the shared filter
            // error code and returns an empty set.
            logger.warn(HikLog.toLog(HikSecurityFilter.errorCode,
                    HikLog.message("get white ips error.", new String[]{"bic url"})),
                    bicUrl.toString(), e);
        }
        return hostSet;
    }
}
