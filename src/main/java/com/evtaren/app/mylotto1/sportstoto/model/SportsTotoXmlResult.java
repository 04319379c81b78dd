package com.evtaren.app.mylotto1.sportstoto.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The internal RAW xml format.
 * The RAW version does no data transformation and is as close to the RAW xml format as possible.
 * */
@Root
public class SportsTotoXmlResult {

    /**
     * Kept as raw text; parsing into a number is left to later steps.
     */
    @Element(name = "drawno")
    public String drawNumStr;

    @Element(name = "date")
    public String dateStr;

    /**
     * Inline: one entry for each repeated product element.
     */
    @ElementList(entry = "product", inline = true)
    public List<Product> products;

    /**
     * Exact, case-sensitive match on item; null if there are no products or none matches. item
     * must not be null.
     */
    public Product getProduct(String item) {
        if (products != null) {
            for (Product product : products) {
                if (item.equals(product.item)) {
                    return product;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Products are labelled "numbers" in this output.
        return "SportsTotoXmlResult{" +
                "drawNumStr='" + drawNumStr + '\'' +
                ", dateStr='" + dateStr + '\'' +
                ", numbers=" + products +
                '}';
    }
}
