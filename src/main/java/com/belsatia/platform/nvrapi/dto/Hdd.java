/*
 * Describes one NVR hard disk as bound from XML: id, name, status, capacity and free space, all
 * kept as the text received.
 */
package com.belsatia.platform.nvrapi.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * NVR硬盘
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Hdd {

    /**
     * With FIELD access, JAXB binds these private fields directly rather than the getters, so
     * renaming a field changes the XML element it maps to.
     */
    private String id;

    private String hddName;

    private String status;

    /**
     * A String, not a number; no unit or parsing is applied here.
     */
    private String capacity;

    private String freeSpace;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHddName() {
        return hddName;
    }

    public void setHddName(String hddName) {
        this.hddName = hddName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(String freeSpace) {
        this.freeSpace = freeSpace;
    }
}
