/*
 * A Spring component that calls the storage service on behalf of named users. It signs requests
 * with per-user AK/SK pairs cached in a static ConcurrentHashMap shared by every instance. At
 * startup run() calls initAKSK(), which reads the admin row from UserMapper, decodes its stored
 * password and exchanges it for keys through getAKSK(userName, pwd). The exeForBean and exeForList
 * overloads fill in missing arguments (the sac.ip address, admin's cached keys, a 2000 ms connect
 * timeout and the API's own socket timeout), run the inherited exe() and wrap the body with an OK
 * flag.
 */
package com.belsatia.platform.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsatia.common.tool.ParamBuilder;
import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.common.tool.ToolSecurityAES;
import com.belsatia.platform.dao.UserMapper;
import com.belsatia.platform.model.User;
import com.belsatia.platform.pStor.AKSK;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/***
 * sac-Web客户端
 *
 */
@Component
public class SacHttpClient extends StorHttp implements ApplicationRunner{
    private static Logger log = LoggerFactory.getLogger(SacHttpClient.class);

    @Autowired
    public UserMapper userMapper;

    /**
     * Every overload that takes no ip uses this address, and so does the key exchange; the sac.ip
     * property overrides the loopback default.
     */
    @Value("${sac.ip:127.0.0.1}")
    private String DEFAULT_IP;

    @Autowired
    private APIPort apiPort;

    /**
     * 初始化用户admin
     **/
    public static final String DEFUALT_USER = "admin";

    /**
     * 初始化密码
     **/
    public static final String DEFUALT_PWD = "<DEFAULT_PASSWORD>";

    /**
     * 连接超时
     **/
    private static final int DEFAULT_TIMEOUT = 2000;

    /**
     * socket超时
     */
    public static final int DEFAULT_SOCKETTIMEOUT = 3000;
    public static final int SOCKETTIMEOUT_10S = 10000;
    public static final int SOCKETTIMEOUT_6S = 6000;
    /**
     * 3 min is 180000 ms; SOCKETTIMEOUT_10M is 600000 ms.
     */
    public static final int SOCKETTIMEOUT_3M = 3*60*1000;
    public static final int SOCKETTIMEOUT_10M = 10*60*1000;

    /**
     * 缓存AKSK getAKSKOrNull()后，多个用户
     **/
    private static final Map<String,AKSK> akskMap= new ConcurrentHashMap<>();

    /**
     * 默认用户admin执行接口
     * @param api
     * @return
     */
    public RetBean exeForBean(API api){
        // Admin keys are read straight from the cache with no lazy load. Before a successful
        // initAKSK the value is null, and the request goes out with an empty Authorization header.
        return exeForBean(DEFAULT_IP, api, null,akskMap.get(DEFUALT_USER),DEFAULT_TIMEOUT,api.getSocketTimeout());
    }

    /**
     * 默认用户admin执行接口
     * @param api
     * @param param
     * @return
     */
    public RetBean exeForBean(API api,Map param){
        return exeForBean(DEFAULT_IP, api, param, akskMap.get(DEFUALT_USER),DEFAULT_TIMEOUT,api.getSocketTimeout());
    }

    /**
     * 默认用户admin执行接口
     * @param api
     * @param param
     * @param timeOut socket超时
     * @return
     */
    public RetBean exeForBean(API api, Map param, int timeOut){
        // Here timeOut is the socket timeout; the connect timeout stays at DEFAULT_TIMEOUT.
        return exeForBean(DEFAULT_IP,api,param, akskMap.get(DEFUALT_USER),DEFAULT_TIMEOUT,timeOut);
    }

    /**
     * 执行接口
     * @param api
     * @param param
     * @param aksk
     * @return
     */
    public RetBean exeForBean(API api,Map param,AKSK aksk){
        return exeForBean(DEFAULT_IP, api, param, aksk,DEFAULT_TIMEOUT,api.getSocketTimeout());
    }

    /**
     * 执行接口
     * @param api
     * @param param
     * @param aksk
     * @param timeOut 连接超时
     * @return
     */
    public RetBean exeForBean(API api,Map param,AKSK aksk,int timeOut){
        // Unlike the three-argument variant, timeOut here is the connect timeout.
        return exeForBean(DEFAULT_IP,api,param, aksk,timeOut,api.getSocketTimeout());
    }

    /**
     * 执行接口
     * @param ip
     * @param api
     * @param param
     * @return
     */
    public RetBean exeForBean(String ip, API api, Map param){
        return exeForBean(ip,api,param, akskMap.get(DEFUALT_USER),DEFAULT_TIMEOUT,api.getSocketTimeout());
    }

    /**
     * 执行接口
     * @param ip
     * @param api
     * @param param
     * @param aksk
     * @return
     */
    public RetBean exeForBean(String ip, API api, Map param, AKSK aksk){
        return exeForBean(ip,api,param, aksk,DEFAULT_TIMEOUT,api.getSocketTimeout());
    }

    /**
     * 执行接口
     * @param ip
     * @param api
     * @param param
     * @param aksk
     * @param timeOut 超时
     * @param socketTimeout socket超时
     * @return
     */
    public RetBean exeForBean(String ip, API api, Map param, AKSK aksk, int timeOut, int socketTimeout){
        // A null HttpResult is passed back as null, so callers must check for null before isOK().
        // Otherwise the flag is true exactly when the result is not abnormal.
        ToolHttpClient.HttpResult hr = exe(ip,api,param, aksk,timeOut,socketTimeout);
        if(hr == null)
        {
            return null;
        }
        return new RetBean(hr.getResult(),!hr.isAbnomal());
    }

    /**
     * 默认用户admin执行接口
     * @param api
     * @return
     */
    public RetList exeForList(API api){
        return exeForList(DEFAULT_IP,api,null, akskMap.get(DEFUALT_USER),DEFAULT_TIMEOUT,api.getSocketTimeout());
    }

    /**
     * 默认用户admin执行接口
     * @param api
     * @param param
     * @return
     */
    public RetList exeForList(API api,Map param){
        return exeForList(DEFAULT_IP, api, param, akskMap.get(DEFUALT_USER),DEFAULT_TIMEOUT,api.getSocketTimeout());
    }

    /**
     * 默认用户admin执行接口
     * @param api
     * @param param
     * @param aksk
     * @return
     */
    public RetList exeForList(API api,Map param,AKSK aksk){
        return exeForList(DEFAULT_IP, api, param, aksk,DEFAULT_TIMEOUT,api.getSocketTimeout());
    }

    /**
     * 默认用户admin执行接口
     * @param api
     * @param param
     * @param aksk
     * @param timeOut 连接超时
     * @return
     */
    public RetList exeForList(API api,Map param,AKSK aksk,int timeOut){
        return exeForList(DEFAULT_IP, api, param, aksk,timeOut,api.getSocketTimeout());
    }

    /**
     * 默认用户admin执行接口
     * @param api
     * @param param
     * @param aksk
     * @param timeOut 连接超时
     * @param socketTimeout socket超时
     * @return
     */
    public RetList exeForList(API api,Map param,AKSK aksk,int timeOut,int socketTimeout){
        return exeForList(DEFAULT_IP, api, param, aksk,timeOut,socketTimeout);
    }

    /**
     * 执行接口
     * @param ip
     * @param api
     * @param param
     * @param aksk
     * @param timeOut 连接超时
     * @param socketTimeout socket超时
     * @return
     */
    public RetList exeForList(String ip, API api, Map param, AKSK aksk, int timeOut, int socketTimeout) {
        ToolHttpClient.HttpResult hr = exe(ip,api,param, aksk,timeOut,socketTimeout);
        if(hr == null)
        {
            return null;
        }
        // Body text that does not parse as a JSON object leaves the list empty but keeps the flag
        // from the transport result.
        return new RetList(hr.getResult(),!hr.isAbnomal());
    }

    /**
     * 默认用户admin执行接口
     * @param req
     * @return
     */
    public boolean valSignature(HttpServletRequest req){
        // Checks against admin's cached keys; when none are cached, StorHttp.valSignature rejects
        // the request.
        return this.valSignature(akskMap.get(DEFUALT_USER),req);
    }

    /**
     * 获取 getAK,getSK,可能是空，使用get(String userName)多用户
     * @return
     */
    public AKSK getAKSKOrNull(){
        // The lazy path is for admin only. On a cache miss it loads the user row, decodes the
        // stored password and runs the key exchange, then rereads the map. The map is still null
        // if the row is missing or the exchange failed.
        AKSK aksk = akskMap.get(DEFUALT_USER);
        if(aksk == null){
            //数据库取userName
            User user = userMapper.selectByUserName(DEFUALT_USER);
            if(user !=null){
                String password = ToolSecurityAES.decode(user.getEncode());
                //初始化AK,SK并存入Map
                initAKSK(user.getUsername(),password);
            }
            return akskMap.get(DEFUALT_USER);
        }
        return aksk;
    }

    /**
     * 获取 getAK,getSK,可能是空，使用get()默认一个用户admin
     * @param
     * @return
     */
    public AKSK getAKSKOrNull(String userName){
        // Other users get no lazy load, and ConcurrentHashMap throws NullPointerException for a
        // null userName.
        return akskMap.get(userName);
    }

    /**
     * 是否已经存在 getAK,getSK
     * @param userName
     * @return
     */
    public boolean hasAKSK(String userName){
        AKSK aksk = akskMap.get(userName);
        if(aksk == null){
            return false;
        }
        return true;
    }

    /**
     * 初始化用户admin
     * @return
     */
    public RetBean initAKSK(){
        // Returns null, not a failed RetBean, when no admin row exists.
        RetBean rb=null;
        //数据库取userName
        User user = userMapper.selectByUserName(DEFUALT_USER);
        if(user !=null){
            //解密userPwd
            String password = ToolSecurityAES.decode(user.getEncode());
            //初始化AK,SK并存入Map
            rb=initAKSK(user.getUsername(),password);
        }
        return rb;
    }

    /**
     * 初始化用户
     * @param userName
     * @param password
     * @return
     */
    public RetBean initAKSK(String userName,String password){
        RetBean rb = getAKSK(userName,password);
        // getAKSK returns a RetBean on every return path, so rb is not checked for null here.
        if(rb.isOK()){
            log.info("SACHttp init {} AKSK success.",userName);
        }else{
            log.error("SACHttp init {} AKSK fail.",userName);
        }
        return rb;
    }

    /**
     * 重置用户
     * @param userName
     * @param pwd
     * @return
     */
    public RetBean resetAKSK(String userName, String pwd){
        // Without cached keys there is no old pair to sign the reset with, so it only fetches keys
        // with the given password.
        AKSK aksk = akskMap.get(userName);
        if(aksk ==null){
            return getAKSK(userName,pwd);
        }
        //获取好AK、SK 之后，使用之前的AK ,SK进行加密
        ParamBuilder userParam = ParamBuilder.create()
                .putMust("userName", userName)
                //pwd单独MD5后 老sk加密
                .putMust("password", AESSO.encryptBase64(ToolMD5.encrypt(pwd),aksk.getSK()));
        //使用老的ak,sk设置后重置
        RetBean rb = this.exeForBean(API.USERKEY_RESET, userParam.getData(), aksk);
        // Null means there was no HTTP result at all. After a successful reset, the new password
        // is used to fetch and cache fresh keys. The refetch result is discarded, and the reset
        // response is what is returned.
        if(rb != null && rb.isOK()){
            log.info("SACHttp reset {} AKSK success.",userName);
            getAKSK(userName,pwd);
        }else{
            log.error("SACHttp reset {} AKSK fail.",userName);
        }
        return rb;
    }

    /**
     * get AK/SK 通用，默认返回 admin的AK/SK
     *
     * @return
     */
    public RetBean getAKSK() {
        // Uses the fixed default password constant, not the password stored for admin in the
        // database.
        return getAKSK(DEFUALT_USER,DEFUALT_PWD);
    }

    /**
     * get AK/SK 通用 多用户
     *
     * @param userName
     * @param pwd
     * @return
     */
    public RetBean getAKSK(String userName, String pwd) {
        String pwdMD5 = ToolMD5.encrypt(pwd);
        String now = ToolDateTime.getGMTNNow();
        Map<String, Object> keyMap = null;
        String authorization = null;
        byte[] privateKeyBytes = new byte[0];
        try {
            keyMap = ToolRSA.initKey();
            byte[] publicKeyBytes = ToolRSA.getPublicKey(keyMap);
            privateKeyBytes = ToolRSA.getPrivateKey(keyMap);

            String publicKeyStr = Base64.encodeBase64String(publicKeyBytes);
            String privateKeyStr = Base64.encodeBase64String(privateKeyBytes);

            // Authorization takes the form "storage <base64 public key>:<signature>", where the
            // signature covers the base64 public key and the password hash joined by '|'. Any
            // failure here is only logged, and the request below is still sent.
            authorization = "storage " + publicKeyStr + ":" + ToolRSA.signature(privateKeyStr, publicKeyStr + "|" + pwdMD5);
        }catch (Exception e) {
            log.error("get AK/SK error.", e);
        }

        Header[] headers  = new BasicHeader[] {
                new BasicHeader("Authorization", authorization),
                new BasicHeader("Date", now),
                new BasicHeader("Content-Type", "text/json"),
                new BasicHeader("Content-Length", "0"),
                new BasicHeader("Connection", "close")
        };

        StringBuilder sb = new StringBuilder();
        // The URL is built here rather than through exe(), so this request carries the public-key
        // Authorization above instead of an AK/SK signature.
        sb.append("http://").append(DEFAULT_IP).append(":")
                .append(apiPort.getPort(API.USERKEY.getModule())).
                append(API.USERKEY.getUri())
                .append("?userName=")
                .append(userName);

        ToolHttpClient.HttpResult hr=ToolHttpClient.get(sb.toString(),headers,DEFAULT_TIMEOUT,DEFAULT_SOCKETTIMEOUT);
        log.info("aksk info GET:{},status:{}",sb.toString(),hr==null ? "":hr.getStatus());
        // Null and abnormal results both return OK=false without touching the cache; an abnormal
        // result keeps its body for the caller.
        if(null == hr){
            return new RetBean("",false);
        }
        if(hr.isAbnomal()){
            return new RetBean(hr.getResult(),false);
        }
        // The response must hold base64 fields ak and sk, decryptable with the private key created
        // in this same call. That key pair is made anew on every call.
        JSONObject jb = JSON.parseObject(hr.getResult());
        String ak = null;
        try {
            ak = new String(ToolRSA.decryptByPrivateKey(Base64.decodeBase64(jb.getString("ak")), privateKeyBytes),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sk = null;
        try {
            sk = new String(ToolRSA.decryptByPrivateKey(Base64.decodeBase64(jb.getString("sk")), privateKeyBytes),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AKSK aksk = new AKSK(ak,sk);
        // put overwrites any earlier pair for this user, so a successful fetch always replaces the
        // cached keys.
        akskMap.put(userName,aksk);
        // The returned object holds the raw response, with ak and sk still encrypted; the
        // decrypted pair lives only in the cache.
        return new RetBean(jb,true);
    }

    /**
     * 分页
     * @param api
     * @param key
     * @return
     */
    public List<JSONObject> getPageList(API api, String key, String id){
        ParamBuilder poolParam = ParamBuilder.create();
        List<JSONObject> listTotal = new ArrayList();
        RetList rl = null;
        String marker = null;
        // Makes at most 100 requests, each asking for 100 items. After each page the marker
        // becomes the id field of the page's last item, e.g. ids 1..100 on page one make the next
        // request send marker=100.
        for(int index = 0;index<100;index++) {
            poolParam.putOptional("marker", marker).putMust("maxKeys", 100);
            rl = this.exeForList(api, poolParam.getData());
            //如果不正确，退出
            if(rl == null || !rl.isOK()){
                // A failed page ends the loop and returns whatever earlier pages gathered, not an
                // error.
                break;
            }
            String tmp = rl.getString(key);
            if(tmp != null && tmp.length() != 0){
                // The array is read back from its string form. An absent or empty field adds
                // nothing and leaves the marker unchanged.
                JSONArray jsonArr = JSON.parseArray(tmp);
                int j = jsonArr.size();
                for(int i = 0; i < j; i++){
                    JSONObject json = jsonArr.getJSONObject(i);
                    marker = json.getString(id);
                    listTotal.add(json);
                }
            }
            // getBooleanValue gives false for a missing isTruncated, so a reply without that field
            // ends paging.
            if(!rl.getBooleanValue("isTruncated")){
                break;
            }
        }
        return listTotal;
    }
    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Runs once after the Spring context starts. If it fails, the admin-default overloads keep
        // sending null keys until a caller triggers getAKSKOrNull() or initAKSK().
        initAKSK();
    }
}
