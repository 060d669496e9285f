/*
 * JAXB binding with one field, id, read from a child element of the same name because FIELD access
 * is used.
 */
package com.belsatia.platform.dbkeys.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * component.xml的componentinfo节点
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ComponentInfo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
