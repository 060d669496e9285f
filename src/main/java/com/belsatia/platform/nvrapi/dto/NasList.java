/*
 * JAXB binding for an XML document rooted at nasList; with field access, each repeated nas child
 * element becomes one Nas entry in the list.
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
@XmlRootElement(name = "nasList")
@XmlAccessorType(XmlAccessType.FIELD)
public class NasList {
	
    @XmlElement(name = "nas")
	private List<Nas> nasList;

	public List<Nas> getNasList() {
		return nasList;
	}

	public void setNasList(List<Nas> nasList) {
		this.nasList = nasList;
	}

}
