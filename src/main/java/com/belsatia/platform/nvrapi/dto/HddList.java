/*
 * JAXB binding for an XML document rooted at hddList; with field access, each repeated hdd child
 * element becomes one Hdd entry in the list.
 */
package com.belsatia.platform.nvrapi.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 存储信息
 */
@XmlRootElement(name = "hddList")
@XmlAccessorType(XmlAccessType.FIELD)
public class HddList {
	
    @XmlElement(name = "hdd")
	private List<Hdd> hddList;

	public List<Hdd> getHddList() {
		return hddList;
	}

	public void setHddList(List<Hdd> hddList) {
		this.hddList = hddList;
	}

}
