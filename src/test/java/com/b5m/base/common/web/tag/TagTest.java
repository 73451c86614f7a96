/*
 * Renders the paging and select JSP tags against a mock page context and checks the HTML they
 * write. One helper runs a tag's start method, flushes the page writer and reads the mock
 * response. A second helper builds a page view with a fixed record total and URL template for the
 * pager cases.
 */
package com.b5m.base.common.web.tag;

import static org.junit.Assert.*;

import com.b5m.base.common.dao.Item;
import com.b5m.base.common.dao.domain.page.PageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class TagTest {

    /**
     * The tag must return SKIP_BODY. The writer is flushed before reading because output stays in
     * the page writer until then.
     */
    private static String render(TagSupport tag) throws Exception {
        MockPageContext page = new MockPageContext();
        tag.setPageContext(page);
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        page.getOut().flush();
        return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
    }

    /**
     * With 200 records, the assertions show 20 pages. The {pageCode} placeholder in the URL
     * becomes each link's page number.
     */
    private static String pager(int currentPage, List<Object> records) throws Exception {
        PageView<Object> view = new PageView<Object>(10, currentPage);
        view.setTotalRecord(200);
        view.setRecords(records);
        view.setUrl("/list?p={pageCode}");
        PageTag tag = new PageTag();
        tag.setPageView(view);
        return render(tag);
    }

    @Test
    public void pageTagWritesLinksAroundTheCurrentPage() throws Exception {
        List<Object> records = Arrays.<Object>asList("r");
        String html = pager(5, records);
        assertTrue(html.contains("class=\"cur\" data-attr=\"1009\" href=\"/list?p=5\""));
        assertTrue(html.contains("href=\"/list?p=4\" class=\"prev\""));
        assertTrue(html.contains("href=\"/list?p=6\" data-attr=\"1009\" class=\"next\""));
        assertFalse(html.contains("class=\"first\""));
        assertTrue(html.contains("<span>...</span><a href=\"/list?p=20\" data-attr=\"1009\" name=\"pageCode\" pageCode=\"20\" class=\"last\">"));

        // Page 25 lies past the end, yet page 20 is marked current, so the requested page is held
        // to the last page. A first link now appears and next is disabled.
        html = pager(25, records);
        assertTrue(html.contains("href=\"/list?p=1\" data-attr=\"1009\" name=\"pageCode\" pageCode=\"1\" class=\"first\""));
        assertTrue(html.contains("class=\"cur\" data-attr=\"1009\" href=\"/list?p=20\""));
        assertTrue(html.contains("class=\"next dis\""));
        assertFalse(html.contains("class=\"last\""));

        assertTrue(pager(1, records).contains("class=\"prev dis\""));
        // An empty record list makes the tag write nothing.
        assertEquals("", pager(1, new ArrayList<Object>()));

        // No URL is set here, so the tag writes a hidden input with an empty value.
        PageView<Object> view = new PageView<Object>(10, 1);
        view.setTotalRecord(200);
        view.setRecords(records);
        PageTag tag = new PageTag();
        tag.setPageView(view);
        assertTrue(render(tag).contains("<input type=\"hidden\" value=\"\" id=\"pageTempUrl\">"));
    }

    @Test
    public void selectTagWritesOptionsWithTheValueSelected() throws Exception {
        SelectTag tag = new SelectTag();
        tag.setName("flag");
        // Value,label pairs are split by semicolons, and the int 0 matches the "0" option.
        tag.setList("LIST:1,Yes;0,No");
        tag.setValue(0);
        assertEquals("<select name=\"flag\"><option value=\"1\">Yes</option>"
                + "<option value=\"0\" selected=\"selected\">No</option></select>", render(tag));

        tag = new SelectTag();
        tag.setClsName("s");
        // Option values come from the keyName property and labels from valueName, with labels
        // HTML-escaped. No name is set, so the select carries only a class.
        tag.setList(Arrays.asList(new Item("<b>", 1), new Item("c", 2)));
        tag.setKeyName("amount");
        tag.setValueName("name");
        tag.setValue("2");
        assertEquals("<select class=\"s\"><option value=\"1\">&lt;b&gt;</option>"
                + "<option value=\"2\" selected=\"selected\">c</option></select>", render(tag));
    }
}
