/*
 * Immutable value holder for one grid section. Because it is Serializable, it can be put into an
 * Intent or a Bundle as an extra.
 */
package com.brivavex.news.database;

import java.io.Serializable;

/**
 * One section of the home grid. serviceName holds its target: a page address or an operation
 * name. catId is -2 for a page, 0 or -1 for an operation and a category number for a section
 * that shares "GetSpecial". drawable is a drawable resource id.
 */
public class BeanCategory implements Serializable {
	/**
	 * A serialized copy only restores into a class that declares the same serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String serviceName;
	private final int catId;
	private final int drawable;

	/**
	 * No checks: null name or serviceName values are kept as given.
	 */
	public BeanCategory(String name, String serviceName, int catId, int drawable) {
		this.name = name;
		this.serviceName = serviceName;
		this.catId = catId;
		this.drawable = drawable;
	}

	public String getName() {
		return name;
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getCatId() {
		return catId;
	}

	public int getDrawable() {
		return drawable;
	}
}
