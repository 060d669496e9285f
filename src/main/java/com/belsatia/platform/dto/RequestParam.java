/*
 * Mutable per-request bag of caller details, request data and paging values, with no logic of its
 * own; fields are null or zero until something sets them. Nothing here keeps userId and user in
 * step, so code that sets one must set the other.
 */
package com.belsatia.platform.dto;

import com.belsatia.platform.model.User;

import java.util.Map;

/**
 * 每个请求的参数，由拦截器放入线程变量
 */
public class RequestParam {

    private String cxt;

    private String language;

    private String ip;

    private String userAgent;

    private String uri;

    private String userId;

    /**
     * Held by reference; changes to this User object show for anyone holding the same instance.
     */
    private User user;

    /**
     * With wildcard types, entries read back only as Object, and nothing can be put into the map
     * without a cast.
     */
    private Map<?, ?> data;

    /**
     * The paging values are stored separately; startRow is not derived from pageNum and pageSize
     * here, so whoever sets them must keep the three consistent.
     */
    private int pageNum;

    private int pageSize;

    private int startRow;

    public String getCxt() {
        return cxt;
    }

    public void setCxt(String cxt) {
        this.cxt = cxt;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Map<?, ?> getData() {
        return data;
    }

    public void setData(Map<?, ?> data) {
        this.data = data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
