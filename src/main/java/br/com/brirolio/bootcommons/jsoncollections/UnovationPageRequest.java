package br.com.brirolio.bootcommons.jsoncollections;

/**
 * The requested page of a collection, with its page size and the count of all items. Pages
 * count from 1.
 */
public class UnovationPageRequest {

    private final Integer page;
    private final Integer size;
    private final Long total;

    public UnovationPageRequest(Integer page, Integer size, Long total) {
        this.page = page;
        this.size = size;
        this.total = total;
    }

    public Long getTotal() {
        return total;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getPage() {
        return page;
    }

    /**
     * Null on the last page, so PageableResults leaves out the next link.
     */
    public Integer getNext() {
        // A null page also gives no next link; with 0 items last is 0, so page 1 has none.
        return page != null && page < getLast() ? page + 1 : null;
    }

    /**
     * The number of pages, rounded up, e.g. 45 items of size 20 give 3.
     */
    public Integer getLast() {
        // Total and size must be non-null and size above 0, or this throws.
        return (int) ((total + size - 1) / size);
    }
}
