/*
 * Holds one titled group of result numbers read by Simple XML, with the title taken from an
 * attribute and the numbers from repeated inline num elements.
 */
package com.evtaren.app.mylotto1.sportstoto.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

@SuppressWarnings("unused")
public class Category {

	@Attribute
	public String title;

	@ElementList(entry = "num", inline = true)
	public List<String> numbers;

	@Override
	public String toString() {
		return "\n    " + "Category{" +
				"title='" + title + '\'' +
				", numbers=" + numbers +
				'}';
	}
}
