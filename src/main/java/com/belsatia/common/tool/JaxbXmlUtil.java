/*
 * Turns an XML string into an instance of a JAXB-bound class, logging every failure and returning
 * null so callers check only for null.
 */
package com.belsatia.common.tool;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JAXB xml转换工具类
 */
public class JaxbXmlUtil {

    private static final Logger log = LoggerFactory.getLogger(JaxbXmlUtil.class);

    /**
     * xml转为java对象，失败返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T convertToJavaBean(String xml, Class<T> c) {
        try {
            // A new JAXBContext is built on every call, so each conversion pays the full context
            // setup cost.
            JAXBContext context = JAXBContext.newInstance(c);
            return (T) context.createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException | RuntimeException e) {
            log.warn("xml convert error, class = {}", c.getName(), e);
            return null;
        }
    }
}
