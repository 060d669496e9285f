/*
 * Shared base for web controllers that gives subclasses per-request context, localized messages,
 * uniform Render response envelopes, audit logging and a common exception handler. Request context
 * lives in a thread-local RequestParam, which must be set for the current thread before getParam,
 * getData, spInit or logBusiness is used. When no context is set, the language and user accessors
 * fall back to configuration or null. Message text comes from ToolI18n properties keyed by
 * language and may be rendered as Beetl templates. The same rendering feeds both client responses
 * and bilingual database log rows.
 */
package com.belsatia.platform.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.pagehelper.PageHelper;
import com.belsatia.common.constant.ErrorCode;
import com.belsatia.common.exception.BaseException;
import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.common.tool.ToolI18n;
import com.belsatia.common.tool.ToolRandoms;
import com.belsatia.common.tool.ToolRegex;
import com.belsatia.common.tool.ToolSpring;
import com.belsatia.common.tool.ToolWeb;
import com.belsatia.platform.api.RetBean;
import com.belsatia.platform.api.SacHttpClient;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.dto.RenderLogin;
import com.belsatia.platform.dto.RequestParam;
import com.belsatia.platform.model.BusLog;
import com.belsatia.platform.model.Log;
import com.belsatia.platform.model.User;
import com.belsatia.platform.service.LogService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import log.HikBusLog;
import log.business.BusLogEntity;

import org.beetl.core.BeetlKit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * @Description : controller基类
 */
public abstract class BaseController {

    private final static Logger logger = LoggerFactory.getLogger(BaseController.class);

    /**
     * Holds the context of the request the current thread is serving; because the field is static,
     * all controller subclasses share it.
     */
    public static final ThreadLocal<RequestParam> _requestParam = new ThreadLocal<RequestParam>();

    public static RequestParam getParam() {
        return _requestParam.get();
    }

    public static Map<?, ?> getData() {
        // Dereferences the thread-local value directly, so a RequestParam must be set for the
        // current thread.
        return _requestParam.get().getData();
    }

    /**
     * Parses the raw request body with the Spring objectMapper bean only when the Content-Type
     * contains json. It returns null for any other content type, for an empty body, or for a body
     * that fails to parse.
     */
    public Map<String, Object> getData(HttpServletRequest request) {
        Map<String, Object> map = null;
        ObjectMapper om = (ObjectMapper) ToolSpring.getBean("objectMapper");
        String contentType = request.getContentType();
        if (contentType != null && contentType.contains("json")) {
            String input = ToolWeb.requestStream(request);
            if (!StringUtils.isEmpty(input)) {
                try {
                    map = om.readValue(input, Map.class);
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    /**
     * Uses the current request's language when context exists, otherwise the run.language
     * configuration value, so code outside a request still gets a default.
     */
    public static String getLanguage() {
        if (_requestParam.get() != null) {
            return _requestParam.get().getLanguage();
        }
        return ToolSpring.getConfig("run.language");
    }

    public static void setLanguage(String lang) {
        if (_requestParam.get() != null) {
            _requestParam.get().setLanguage(lang);
        }
    }

    public static User getUser() {
        if (_requestParam.get() != null) {
            return _requestParam.get().getUser();
        }
        return null;
    }

    /**
     * Null when there is no request context or no user on it.
     */
    public static String getUserId() {
        User user = getUser();
        if (user != null) {
            return user.getId();
        }
        return null;
    }

    /**
     * 校验字段
     */
    public boolean validate(String regex, String content) {
        return ToolRegex.validateRegex(regex, content);
    }

    /**
     * 存储过程统一入口
     */
    protected void spInit(HttpServletRequest request, Map<String, Object> param) {
        // Puts the language, the current user id and the paging values into the caller's
        // stored-procedure parameters, then calls PageHelper.startPage. PageHelper applies that
        // paging to the next query run on this thread, so that query must follow this call.
        param.put("language", getLanguage());
        param.put("cUserId", getUserId());
        int pageNum = getParam().getPageNum();
        int pageSize = getParam().getPageSize();
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        PageHelper.startPage(pageNum, pageSize);
    }

    /**
     * 多语言返回
     */
    protected String i18n(String key) {
        return i18n(getLanguage(), key);
    }

    /**
     * 多语言返回
     */
    protected String i18n(String key, Map<String, Object> params) {
        return render(getLanguage(), key, params);
    }

    /**
     * 多语言返回
     */
    protected String i18n(String language, String key) {
        return ToolI18n.getProp(language, key);
    }

    /**
     * 模板渲染
     */
    protected String render(String templateKey) {
        Map<String, Object> param = new HashMap<>();
        return render(getLanguage(), templateKey, param);
    }

    /**
     * 模板渲染
     */
    protected String render(String templateKey, Map<String, Object> param) {
        return render(getLanguage(), templateKey, param);
    }

    /**
     * @Title : render
     * @Description : 模板渲染
     */
    private String render(String language, String templateKey, Map<String, Object> param) {
        // Looks up the key's template in the given language and renders it with Beetl against
        // param. If param carries a non-empty errorCode, that code's own template is rendered and
        // appended: main text D and code text C give D + stop + error label + semicolon + C +
        // stop. All three joining pieces are looked up in the same language.
        String template = i18n(language, templateKey);
        // 渲染data
        String data = BeetlKit.render(template, param);
        if (null != param && param.containsKey("errorCode")) {
            String errorCode = (String) param.get("errorCode");
            if (!StringUtils.isEmpty(errorCode)) {
                String code_tpl = i18n(language, errorCode);
                String code_result = BeetlKit.render(code_tpl, param);
                String error = i18n(language, "platform.error");
                String semicolon = i18n(language, "platform.symbol.semicolon");
                String stop = i18n(language, "platform.symbol.stop");
                StringBuilder sb = new StringBuilder();
                sb.append(data).append(stop).append(error).append(semicolon).append(code_result).append(stop);
                data = sb.toString();
            }
        }
        return data;
    }

    /**
     * 日志
     */
    protected void logBusiness(HttpServletRequest request, BusLog busLog) {
        // Builds a business-log entity from fixed component, service and terminal values plus the
        // caller's action details, then hands it to HikBusLog. The user id is read from the
        // thread's RequestParam.
        String ip = ToolWeb.getIpAddr(request);

        BusLogEntity entity = new BusLogEntity();
        entity.setOperationTime(new Date());
        entity.setAction(busLog.getAction());
        entity.setComponentId("sac");
        entity.setServiceId("webapp");
        entity.setUserId(getParam().getUserId());
        entity.setTerminalType("0");
        entity.setIp(ip);
        entity.setModuleId(busLog.getModuleId());
        entity.setResult(busLog.getResult() + "");
        entity.setActionMultiLang(1);
        entity.setActionMessageId(busLog.getActionMessageId());
        entity.setActionDetail(busLog.getActionDetail());

        HikBusLog.log(entity);
    }

    @Autowired
    protected LogService logService;

    /**
     * 日志
     */
    protected Log log(HttpServletRequest request) {
        // Fills the fields common to every audit row: a random UUID, the current timestamp, the
        // client IP, the Host header recorded as the server address, the URL with its query
        // string, and the current language.
        String url = ToolWeb.getRequestURIWithParam(request);
        String ip = ToolWeb.getIpAddr(request);
        String host = request.getHeader("Host");
        Log log = new Log();
        log.setId(ToolRandoms.getUUID());
        log.setCreateTime(ToolDateTime.getTimestamp());
        log.setClientIp(ip);
        log.setServerIp(host);
        log.setUrl(url);
        log.setLanguage(getLanguage());
        // Falls back to the user id admin when no request context is set.
        log.setUserId(getParam() == null ? "admin" : getParam().getUserId());
        return log;
    }

    /**
     * 日志
     */
    protected void log(HttpServletRequest request, String tplKey) {
        // Saves the raw message text in both Chinese and English, so the row can be shown in
        // either language whatever the request's own language.
        Log log = log(request);
        String tpl_zh_cn = i18n("zh_CN", tplKey);
        String tpl_en_us = i18n("en_US", tplKey);
        log.setDescribeZhCn(tpl_zh_cn);
        log.setDescribeEnUs(tpl_en_us);
        log.setTplKey(tplKey);
        logService.getLogMapper().insert(log);
    }

    /**
     * 日志
     */
    protected void log(HttpServletRequest request, String tplKey, Map<String, Object> param) {
        Log log = log(request);

        // Renders the template in both languages with the same parameters, including any errorCode
        // suffix. The parameters are also kept as JSON, but only when the map is non-empty.
        String describe_zh_cn = render("zh_CN", tplKey, param);
        String describe_en_us = render("en_US", tplKey, param);
        log.setDescribeZhCn(describe_zh_cn);
        log.setDescribeEnUs(describe_en_us);
        log.setTplKey(tplKey);
        if (null != param && param.size() > 0) {
            log.setParam(JSON.toJSONString(param));
        }
        logService.getLogMapper().insert(log);
    }

    /**
     * 渲染retBean，无需弹框
     */
    protected Render renderRetBeanNoAlert(RetBean retBean) {
        Render render = new Render();
        render.setStatus(retBean.isOK());
        render.setData(retBean);
        return render;
    }

    /**
     * 渲染retBean
     */
    protected Render renderRetBean(RetBean retBean) {
        // A null RetBean becomes a failed result with no alert and no data.
        if (retBean == null) {
            return error(false, null);
        }
        return renderRetBean(retBean, retBean);
    }

    /**
     * 渲染retBean
     */
    protected Render renderRetBean(RetBean retBean, Object data) {
        // On success the caller's data is returned unchanged; on failure the error code is
        // translated to message text and the alert flag is set. A permission error also calls
        // initAKSK, which the log line describes as reacquiring authentication, while this
        // response still reports the failure.
        Render render = new Render();
        render.setStatus(retBean.isOK());
        if (retBean.isOK()) {
            render.setData(data);
        } else {
            render.setAlert(true);
            render.setData(i18n(retBean.getErrorCode()));
            if (ErrorCode.SAM_SERVER_RESTFUL_AUTHORITY_ERROR.equals(retBean.getErrorCode())) {
                logger.info("{}:Permission verification fails, try to reacquire authentication", retBean.getErrorCode());
                sacHttpClient.initAKSK();
            }
        }
        return render;
    }

    /**
     * 渲染retData
     */
    protected Render R(String retStatus, String templateKey, Map<String, Object> args) {
        // Only the status string "1" counts as success; any other value, including null, yields an
        // alerting error whose data is the rendered template.
        if ("1".equals(retStatus)) {
            return success(render(templateKey, args));
        }
        return error(render(templateKey, args));
    }

    /**
     * 成功标记
     */
    protected Render success() {
        Render render = new Render();
        render.setStatus(true);
        render.setAlert(false);
        return render;
    }

    /**
     * 成功标记
     */
    protected Render success(Object data) {
        return success(false, data);
    }

    /**
     * 成功标记
     */
    protected Render success(boolean alert, Object data) {
        Render render = new Render();
        render.setStatus(true);
        render.setAlert(alert);
        render.setData(data);
        return render;
    }

    /**
     * API成功标记，不需要弹框
     */
    protected Render successApi(Object data) {
        return success(false, data);
    }

    /**
     * API错误标记，不需要弹框
     */
    protected Render errorApi(Object data) {
        return error(false, data);
    }

    /**
     * 错误标记
     */
    protected Render error() {
        Render render = new Render();
        render.setStatus(false);
        render.setAlert(false);
        return render;
    }

    /**
     * 错误标记
     */
    protected Render error(Object data) {
        // Unlike errorApi, this variant sets the alert flag.
        return error(true, data);
    }

    /**
     * Login-specific envelope that also carries a skin value and never sets the alert flag.
     */
    protected RenderLogin renderLogin(Boolean status, Object data,String skin) {
    	RenderLogin render = new RenderLogin();
    	render.setAlert(false);
    	render.setStatus(status);
    	render.setData(data);
    	render.setSkin(skin);
    	return render;
    }
    
    /**
     * 错误标记
     */
    protected Render error(boolean alert, Object data) {
        Render render = new Render();
        render.setStatus(false);
        render.setAlert(alert);
        render.setData(data);
        return render;
    }

    @Autowired
    private SacHttpClient sacHttpClient;

    /**
     * 系统异常
     */
    @ExceptionHandler(BaseException.class)
    @ResponseBody
    public Render handleException(HttpServletRequest request, Exception e) {
        String expMessage = null;
        // In the dev run model the client receives the full stack trace; in any other mode it gets
        // only the localized generic error text. The exception is logged in either case, and an
        // audit row is written under platform.log.base.error before the alerting error is
        // returned.
        String runModel = ToolSpring.getConfig("run.model");
        if (runModel.equals("dev")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            e.printStackTrace(new PrintWriter(buf, true));
            try {
                expMessage = buf.toString("UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        } else {
            expMessage = i18n(getLanguage(), "platform.log.base.error");
        }

        logger.error(expMessage, e);
        log(request, "platform.log.base.error");
        return error(expMessage);
    }

    public void re(HttpServletResponse res) {
        re(res, null);
    }

    /**
     * Writes obj as fastjson text with status 200 and a UTF-8 JSON content type; a null obj gives
     * an empty body of length 0. The length is counted in UTF-8 bytes, since non-ASCII characters
     * take several bytes each. Write failures are only logged.
     */
    public void re(HttpServletResponse res, Object obj) {
        res.setStatus(HttpServletResponse.SC_OK);
        res.setCharacterEncoding("UTF-8");
        res.setContentType("application/json; charset=utf-8");
        PrintWriter out = null;
        try {
            out = res.getWriter();
            if (obj == null) {
                out.append("");
                res.setContentLength(0);
            } else {
                String str = JSONObject.toJSONString(obj);
                res.setContentLength(str.getBytes(StandardCharsets.UTF_8).length);
                out.append(str);
                logger.debug(str);
            }
        } catch (Exception e) {
            logger.error("write response error", e);
        }
    }

}
