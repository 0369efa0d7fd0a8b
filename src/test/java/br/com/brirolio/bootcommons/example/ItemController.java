/*
 * Example REST endpoints over an in-memory item list, each built to make the library give one kind
 * of response: a paged listing with links, typed errors, validation failures, a redirect, an
 * upload that reports its size and a set of thrown exceptions. All handlers share the one list;
 * list and get read it and create appends to it, so a new item's id is its position after the
 * seeded five. The class annotation times every public handler under the "example" prefix.
 */
package br.com.brirolio.bootcommons.example;

import br.com.brirolio.bootcommons.exception.ConflictException;
import br.com.brirolio.bootcommons.exception.HttpRedirectException;
import br.com.brirolio.bootcommons.exception.UnovationError;
import br.com.brirolio.bootcommons.exception.UnovationExceptions;
import br.com.brirolio.bootcommons.jsoncollections.PageableResults;
import br.com.brirolio.bootcommons.jsoncollections.UnovationPageRequest;
import br.com.brirolio.bootcommons.stopwatch.annotation.Timed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.oauth2.common.exceptions.InvalidGrantException;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Items kept in memory, seeded with item1..item5 of quantity 1..5; an item's id is its position
 * from 1.
 */
@Timed(prefix = "example")
@RestController
public class ItemController {

    /**
     * Lets requests read while create appends without locking; get maps an id to a position, so
     * items are only ever appended.
     */
    private final List<ItemRequest> items = new CopyOnWriteArrayList<>();

    public ItemController() {
        for (int i = 1; i <= 5; i++) {
            items.add(new ItemRequest("item" + i, i));
        }
    }

    /**
     * Filters on the given name and quantity; the filter parameters are carried on every link.
     */
    @GetMapping("/items")
    public PageableResults<ItemRequest> list(@RequestParam int page, @RequestParam int size, ItemRequest filter,
            @RequestParam MultiValueMap<String, String> query) {
        // A null filter field matches everything, so /items without name or quantity lists all
        // items.
        List<ItemRequest> found = items.stream()
                .filter(item -> filter.getName() == null || filter.getName().equals(item.getName()))
                .filter(item -> filter.getQuantity() == null || filter.getQuantity().equals(item.getQuantity()))
                .collect(Collectors.toList());
        // The total counts the filtered items, not the page, so the links span the whole filtered
        // set.
        UnovationPageRequest pageRequest = new UnovationPageRequest(page, size, (long) found.size());
        // Pages count from 1: page 2 of size 2 skips 2 items and takes item3 and item4.
        List<ItemRequest> pageItems = found.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
        // page and size are dropped because PageableResults writes its own; whatever is left, the
        // filters, is copied onto each link.
        query.remove("page");
        query.remove("size");
        // With no filters the overload without parameters gives links of the form
        // /items?page=..&size=.. only.
        if (query.isEmpty()) {
            return PageableResults.create(pageRequest, pageItems, "/items");
        }
        return PageableResults.create(pageRequest, pageItems, "/items", query);
    }

    @GetMapping("/items/{id}")
    public ItemRequest get(@PathVariable int id) {
        // Ids run from 1 to the list size; 0, negatives and anything past the end give 404.
        if (id < 1 || id > items.size()) {
            throw UnovationExceptions.notFound();
        }
        return items.get(id - 1);
    }

    @PostMapping("/items")
    public ItemRequest create(@Valid @RequestBody ItemRequest item) {
        // Names are unique: a duplicate gives 409 with the name as the message argument.
        if (items.stream().anyMatch(existing -> existing.getName().equals(item.getName()))) {
            throw new ConflictException("item.exists", "item already exists").withArguments(item.getName());
        }
        items.add(item);
        return item;
    }

    @PostMapping("/uploads")
    public long upload(@RequestParam MultipartFile file) {
        return file.getSize();
    }

    /**
     * Moved items: answers 301 to the given path behind the gateway.
     */
    @GetMapping("/moved")
    public void moved(@RequestParam String to) {
        // The exception carries the target path, and the test expects it answered as 301 with that
        // path in Location.
        HttpRedirectException redirect = UnovationExceptions.httpRedirect();
        redirect.setNewUrlRedirect(to);
        throw redirect;
    }

    /**
     * Throws what a service's own layers may throw, to show the response each one gets.
     */
    @GetMapping("/failures/{kind}")
    public void fail(@PathVariable String kind) {
        switch (kind) {
            case "errors":
                // One conflict carrying two field errors, answered as two entries.
                throw new ConflictException().withErrors(new UnovationError("name", "name is taken"),
                        new UnovationError("quantity", "quantity is reserved"));
            case "denied":
                throw new AccessDeniedException("no access to items");
            case "grant":
                throw new InvalidGrantException("token expired");
            case "not-allowed":
                throw UnovationExceptions.methodNotAllowed();
            case "internal":
                throw UnovationExceptions.internalError();
            // Any unknown kind reaches the handlers as a plain runtime exception, which the test
            // expects as 500.
            default:
                throw new IllegalStateException("unknown failure " + kind);
        }
    }
}
