/*
 * Maps an XML root element named component to an object holding one nested componentinfo element;
 * with field access, JAXB binds the private field directly rather than going through the getter
 * and setter.
 */
package com.belsatia.platform.dbkeys.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "component")
@XmlAccessorType(XmlAccessType.FIELD)
public class SacComponent {
    @XmlElement(name = "componentinfo")
    private ComponentInfo componentinfo;

    public ComponentInfo getComponentinfo() {
		return componentinfo;
	}

	public void setComponentinfo(ComponentInfo componentinfo) {
		this.componentinfo = componentinfo;
	}
	
}
