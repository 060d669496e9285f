/*
 * Catalogues remote storage REST operations as enum constants, each binding a request path, an
 * HTTP method, a module code, optional parameter key names, an encryption flag and a socket
 * timeout. Callers read a constant's path and method, resolve its port from the module code with
 * getPort, and use getKey, isEncrypt and getSocketTimeout to shape the request; is maps a path
 * back to its constant. The constructors differ only in which optional fields they fill, so a
 * field a constructor skips keeps its initializer value: key null, isEncrypt false, timeout 10000.
 */
package com.belsatia.platform.pStor;

public enum  PStor {

    /**
     * Three-argument constants leave key null, isEncrypt false and the timeout at 10000; several
     * paths appear twice, once per HTTP method, as with SYS_CONFIGURE_GET and SYS_CONFIGURE_PUT.
     */
    USERKEY("/HikCStor/System/userKey","GET","CVM"),
    /**
     * The trailing true selects the only constructor that sets isEncrypt; this constant and
     * MODIFYPWD are the only ones passing it, each wrapping the single key userName into a
     * one-element array.
     */
    RESETUSERKEY("/HikCStor/System/resetUserKey","PUT","CVM","userName",true),
    MODIFYPWD("/HikCStor/System/modifyPwd","PUT","CVM","userName",true),
    CLUSTERRESOURCE("/HikCStor/System/clusterResource","GET","CVM"),
    SYS_CONFIGURE_GET("/HikCStor/System/configure","GET","CVM"),
    SYS_CONFIGURE_PUT("/HikCStor/System/configure","PUT","CVM"),
    /**
     * A bare int selects the timeout constructor, so 6*1000 gives 6000 in place of the default
     * 10000 while key stays null.
     */
    CREATEPOOL("/HikCStor/System/createPool","POST","CVM",6*1000),
    POOLMODIFY("/HikCStor/System/poolModify","PUT","CVM","poolID"),
    /**
     * An inline String[] selects the array-key constructor, which stores the given array as it is
     * instead of wrapping a single string.
     */
    POOLINFO("/HikCStor/System/poolInfo","GET","CVM",new String[]{"poolID"}),
    POOLLIST("/HikCStor/System/poolInfoList","GET","CVM"),
    POOL("/HikCStor/System/pool","DELETE","CVM"),
    STORAGEDEVICELIST("/HikCStor/System/storageDeviceList","GET","CVM"),
    FORMATSTORAGESPACE("/HikCStor/System/formatStorageSpace","POST","CVM"),
    REFORMATSTORAGESPACE("/HikCStor/System/reFormatStorageSpace","POST","CVM"),
    STORAGESPACELIST("/HikCStor/System/storageSpaceList","GET","CVM"),
    STORAGESPACE_DELETE("/HikCStor/System/storageSpace","DELETE","CVM"),
    RECOVERYSPACE("/HikCStor/System/recoverySpace","PUT","CVM"),
    DOMAINLIST("/HikCStor/System/domainList","GET","CVM",new String[]{"marker","maxKeys"}),
    IPTABLE("/HikCStor/System/IPTable","GET","CVM"),
    SETIPTABLE("/HikCStor/System/IPTable","PUT","CVM"),
    IPSEGMENT("/HikCStor/System/IPSegment","GET","CVM"),
    SETIPSEGMENT("/HikCStor/System/IPSegment","PUT","CVM"),
    TIMEINFO("/HikCStor/System/dayTimeInfo","GET","CVM"),
    TIMEINFO_PUT("/HikCStor/System/dayTimeInfo","PUT","CVM"),
    MAXPOOLSIZEINDOMAIN("/HikCStor/System/maxPoolSizeInDomain","GET","CVM",new String[]{"domainID"}),
    MAXMODIFYPOOLSIZE("/HikCStor/System/maxModifyPoolSize","GET","CVM"),

    QUERYSEGMENT("/HikCStor/System/querySegment","GET","CVM",10*1000),

    LICENSE_GET("/HikCStor/System/license","GET","CVM"),
    LICENSE_PUT("/HikCStor/System/license","PUT","CVM"),
    LICENSECODE_GET("/HikCStor/System/machineCode","GET","CVM"),

    DISKLIST("/HikCStor/Storage/diskList","GET","CVS",6*1000),

    TIMECHECK("/HikCStor/Common/timeCheck","PUT","COM"),
    CHECKDBBACKUP("/HikCStor/Common/checkDBBackup","PUT","COM",10*60*1000),
    /**
     * Combines a key array and a timeout through the five-argument constructor: key {"path"} and
     * 10*60*1000 = 600000.
     */
    RECOVERYDB("/HikCStor/Common/recoveryDB","PUT","COM",new String[]{"path"},10*60*1000),
    NETCARDLIST("/HikCStor/Common/netcardList","GET","COM"),
    CURRENTNETCARD("/HikCStor/Common/currentNetcard","GET","COM"),
    NETCARDIP("/HikCStor/Common/netcardIP","PUT","COM","IP"),

    DIR_CREATE("/HikCStor/Storage/dir","POST","CVS",6*1000),
    DIR_RENAME("/HikCStor/Storage/dir/rename","PUT","CVS",new String[]{"oldName", "newName"}),
    DIR_DELETE("/HikCStor/Storage/dir","DELETE","CVS",10*60*1000),

    NAS_List("/HikCStor/Storage/NAS","GET","CVS",6*1000),
    NAS_Add("/HikCStor/Storage/NAS","POST","CVS",10*1000),
    NAS_Delete("/HikCStor/Storage/NAS","DELETE","CVS",6*1000),


    RECORDPLANBYNAME("/HikCStor/PlanMgr/recordPlanByName","GET","CPM",10*1000),
    RECORDPLANBYIP("/HikCStor/PlanMgr/recordPlanByIP","GET","CPM",10*1000),
    RECORDPLANLIST("/HikCStor/PlanMgr/recordPlan/list","GET","CPM",10*1000),
    HISRECORDPLANBYNAME("/HikCStor/PlanMgr/hisRecordPlanByName","GET","CPM",10*1000),
    HISRECORDPLANBYIP("/HikCStor/PlanMgr/hisRecordPlanByIP","GET","CPM",10*1000),
    HISRECORDPLAN_LIST("/HikCStor/PlanMgr/hisRecordPlan/list","GET","CPM",10*1000),

    TIMERANGE("/HikCStor/PlanMgr/recordPlan/timeRange","GET","CPM"),

    HISRECORDPLAN_TIMERANGE("/HikCStor/PlanMgr/hisRecordPlan/timeRange","GET","CPM"),

    REPLENISHTIMERANGE("/HikCStor/PlanMgr/hisRecordPlan/replenishTimeRange","GET","CPM"),

    PlanMgr_CONFIGURE_PUT("/HikCStor/PlanMgr/configure","PUT","CPM"),
    PlanMgr_configure_GET("/HikCStor/PlanMgr/configure","GET","CPM"),

    ANR_PUT("/HikCStor/PlanMgr/ANR","PUT","CPM","enable"),
    ANR_GET("/HikCStor/PlanMgr/ANR","GET","CPM"),
    CVA_LIST("/HikCStor/PlanMgr/CVA/list","GET","CPM"),
    STREAMIDENTIFY_GET("/HikCStor/PlanMgr/streamIdentify","GET","CPM"),
    STREAMIDENTIFY_PUT("/HikCStor/PlanMgr/streamIdentify","PUT","CPM"),

    KMSPoolID_PUT("/HikCStor/System/KMSPoolID","PUT","CVMCDP"),
    KMSPoolID_GET("/HikCStor/System/KMSPoolID","GET","CVMCDP"),
    PSSPoolID_PUT("/HikCStor/System/PSSPoolID","PUT","CVMCDP"),
    PSSPoolID_GET("/HikCStor/System/PSSPoolID","GET","CVMCDP"),
    CLOUD_ABILITY("/HikCStor/Ability","GET","CVMCDP"),

    /**
     * These authorization and activation calls all pass 6*1000000, giving 6000000, the largest
     * timeout in the enum.
     */
    AUTHORIZATION("/HikCStor/System/authorization","GET","CVM",6*1000000),
    AUTHORIZATIONLIST("/HikCStor/System/authorization/list","GET","CVM",6*1000000),
    ACTIVEONLINE("/HikCStor/System/activeOnline","POST","CVM",6*1000000),
    DEACTIVEONLINE("/HikCStor/System/deactiveOnline","POST","CVM",6*1000000),

    ACTIVEOFFLINEREQUEST("/HikCStor/System/activeOfflineRequest","POST","CVM",6*1000000),
    ACTIVEOFFLINERESPONSE("/HikCStor/System/activeOffline","POST","CVM",6*1000000),

    DEACTIVEOFFLINEREQUSET("/HikCStor/System/deactiveOfflineRequset","POST","CVM",6*1000000),
    DEACTIVEOFFLINERESPONSE("/HikCStor/System/deactiveOffline","POST","CVM",6*1000000),



//MDS
    CREATEBBUCKET("/HikCStor/System/createBucket","POST","MDS"),
    /**
     * This group resolves to its own port through getPort; none of these constants sets a key,
     * timeout or encryption flag.
     */
    DELETEBUCKET("/HikCStor/System/bucket","DELETE","MDS"),
    BUCKETMODIFY("/HikCStor/System/bucketModify","POST","MDS"),
    BUCKETINFOLIST("/HikCStor/System/bucketInfoList","GET","MDS"),


    ChannelCoverCycleList("/HikCStor/System/channelCoverCycleList","GET","CVM",15*1000),
    /**
     * The lone semicolon ends the constant list so the fields and constructors can follow.
     */
    ;


    private  String uri;

    private  String method;

    /**
     * Parameter names for the request: null for constants built without a key argument, a
     * one-element array for the single-String constructors.
     */
    private  String [] key;

    private String module;

    /**
     * True only when the String-and-boolean constructor is called with true.
     */
    private boolean isEncrypt = false;

    /**
     * Kept by every constructor without an int argument; the two int-taking constructors overwrite
     * it.
     */
    private int socketTimeout = 10*1000;

    PStor(String uri, String method,String module)
    {
        this.uri = uri;

        this.method = method;

        this.module = module;
    }

    PStor(String uri, String method,String module,int socketTimeout)
    {
        this.uri = uri;

        this.method = method;

        this.module = module;

        this.socketTimeout = socketTimeout;
    }

    PStor(String uri, String method,String module,String key)
    {
        this.uri = uri;

        this.method = method;

        this.module = module;

        this.key = new String[]{key};
    }

    PStor(String uri, String method,String module,String [] key)
    {
        this.uri = uri;

        this.method = method;

        this.module = module;

        this.key = key;
    }

    PStor(String uri, String method,String module,String [] key,int socketTimeout)
    {
        this.uri = uri;

        this.method = method;

        this.module = module;

        this.key = key;

        this.socketTimeout = socketTimeout;
    }

    PStor(String uri, String method,String module,String key,boolean isEncrypt)
    {
        this.uri = uri;

        this.method = method;

        this.module = module;

        this.key = new String[]{key};

        this.isEncrypt = isEncrypt;

    }

    public int getSocketTimeout()
    {
        return socketTimeout;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    /**
     * Returns the stored array itself, so a change to its elements is seen by every later caller
     * of the same constant.
     */
    public String [] getKey() {
        return key;
    }

    public String getUri() {
        return uri;
    }

    public String getMethod() {
        return method;
    }

    public String getModule() {
        return module;
    }

    /**
     * Matches the module code exactly, so "CVMCDP" never falls into the "CVM" branch; every module
     * used by the constants has a branch, and an unmatched code yields the empty string. Example:
     * DISKLIST has module CVS and gets "6048".
     */
    public String getPort() {
        if("CVM".equals(module)){
            return "6032";
        }
        if("MDS".equals(module)){
            return "6201";
        }
        else if("CVS".equals(module)){
            return "6048";
        }else if("CPM".equals(module)){
            return "6063";
        }else if("COM".equals(module)){
            return "6064";
        }else if("CVMCDP".equals(module)){
            return "6011";
        }
        return "";
    }

    /**
     * Scans values() in declaration order and returns the first constant whose path equals uri, or
     * null if none does. Where two constants share a path the earlier one wins, so the configure
     * path resolves to SYS_CONFIGURE_GET. uri must be non-null because equals is called on it.
     */
    public static PStor is(String uri)
    {
        PStor[] PStors = PStor.values();

        for(int i=0;i<PStors.length;i++)
        {
            if(uri.equals(PStors[i].getUri()))
                return PStors[i];
        }
        return null;
    }


}
