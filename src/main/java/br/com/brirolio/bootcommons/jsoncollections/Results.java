/*
 * Serializable holder for a list of items plus optional navigation links; PageableResults extends
 * it with paging data.
 */
package br.com.brirolio.bootcommons.jsoncollections;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.springframework.hateoas.Link;

public class Results<T> implements Serializable {

    private static final long serialVersionUID = -594301878228218970L;

    protected List<T> items;

    protected List<Link> links;

    /**
     * Items start as an empty list, while links stay null.
     */
    public Results() {
        this.items = Collections.emptyList();
    }

    /**
     * Links stay null here, and the given list is stored as passed.
     */
    public Results(List<T> items) {
        this.items = items;
    }

    public Results(List<T> items, List<Link> links) {
        this(items);
        this.links = links;
    }

    public List<T> getItems() {
        return items;
    }

    public List<Link> getLinks() {
        return links;
    }

    @Override
    public String toString() {
        return "Results{" +
                "items=" + items +
                ", links=" + links +
                '}';
    }
}
