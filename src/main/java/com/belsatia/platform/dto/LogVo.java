/*
 * Extends the Log model with a description, so list rows carry the rendered text next to the
 * stored fields.
 */
package com.belsatia.platform.dto;

import com.belsatia.platform.model.Log;

/**
 * 日志列表行，description为按请求语言渲染的描述
 */
public class LogVo extends Log {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
