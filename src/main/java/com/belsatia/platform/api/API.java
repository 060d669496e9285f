/*
 * Enum listing the remote endpoints. Each constant fixes a request path, an HTTP method string, a
 * module label, an optional ordered array of query parameter names, an encryption flag and a
 * socket timeout in milliseconds. The module label is the value that APIPort.getPort turns into a
 * port, so the module, not the path, decides which service port a call targets. Many paths are
 * shared by several constants that differ only in method, key array or module. A constant, not its
 * path, identifies one call. The values are fixed at construction and read back only through the
 * getters.
 */
package com.belsatia.platform.api;

public enum API {

    /**
     * The network-bond constants use the COM module and a 600000 ms socket timeout (10 * 60 *
     * 1000, ten minutes), twenty times the 30000 ms default.
     */
    NET_BOND("/ISAPI/Net/netBondInfo", "GET", "COM", 10 * 60 * 1000),
    NET_NOBOND("/ISAPI/Net/netNoBondInfo", "GET", "COM", 10 * 60 * 1000),
    NET_NODEIP("/ISAPI/Net/nodeIP", "PUT", "COM", 10 * 60 * 1000),
    BOND_CREATE("/ISAPI/Net/bond", "POST", "COM", 10 * 60 * 1000),
    /**
     * BOND_DELETE has the same path as BOND_CREATE and differs in its DELETE method and its
     * bondName parameter.
     */
    BOND_DELETE("/ISAPI/Net/bond", "DELETE", "COM", new String[]{"bondName"}, 10 * 60 * 1000),
    /**
     * Same path and key as CLUSTER_VIRTUALIPAVAILABLE, but module COM instead of HA_CREATE, so
     * APIPort resolves it to a different port (7028 rather than 9014 with the default properties).
     */
    IP_AVAILABLE("/ISAPI/Cluster/virtualIPAvailable", "GET", "COM", new String[]{"ip"}),
    /**
     * 服务域
     */
    DOMAIN_LIST("/ISAPI/Virtualization/domain/list", "GET", "ASM", new String[]{"marker", "maxKeys"}), // 服务域列表
    /**
     * Constants built without a key array, such as this one, keep key as null, so getKey returns
     * null for them.
     */
    DOMAIN_CREATE("/ISAPI/Virtualization/domain", "POST", "ASM"), // 创建服务域
    DOMAIN_DELETE("/ISAPI/Virtualization/domain", "DELETE", "ASM"), // 删除服务域
    DOMAIN_UPDATE("/ISAPI/Virtualization/domain", "PUT", "ASM", new String[]{"domainID"}), // 编辑服务域
    /**
     * Same path and GET method as DEVICE_LIST; only the key array differs, adding inDomain and
     * onlineStatus.
     */
    DOMAIN_DEVICE_NOTINDOMAIN("/ISAPI/Device/device/list", "GET", "ASM", new String[]{"ip","deviceName", "deviceType", "inDomain","onlineStatus",  "marker", "maxKeys"}), // 按是否在服务域筛选的设备列表
    DOMAIN_DEVICE_LIST("/ISAPI/Virtualization/device/list", "GET", "ASM", new String[]{"domainID", "marker", "maxKeys"}), // 服务域NVR列表
    DOMAIN_NVR_LIST("/ISAPI/Virtualization/poolNVR", "GET", "ASM", new String[]{"domainID","poolClassifications","poolType", "securityStrategy", "coverStrategy", "marker", "maxKeys"}), // 服务域NVR可用列表
    DOMAIN_NVR_UPDATE_LIST("/ISAPI/Virtualization/poolNVRDilatation", "GET", "ASM", new String[]{"poolID","marker", "maxKeys"}), // 扩充存储空间可用NVR列表获取
    DOMAIN_DEVICE_ADD("/ISAPI/Virtualization/device", "POST", "ASM"), // 添加NVR
    DOMAIN_DEVICE_DELETE("/ISAPI/Virtualization/device", "DELETE", "ASM", new String[]{"domainID", "deviceID"}), // 移除NVR
    /**
     * DOMAIN_CVR_DATA_BACK and DOMAIN_GET_CVR_DATA_BACK share one path: PUT takes three
     * parameters, and GET takes only deviceID.
     */
    DOMAIN_CVR_DATA_BACK("/ISAPI/Storage/recordMoveBackEnableWeb", "PUT", "ASM", new String[]{"deviceID", "byEnable", "byDelData"}), // CVR数据回迁
    DOMAIN_GET_CVR_DATA_BACK("/ISAPI/Storage/recordMoveBackEnableWeb", "GET", "ASM", new String[]{"deviceID"}), // 获取CVR数据回迁状态
    /**
     * 设备管理
     */
    DEVICE_LIST("/ISAPI/Device/device/list", "GET", "ASM", new String[]{"ip", "deviceName", "deviceType", "marker", "maxKeys"}), // 设备列表
    DEVICE_ADD("/ISAPI/Device/device", "POST", "ASM"), // 添加设备
    DEVICE_DETAIL("/ISAPI/Device/device", "GET", "ASM", new String[]{"deviceID"}), // 获取设备信息
    DEVICE_UPDATE("/ISAPI/Device/device", "PUT", "ASM", new String[]{"deviceID"}), // 更新设备信息
    DEVICE_DELETE("/ISAPI/Device/device", "DELETE", "ASM", new String[]{"deviceID", "enforce"}), // 删除设备
    /**
     * POST on the path that DEVICE_LIST reads with GET; batch adds get 180000 ms (3 * 60 * 1000,
     * three minutes) instead of the 30000 ms default.
     */
    DEVICE_ADD_BATCH("/ISAPI/Device/device/list", "POST", "ASM", 3 * 60 * 1000), // 批量添加设备
    DEVICE_DEVICESYNCHRONIZED("/ISAPI/Device/deviceSynchronized", "POST", "ASM"), // 	同步设备信息
    DEVICE_DEVICECONDITION("/ISAPI/Device/deviceCondition", "GET", "ASM", new String[]{"deviceIP", "port", "deviceType"}), //获取同步设备信息
    DEVICE_DEVICEEX("/ISAPI/Device/deviceEx", "PUT","ASM",new String[]{"deviceIP","port","deviceType","deviceID"}), //修改设备信息
    DEVICE_ONLINE_DETECTION("/ISAPI/Device/onlineDetection","POST","ASM"),// 添加设备前在线检测
    /**
     * 虚拟矩阵
     */
    VOD_LIST("/ISAPI/Vod/vod/list", "GET", "ASM", new String[]{"marker", "maxKeys"}), // 虚拟矩阵列表
    VOD_VIEW("/ISAPI/Vod/vod", "GET", "ASM", new String[]{"id"}), // 获取虚拟矩阵
    /**
     * VOD_ADD (POST), VOD_DELETE (DELETE) and VOD_UPDATE (PUT) all share /ISAPI/Vod/vod; only
     * VOD_UPDATE carries the id parameter.
     */
    VOD_ADD("/ISAPI/Vod/vod", "POST", "ASM"), // 添加/编辑虚拟矩阵
    VOD_DELETE("/ISAPI/Vod/vod", "DELETE", "ASM"), // 删除虚拟矩阵
    VOD_UPDATE("/ISAPI/Vod/vod", "PUT", "ASM", new String[]{"id"}), // 添加/编辑虚拟矩阵

    /**
     * N+1
     */
    CVR_NPLUSONE("/ISAPI/Device/nPlusOne", "GET", "ASM", new String[]{"deviceID","type", "marker", "maxKeys"}), // CVR列表
    /**
     * 存储池管理-在线服务域
     */
    POOL_LIST("/ISAPI/Virtualization/pool/list", "GET", "ASM", new String[]{"domainID", "status", "marker", "maxKeys", "poolClass", "poolType"}), // 在线服务域-存储池{服务域列表 }
    POOL_OPTIONS_POOLCLASS("/ISAPI/Virtualization/poolClassifications", "GET", "ASM" ,new String[]{"domainID"}), // 新建存储池_获取存储分类选项
    POOL_OPTIONS_SECURITYANDCOVER("/ISAPI/Virtualization/poolSecurityCover", "GET", "ASM" ,new String[]{"domainID","poolClassifications", "poolType"}), // 新建制定类型存储池_获取安全策略覆盖策略选项
    POOL_OPTIONS_CAPACITY("/ISAPI/Virtualization/poolCapacity", "GET", "ASM" ,new String[]{"domainID","poolClassifications", "poolType", "securityType", "loopCoverType"}), // 新建指定类型存储池_获取可用容量
    POOL_POOLTOCREATELIST("/ISAPI/Virtualization/poolToCreate/list", "GET", "ASM" ,new String[]{"marker", "maxKeys"}), // SAM待创建存储池列表
    /**
     * Batch creation POSTs to the pool list path that POOL_LIST queries with GET, with the 180000
     * ms timeout.
     */
    POOL_CREATEPOOLBATCH("/ISAPI/Virtualization/pool/list", "POST", "ASM",3 * 60 * 1000), // 待创建存储池批量创建
    POOL_POOLNAMEVALIDITY("/ISAPI/Virtualization/poolNameValidity", "GET", "ASM" ,new String[]{"poolName"}), // 存储池名字合法性校验
    POOL_FROMNEWHCSPOOL("/ISAPI/Virtualization/pool/fromNewHcsPool", "POST", "ASM"), // 新建HCS非虚拟化存储池SAM或报警机录像分配存储池调用
    DOMAIN_CVRVOLUMELIST("/ISAPI/Virtualization/pool/CvrVolume/list", "GET", "ASM", new String[]{"domainID",  "marker", "maxKeys"}), // CVR存储逻辑卷列表
    DOMAIN_POOLMAP_LIST("/ISAPI/Virtualization/poolMap/list", "GET", "ASM", new String[]{"domainID",  "marker", "maxKeys"}), // 非虚拟化/云化存储池列表
    DOMAIN_POOLCLASS("/ISAPI/Virtualization/existingPoolClass", "GET", "ASM" ,new String[]{"domainID"}), // 存储池_获取注册服务现有存储分类选项
    DOMAIN_POOLTYPE("/ISAPI/Virtualization/existingPoolType", "GET", "ASM" ,new String[]{"domainID","poolClassifications"}), // 某种存储分类_获取注册服务现有存储类型选项
    DOMAIN_POOLCOVER("/ISAPI/Virtualization/existingPoolSecurityCover", "GET", "ASM" ,new String[]{"domainID","poolClassifications", "poolType"}), // 注册的指定存储池_获取安全策略及覆盖策略
    /**
     * POOL_CREATE, POOL_UPDATE, POOL_DELETE and POOL_DETAIL share /ISAPI/Virtualization/pool and
     * are told apart by method; all but POOL_CREATE take poolID.
     */
    POOL_CREATE("/ISAPI/Virtualization/pool", "POST", "ASM"), // 创建存储池
    POOL_UPDATE("/ISAPI/Virtualization/pool", "PUT", "ASM", new String[]{"poolID"}), // 编辑存储池
    POOL_DELETE("/ISAPI/Virtualization/pool", "DELETE", "ASM", new String[]{"poolID"}), // 删除存储池
    POOL_DETAIL("/ISAPI/Virtualization/pool", "GET", "ASM", new String[]{"poolID"}), // 存储池详情

    /**
     * 录像计划
     */
    PLAN_LIST("/ISAPI/Plan/recordPlanCondition", "GET", "ASM", new String[]{"position", "maxKeys", "streamStatus", "accessStatus", "recordStatus", "poolID", "deviceIP", "cameraIP", "cameraName", "cameraID"}), // 录像计划列表检索
    /**
     * Uses the same ten parameter names, in the same order, as PLAN_LIST; the history variants
     * PLAN_LIST_HIS and PLAN_EX_LIST_HIS repeat that list too.
     */
    PLAN_EX_LIST("/ISAPI/Plan/recordPlanConditionEx", "GET", "ASM", new String[]{"position", "maxKeys", "streamStatus", "accessStatus", "recordStatus", "poolID", "deviceIP", "cameraIP", "cameraName", "cameraID"}), // 日志查询检索
    PLAN_DETAIL("/ISAPI/Plan/recordPlan", "GET", "ASM", new String[]{"cameraID"}), // 查询当前录像计划详情
    PLAN_ENABLE("/ISAPI/Plan/recordPlan/planEnableConfigs", "POST", "ASM"), // 录像计划启用与停用
    PLAN_RECORD_CREATE("/ISAPI/Storage/recordPlan", "POST", "ASM"), // 生效录像计划
    /**
     * Removal uses a separate path (recordPlanWeb) from creation (recordPlan), not just a
     * different method.
     */
    PLAN_RECORD_DEL("/ISAPI/Storage/recordPlanWeb", "DELETE", "ASM", new String[]{"serialID"}), //删除生效录像计划
    PLAN_LIST_HIS("/ISAPI/Plan/hisRecordPlanCondition", "GET", "ASM", new String[]{"position", "maxKeys", "streamStatus", "accessStatus", "recordStatus", "poolID", "deviceIP", "cameraIP", "cameraName", "cameraID"}), // 历史录像计划列表检索
    PLAN_EX_LIST_HIS("/ISAPI/Plan/hisRecordPlanConditionEx", "GET", "ASM", new String[]{"position", "maxKeys", "streamStatus", "accessStatus", "recordStatus", "poolID", "deviceIP", "cameraIP", "cameraName", "cameraID"}), // [历史]日志查询检索
    PLAN_DETAIL_HIS("/ISAPI/Plan/hisRecordPlan", "GET", "ASM", new String[]{"cameraID"}), // [历史]查询当前录像计划详情
    PLAN_RECORD_CREATE_HIS("/ISAPI/Storage/hisRecordPlan", "POST", "ASM"), // [历史]生效录像计划
    PLAN_RECORD_DEL_HIS("/ISAPI/Storage/hisrecordPlanWeb", "DELETE", "ASM", new String[]{"serialID"}), //[历史]删除生效录像计划
    /**
     * 录像计划---设备与摄像机接口
     */
    PLAN_DEVICE_ADD("/ISAPI/Plan/camera", "POST", "ASM"), // 添加长连接模式设备
    PLAN_DEVICE_EDIT("/ISAPI/Plan/camera", "PUT", "ASM",new String[]{"id","cameraIP", "cameraPort", "cameraName", "cameraProtocol", "channelNum", "cameraUserName", "cameraPassword", "description"}), // 编辑长连接模式设备
    PLAN_DEVICE_LIST("/ISAPI/Plan/camera/list", "GET", "ASM", new String[] {"position","maxKeys","id", "cameraIP", "cameraPort", "cameraName", "cameraProtocol"}), //长链接设备列表
    PLAN_DEVICE_ELETE("/ISAPI/Plan/camera", "DELETE", "ASM", new String[]{"id"}), //删除长链接设备
    PLAN_CAMERA_ADD("/ISAPI/Plan/cameranode", "POST", "ASM"), //添加摄像机
    PLAN_CAMERA_UPDATE("/ISAPI/Plan/cameranode", "PUT", "ASM",new String[]{"cameranodeID", "cameranodeName", "cameranodeDesc", "cameranodeAdded", "cameranodePlanned", "cameranodeZone"}), //修改摄像机信息
    PLAN_CAMERA_DELETE("/ISAPI/Plan/cameranode", "DELETE", "ASM", new String[]{"cameranodeID"}), //删除摄像机
    PLAN_CAMERA_LIST("/ISAPI/Plan/cameranode/list", "GET", "ASM", new String[] {"position","maxKeys","id", "cameranodeID", "cameranodeName", "cameraIP", "cameraPort", "cameranodeChannel", "cameranodeZone", "cameranodeAdded"}), //摄像机列表
    /**
     * 配置管理
     */
    CAPACITY("/ISAPI/Virtualization/samCapacity", "GET", "ASM"), // SAM容量
    ACCESS_TOTAL("/ISAPI/Plan/accessInfo", "GET", "ASM"), // 接入视频总数
    USER_UPDATE_PWD("/ISAPI/Permission/password", "PUT", "ASM", new String[]{"userName"}), // 密码修改
    USERKEY_RESET("/ISAPI/Permission/aksk", "PUT", "ASM", new String[]{"userName"}), // 重置用户AKSK
    CONFIG_NTP_SET("/ISAPI/AdjustTime/ntp", "PUT", "ASM"), // NTP
    CONFIG_NTP_GET("/ISAPI/AdjustTime/ntp", "GET", "ASM"), // NTP
    /**
     * HA配置-在线服务域{服务域列表}
     */
    SAM_NODELIST("/ISAPI/Cluster/sam/list", "GET", "ASM", new String[]{"marker", "maxKeys"}), // SAM节点列表
    /**
     * The HA_CREATE constants resolve to the sac.haport setting (9014 by default) through APIPort.
     */
    CLUSTER_NODEINFO("/ISAPI/Cluster/nodeInfo", "GET", "HA_CREATE"), // 集群节点初始化信息获取
    CLUSTER_NODETIME("/ISAPI/Cluster/nodeTime", "PUT", "HA_CREATE"), // 集群节点时间设置
    CLUSTER_HOSTNAME("/ISAPI/Cluster/hostName", "PUT", "HA_CREATE"), // 集群节点主机名
    CLUSTER_VIRTUALIPAVAILABLE("/ISAPI/Cluster/virtualIPAvailable", "GET", "HA_CREATE",new String[]{"ip"}), // 服务虚ip是否被占用
    /**
     * Cluster configuration gets the 600000 ms timeout, as the COM network constants do.
     */
    CLUSTER_HA("/ISAPI/Cluster/ha", "PUT", "HA_CREATE",10 * 60 * 1000), // 集群配置
    CLUSTER_VIRTUALIP("/ISAPI/Cluster/virtualIP", "PUT", "HA_CREATE"), // 虚IP和存储路径配置
    CLUSTER_LIST("/ISAPI/Cluster/com/list", "GET", "HA_CREATE"), // 高可用判断
    CLUSTER_SETBACKUPPATH("/ISAPI/Cluster/setBackupPath", "POST", "HA_CREATE"), //服务备份目录存储路径修改接口
    CLUSTER_GETBACKUPPATH("/ISAPI/Cluster/getBackupPath", "GET", "HA_CREATE"), // 服务备份目录存储路径获取接口
    /**
     * USERKEY (GET) and USERKEY_RESET (PUT) share /ISAPI/Permission/aksk and the userName
     * parameter.
     */
    USERKEY("/ISAPI/Permission/aksk","GET","ASM",new String[] {"userName"}), // 获取用户AKSK接口

    // 录像计划--面板端接口
    GET_ORGTREE("/ISAPI/Organization/orgNode","GET","ASM",new String[] {"pId"}), // 获取组织树
    SEARCH_ORGTREE("/ISAPI/Organization/orgNode/searchNode","GET","ASM",new String[] {"condition"}), // 搜索组织树
    GET_STATISTICS("/ISAPI/Organization/plan/configStatistic","GET","ASM",new String[] {"orgIndexCode"}), // 获取统计数组统计范围：组织、录像计划统计：启用，停用
    RECORDPLANLIST("/ISAPI/Organization/plan/planList","GET","ASM",new String[] {"orgIndexCode","isAllSearch","position","maxKeys","status","condition","orderStr"}), // 获取录像计划列表
    // 录像计划-计划详情列表
    RECORDPLANDETAILLIST("/ISAPI/Plan/recordPlan/planDetailList","GET","ASM",new String[] {"position","maxKeys"}), // 当前实时计划列表
    HISRECORDPLANDETAILLIST("/ISAPI/Plan/hisRecordPlan/planDetailList","GET","ASM",new String[] {"position","maxKeys"}), // 当前历史计划列表
    // 录像计划-下发、清空、计划详情---
    SEND_PLATFORM_PLAN("/ISAPI/Plan/recordPlan/configuration","POST","ASM"), // 实时配置下发
    SEND_PLATFORM_HISPLAN("/ISAPI/Plan/hisRecordPlan/configuration","POST","ASM"), // 历史配置下发
    /**
     * Clearing is done by POST to a /deletion path, not by the DELETE method, and it takes no
     * parameters.
     */
    CLEAR_PLATFORM_PLAN("/ISAPI/Plan/recordPlan/deletion","POST","ASM"), // 清空实时录像计划
    CLEAR_PLATFORM_HISPLAN("/ISAPI/Plan/hisRecordPlan/deletion","POST","ASM"), // 清空历史录像计划
    DETAIL_PLATFORM_PLAN("/ISAPI/Plan/recordPlan/planDetail","GET","ASM",new String[] {"cameraIndexCode"}), // 实时录像计划详情
    DETAIL_PLATFORM_HISPLAN("/ISAPI/Plan/hisRecordPlan/planDetail","GET","ASM",new String[] {"cameraIndexCode"}), // 历史计划详情
    SIMPLE_PLATFORM_PLAN("/ISAPI/Plan/recordPlan/planSimple","GET","ASM",new String[] {"cameraIndexCode"}), // 简略实时计划
    SIMPLE_PLATFORM_HISPLAN("/ISAPI/Plan/hisRecordPlan/planSimple","GET","ASM",new String[] {"cameraIndexCode"}), // 简略历史计划
    CAMERABILITY("/ISAPI/Plan/cameraAbility","GET","ASM",new String[] {"cameraIndexCode","poolID"}), // 获取摄像机录像能力

    // 计划模板
    GET_TEMPLATE_DEVICE("/ISAPI/Plan/planTemplate/configByDevice","POST","ASM"), // 用模板配置到设备
    GET_TEMPLATE_USAGE("/ISAPI/Plan/planTemplate/planTemplateUsage","GET","ASM",new String[] {"templateId"}), // 获取模板使用详情
    LIST_PLAN_TEMPLATE("/ISAPI/Plan/planTemplatePage","GET","ASM",new String[] {"position","maxKeys"}), // 获取计划模板列表
    ONE_PLAN_TEMPLATE("/ISAPI/Plan/planTemplate","GET","ASM",new String[] {"templateId"}), // 获取模板详情
    SAVE_PLAN_TEMPLATE("/ISAPI/Plan/planTemplate/add","POST","ASM"), // 保存计划模板
    UPDATE_PLAN_TEMPLATE("/ISAPI/Plan/planTemplate/configuration","POST","ASM"), // 更新计划模板
    DEL_PLAN_TEMPLATE("/ISAPI/Plan/planTemplate/deletion","POST","ASM"), // 删除计划模板
    NETWORK_ZONE_LIST("/ISAPI/NetworkZone/networkZoneList","GET","ASM"), // 获取服务器记录标识群组列表
    DEVICE_NETWORK_ZONE_LIST("/ISAPI/NetworkZone/deviceNetworkZoneList","GET","ASM", new String[]{"position","maxKeys"}), // 获取设备记录标识群组列表
    /**
     * The semicolon ends the constant list; the fields and constructors follow.
     */
    EDIT_NETWORK_ZONE_LIST("/ISAPI/NetworkZone/deviceNetworkZoneConfig","POST","ASM"); // 下发编辑设备记录标识群组


    /**
     * Path only, with no host or port; the port comes from APIPort by module.
     */
    private String uri;

    /**
     * A plain string such as "GET" or "PUT"; nothing in this enum validates it.
     */
    private String method;

    /**
     * In the constants shown it is "ASM", "COM" or "HA_CREATE", the three labels APIPort maps; any
     * other label maps to "".
     */
    private String module;

    /**
     * Null unless a key-taking constructor ran; the array order is the declaration order, e.g.
     * DEVICE_DELETE gives deviceID then enforce.
     */
    private String[] key;//参数名称

    /**
     * Only the constructor taking a single key name and a boolean sets this; every other
     * constructor leaves it false.
     */
    private boolean isEncrypt = false;

    /**
     * Milliseconds; 30000 (30 s) unless a constructor with an int timeout overrides it.
     */
    private int socketTimeout = 30000;

    /**
     * Leaves key null, isEncrypt false and socketTimeout at 30000.
     */
    API(String uri, String method, String module) {
        this.uri = uri;
        this.method = method;
        this.module = module;
    }

    /**
     * The int is the socket timeout in milliseconds, e.g. 10 * 60 * 1000 = 600000.
     */
    API(String uri, String method, String module,int socketTimeout) {
        this.uri = uri;
        this.method = method;
        this.module = module;
        this.socketTimeout = socketTimeout;
    }

    /**
     * Wraps the single name in a one-element array, so getKey returns the same shape as for
     * multi-key constants.
     */
    API(String uri, String method, String module, String key) {
        this.uri = uri;
        this.method = method;
        this.module = module;
        this.key = new String[]{key};
    }

    /**
     * Stores the given array reference as is; the array literal in each constant declaration
     * becomes the shared key array of that constant.
     */
    API(String uri, String method, String module, String key[]) {
        this.uri = uri;
        this.method = method;
        this.module = module;
        this.key = key;
    }

    API(String uri, String method, String module, String key[],int socketTimeout) {
        this.uri = uri;
        this.method = method;
        this.module = module;
        this.key = key;
        this.socketTimeout = socketTimeout;
    }

    /**
     * The only constructor that can set isEncrypt; the key is again wrapped in a one-element
     * array.
     */
    API(String uri, String method, String module, String key, boolean isEncrypt) {
        this.uri = uri;
        this.method = method;
        this.module = module;
        this.key = new String[]{key};
        this.isEncrypt = isEncrypt;
    }


    /**
     * Milliseconds, as set by the constructor or the 30000 default.
     */
    public int getSocketTimeout() {
        return socketTimeout;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    /**
     * Returns the stored array itself, or null for constants declared without keys; callers must
     * treat it as read-only, because a change would affect every later use of the constant.
     */
    public String[] getKey() {
        return key;
    }

    public String getUri() {
        return uri;
    }

    public String getMethod() {
        return method;
    }

    /**
     * This label is what APIPort.getPort takes to pick the port.
     */
    public String getModule() {
        return module;
    }
}
