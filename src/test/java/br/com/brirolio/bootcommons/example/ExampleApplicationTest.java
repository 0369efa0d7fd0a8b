/*
 * Boots the example service on a random port and checks, mostly through MockMvc and once over real
 * HTTP, how the library turns exceptions into status codes and error bodies, builds paging links,
 * rewrites redirects and prints timing tags. The tests share the controller's in-memory list
 * seeded with item1..item5. Every post here is expected to be rejected, so the list stays at five
 * items and the paging totals hold whichever test runs first.
 */
package br.com.brirolio.bootcommons.example;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Each job of the library, driven through the example application.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public class ExampleApplicationTest {

    /**
     * Captures standard output so the timing test can search the tag lines the aspect prints.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    @Autowired
    private MockMvc mvc;

    /**
     * Sends real HTTP requests to the server on the random port; only the upload test uses it.
     */
    @Autowired
    private TestRestTemplate rest;

    @Test
    public void typedErrorsGiveTheirStatusAndBody() throws Exception {
        // Id 9 is outside 1..5, so the default not-found error comes back, with the status as
        // logref and the reason phrase as message.
        mvc.perform(get("/items/9")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$[0].logref").value("404 NOT_FOUND"))
                .andExpect(jsonPath("$[0].message").value("Not Found"));
        // item1 is seeded, so posting it again hits the controller's duplicate-name check; the
        // arguments carry the conflicting name.
        mvc.perform(post("/items").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"item1\"}"))
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$[0].logref").value("item.exists"))
                .andExpect(jsonPath("$[0].message").value("item already exists"))
                .andExpect(jsonPath("$[0].arguments", contains("item1")));
        // One entry per UnovationError, kept in the order the controller passed them.
        mvc.perform(get("/failures/errors")).andExpect(status().isConflict())
                .andExpect(jsonPath("$[*].logref", contains("name", "quantity")));
    }

    @Test
    public void redirectPointsBehindTheGateway() throws Exception {
        mvc.perform(get("/moved").param("to", "/items/1")).andExpect(status().isMovedPermanently())
                .andExpect(header().string("Location", "http://localhost:8080/items/1"));
    }

    @Test
    public void requestErrorsGiveTheirStatus() throws Exception {
        // Malformed JSON is a 400 whose message starts with a fixed prefix.
        mvc.perform(post("/items").contentType(MediaType.APPLICATION_JSON).content("{bad"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$[0].message", startsWith("invalid request json: ")));
        // page is a required parameter of list, so leaving it out gives 400 naming it.
        mvc.perform(get("/items").param("size", "2")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$[0].message", containsString("'page'")));
        mvc.perform(post("/items").contentType(MediaType.TEXT_PLAIN).content("x"))
                .andExpect(status().isUnsupportedMediaType());
        // A quantity that is not a number fails binding of the filter; the entry's logref is the
        // field name.
        mvc.perform(get("/items?page=1&size=2&quantity=abc")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$[0].logref").value("quantity"));
        mvc.perform(get("/failures/denied")).andExpect(status().isForbidden());
        // An OAuth2 invalid grant is also 403, but its message is a fixed text, not the
        // exception's own "token expired".
        mvc.perform(get("/failures/grant")).andExpect(status().isForbidden())
                .andExpect(jsonPath("$[0].message").value("Token is no longer valid"));
        mvc.perform(get("/failures/not-allowed")).andExpect(status().isMethodNotAllowed());
        // "other" matches no case, so the controller throws a plain IllegalStateException, which
        // ends as 500.
        mvc.perform(get("/failures/other")).andExpect(status().isInternalServerError());
    }

    @Test
    public void invalidFieldsGiveOneEntryEachWithCustomMessage() throws Exception {
        // An empty name breaks @NotBlank and 12 is over the limit of 10; each field gets its own
        // entry, and the quantity message has both values filled in.
        mvc.perform(post("/items").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\",\"quantity\":12}"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$[?(@.logref == 'name')].message", contains("must not be blank")))
                .andExpect(jsonPath("$[?(@.logref == 'quantity')].message", contains("quantity 12 is over the limit of 10")));
    }

    @Test
    public void oversizeUploadGives413() {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // A ByteArrayResource has no file name, so one is given here for the part to be sent as a
        // file upload that binds to the MultipartFile parameter.
        form.add("file", new ByteArrayResource(new byte[2048]) {
            @Override
            public String getFilename() {
                return "big.bin";
            }
        });
        // The upload error must come back as 413, which is checked over real HTTP rather than
        // through MockMvc.
        assertEquals(413, rest.postForEntity("/uploads", form, String.class).getStatusCodeValue());
    }

    @Test
    public void pagesCarryTheirLinks() throws Exception {
        // Page 2 of size 2 over 5 items holds item3 and item4; last is (5+2-1)/2 = 3 and next is 3
        // since 2 < 3, so next and last share one href, and no previous link is made.
        mvc.perform(get("/items?page=2&size=2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.items[*].name", contains("item3", "item4")))
                .andExpect(jsonPath("$.total").value(5))
                .andExpect(jsonPath("$.size").value(2))
                .andExpect(jsonPath("$.links[*].rel", contains("first", "self", "next", "last")))
                .andExpect(jsonPath("$.links[*].href", contains("/items?page=1&size=2", "/items?page=2&size=2",
                        "/items?page=3&size=2", "/items?page=3&size=2")));
        // Filtering on quantity 4 leaves one item, so last is 1 and page 1 gets no next link; the
        // filter is appended after page and size.
        mvc.perform(get("/items?page=1&size=2&quantity=4")).andExpect(status().isOk())
                .andExpect(jsonPath("$.links[*].rel", contains("first", "self", "last")))
                .andExpect(jsonPath("$.links[0].href").value("/items?page=1&size=2&quantity=4"));
    }

    @Test
    public void callsAreTimedAsSuccessOrFailure() throws Exception {
        // get succeeds and "other" throws, and the tags read prefix.Class.method followed by
        // success or failure.
        mvc.perform(get("/items/1"));
        mvc.perform(get("/failures/other"));
        assertThat(output.toString(), containsString("] tag[example.ItemController.get.success]"));
        assertThat(output.toString(), containsString("] tag[example.ItemController.fail.failure]"));
    }
}
