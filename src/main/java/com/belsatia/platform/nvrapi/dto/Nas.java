/*
 * Describes one NVR network storage target as bound from XML: id, address and path of the share,
 * status, capacity and free space, all as text.
 */
package com.belsatia.platform.nvrapi.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * NVR网络存储
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Nas {

    /**
     * FIELD access makes JAXB read and write these fields without the getters, so each field name
     * is the element name unless it is annotated otherwise.
     */
    private String id;

    private String ipAddress;

    private String path;

    private String status;

    /**
     * Text as received; callers must parse it themselves.
     */
    private String capacity;

    private String freeSpace;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
