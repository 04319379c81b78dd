/*
 * Holds one product block of the results XML: its item name and its titled categories. Every
 * lookup goes through getCategory. The two number accessors return an empty string or a new empty
 * list instead of null when the title is absent or has no numbers.
 */
package com.evtaren.app.mylotto1.sportstoto.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Product {

	/**
	 * Eg 4D, 5D, 6/55
	*/
	@Element(name = "item")
	public String item;

	/**
	 * Eg 1st, 2nd, 3rd
	 */
	@ElementList(entry = "category", inline = true)
	public List<Category> categories;


	/**
	 * This is a linear, case-sensitive search that returns the first category whose title matches.
	 * It returns null when categories is null or nothing matches. A null titleToFind throws as
	 * soon as any category exists.
	 */
	public Category getCategory(String titleToFind) {
		if (categories != null) {
			for (Category category : categories) {
				if (titleToFind.equals(category.title)) {
					return category;
				}
			}
		}
		return null;
	}

	/**
	* If a category is found and has numbers inside it, the first number is returned.
	* */
	public String getNumber(String titleToFind) {
		Category category = getCategory(titleToFind);
		if (category != null && category.numbers != null && category.numbers.size() > 0) {
			return category.numbers.get(0);
		}
		return "";
	}

	/**
	 * When the category has numbers, the parsed list itself is returned rather than a copy, so
	 * changes made by a caller alter this product.
	 */
	public List<String> getNumbers(String titleToFind) {
		Category category = getCategory(titleToFind);
		if (category != null && category.numbers != null && category.numbers.size() > 0) {
			return category.numbers;
		}
		return new ArrayList<>();
	}

	@Override
	public String toString() {
		return "\n  " + "Product{" +
				"item=" + item +
				", categories=" + categories +
				'}';
	}
}
