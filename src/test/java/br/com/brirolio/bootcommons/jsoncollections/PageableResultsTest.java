/*
 * Builds PageableResults directly to check which links are made and how extra query parameters are
 * written onto them.
 */
package br.com.brirolio.bootcommons.jsoncollections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.hateoas.Link;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class PageableResultsTest {

    /**
     * Gathers the hrefs in link order, so the assertions also check that order.
     */
    private static List<String> hrefs(PageableResults<?> results) {
        return results.getLinks().stream().map(Link::getHref).collect(Collectors.toList());
    }

    @Test
    public void linksWithoutAValueAreLeftOut() {
        // With a null page only first and last are made: self has no page, next is null, and 3
        // items of size 2 give last = (3+2-1)/2 = 2.
        PageableResults<String> noPage = PageableResults.create(new UnovationPageRequest(null, 2, 3L), Arrays.asList("a", "b"), "/x");
        assertEquals(Arrays.asList("/x?page=1&size=2", "/x?page=2&size=2"), hrefs(noPage));
        assertEquals("last", noPage.getLinks().get(1).getRel());

        // A total of 0 gives last = (0+2-1)/2 = 0, and the links come back null rather than an
        // empty list.
        PageableResults<String> empty = PageableResults.create(new UnovationPageRequest(1, 2, 0L), Collections.emptyList(), "/x");
        assertEquals(Collections.emptyList(), empty.getItems());
        assertNull(empty.getLinks());
    }

    @Test
    public void parametersGoOnEveryLink() {
        MultiValueMap<String, String> multi = new LinkedMultiValueMap<>();
        multi.add("k", "a");
        multi.add("k", "b");
        // A repeated key is written once per value, in insertion order; with a single page, first,
        // self and last share an href and there is no next link.
        PageableResults<String> results = PageableResults.create(new UnovationPageRequest(1, 1, 1L), Arrays.asList("a"), "/x", multi);
        assertEquals(Arrays.asList("/x?page=1&size=1&k=a&k=b", "/x?page=1&size=1&k=a&k=b", "/x?page=1&size=1&k=a&k=b"), hrefs(results));

        // A plain Map with a value that is not a string is written with its string form.
        results = PageableResults.create(new UnovationPageRequest(1, 1, 1L), Arrays.asList("a"), "/x", Collections.singletonMap("k", 7));
        assertEquals("/x?page=1&size=1&k=7", results.getLinks().get(0).getHref());

        // A TreeMap of lists gives the same href as the MultiValueMap it was copied from, so each
        // list value is expanded.
        results = PageableResults.create(new UnovationPageRequest(1, 1, 1L), Arrays.asList("a"), "/x", new TreeMap<>(multi));
        assertEquals("/x?page=1&size=1&k=a&k=b", results.getLinks().get(0).getHref());
    }
}
