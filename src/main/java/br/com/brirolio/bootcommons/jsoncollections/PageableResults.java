/*
 * Wraps one page of items with the total count and page size, and builds navigation links for it.
 * Each create method reads page numbers from the page request, turns each non-null one into a link
 * by appending page and size query parameters (and optionally extra parameters) to the base url,
 * then drops the missing links. An empty or null item list short-circuits to a result with no
 * items and no links.
 */
package br.com.brirolio.bootcommons.jsoncollections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.hateoas.Link;
import org.springframework.util.MultiValueMap;

public class PageableResults<T> extends Results<T> {

    private static final long serialVersionUID = -5107439577410863034L;

    protected Long total;
    protected Integer size;

    public PageableResults() {
    }

    /**
     * Used for empty pages: items becomes an empty list, and links stays null because
     * Results(List) does not set it.
     */
    protected PageableResults(Long total, Integer size) {
        super(Collections.emptyList());
        this.total = total;
        this.size = size;
    }

    protected PageableResults(Long total, Integer size, List<T> items, List<Link> links) {
        super(items, links);
        this.total = total;
        this.size = size;
    }

    /**
     * Example: url "/users", size 10, page 2, next 3, last 5 gives first "/users?page=1&size=10",
     * self page=2, next page=3 and last page=5. When getNext() is null, the next link is left out;
     * the first link is always built.
     */
    public static <T> PageableResults<T> create(UnovationPageRequest pageable, List<T> items, String url) {
        // A null list is replaced by an empty one here, and even the first link is skipped.
        if (items == null || items.isEmpty()) {
            return new PageableResults<>(pageable.getTotal(), pageable.getSize());
        }

        Link firstLink = new Link(getUrl(url, pageable, 1), "first");

        Link selfLink = null;
        // The variable is reused for page, next and last. It is unboxed to int only after the null
        // check, because unboxing null would throw a NullPointerException.
        Integer value = pageable.getPage();
        if (value != null) {
            selfLink = new Link(getUrl(url, pageable, value), "self");
        }

        Link nextLink = null;
        value = pageable.getNext();
        if (value != null) {
            nextLink = new Link(getUrl(url, pageable, value), "next");
        }

        Link lastLink = null;
        value = pageable.getLast();
        if (value != null) {
            lastLink = new Link(getUrl(url, pageable, value), "last");
        }

        return new PageableResults<>(pageable.getTotal(), pageable.getSize(), items, getNonNullLinks(firstLink, selfLink, nextLink, lastLink));
    }

    /**
     * Same link building as the other create method, but every link also carries the given
     * parameters after page and size.
     */
    public static <T> PageableResults<T> create(UnovationPageRequest pageable, List<T> items, String url, Map<String, ?> parameters) {
        if (items == null || items.isEmpty()) {
            return new PageableResults<>(pageable.getTotal(), pageable.getSize());
        }

        Link firstLink = new Link(getUrl(url, pageable, 1, parameters), "first");

        Link selfLink = null;
        Integer value = pageable.getPage();
        if (value != null) {
            selfLink = new Link(getUrl(url, pageable, value, parameters), "self");
        }

        Link nextLink = null;
        value = pageable.getNext();
        if (value != null) {
            nextLink = new Link(getUrl(url, pageable, value, parameters), "next");
        }

        Link lastLink = null;
        value = pageable.getLast();
        if (value != null) {
            lastLink = new Link(getUrl(url, pageable, value, parameters), "last");
        }

        return new PageableResults<>(pageable.getTotal(), pageable.getSize(), items, getNonNullLinks(firstLink, selfLink, nextLink, lastLink));
    }

    /**
     * Builds url?page=N&size=S. For example, ("/items", page 3, size 20) gives
     * "/items?page=3&size=20".
     */
    private static String getUrl(String url, UnovationPageRequest pageable, int value) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?page=").append(value).append("&size=").append(pageable.getSize());
        return sb.toString();
    }

    private static String getUrl(String url, UnovationPageRequest pageable, int value, Map<String, ?> parameters) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?page=").append(value).append("&size=").append(pageable.getSize());
        concatMapParameters(sb, parameters);
        return sb.toString();
    }

    private static void concatMapParameters(StringBuilder sb, Map<String, ?> parameters) {
        if (parameters == null) {
            return;
        }
        // A MultiValueMap, or a map whose values are all lists, gets one key=value pair per value,
        // so a key with values a and b is written as "&k=a&k=b".
        if (parameters instanceof MultiValueMap || (parameters.size() > 0 && parameters.values().stream().allMatch(List.class::isInstance))) {
            Map<String, ? extends List<?>> mvmap = (Map<String, ? extends List<?>>) parameters;
            for (String key : mvmap.keySet()) {
                for (Object val : mvmap.get(key)) {
                    sb.append("&").append(key).append("=").append(val);
                }
            }
        } else {
            // Each value is appended through string concatenation, so {q=abc} adds "&q=abc" and a
            // null value is written as "null".
            for (String key : parameters.keySet()) {
                sb.append("&").append(key).append("=").append(parameters.get(key));
            }
        }
    }

    public Long getTotal() {
        return total;
    }

    public Integer getSize() {
        return size;
    }

    @Override
    public String toString() {
        // Uses the "Results" label and leaves size out of the text.
        return "Results{" +
                "items=" + getItems() +
                ", links=" + getLinks() +
                ", total=" + total +
                '}';
    }

    /**
     * Keeps the non-null links in argument order (first, self, next, last) in a new list.
     */
    private static List<Link> getNonNullLinks(Link... links) {
        if (links == null || links.length == 0) {
            return new ArrayList<>();
        }

        return Stream.of(links)
                .filter(link -> link != null)
                .collect(Collectors.toList());
    }
}
