/*
 * Item used as the posted body and as the query filter; posted with @Valid, the name must not be
 * blank and the quantity is at most 10, while as a filter either field may be null to match any
 * item.
 */
package br.com.brirolio.bootcommons.example;

import javax.validation.constraints.NotBlank;

/**
 * An item as posted, stored and filtered on.
 */
public class ItemRequest {

    @NotBlank
    private String name;

    @QuantityLimit(max = 10)
    private Integer quantity;

    /**
     * Binding of JSON bodies and query parameters builds the item through this constructor and
     * fills it with the setters.
     */
    public ItemRequest() {
    }

    public ItemRequest(String name, Integer quantity) {
        this.name = name;
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
