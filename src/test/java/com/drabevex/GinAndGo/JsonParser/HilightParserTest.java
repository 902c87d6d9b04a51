/*
 * Feeds HilightParser hand-built JSON in the response.data.items.item shape and checks the
 * GetHilightEntry list it returns. item builds one entry with all five fields, and page wraps the
 * data in a success response.
 */
package com.drabevex.GinAndGo.JsonParser;

import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HilightParserTest {

    private static String item(String id) {
        return "{\"content_id\":\"" + id + "\",\"thumbnail\":\"http://t/" + id + ".png\",\"title\":\"T" + id
                + "\",\"view\":\"15230\",\"share_url\":\"http://s/" + id + "\"}";
    }

    private static JSONObject page(String data) throws Exception {
        return new JSONObject("{\"response\":{\"status\":\"success\",\"data\":" + data + "}}");
    }

    @Test
    public void readsEachItemWithThePagesTotal() throws Exception {
        List<GetHilightEntry> items = new HilightParser().getData(
                page("{\"total\":\"26\",\"items\":{\"item\":[" + item("1001") + "," + item("1002") + "]}}"));
        assertEquals(2, items.size());
        GetHilightEntry first = items.get(0);
        assertEquals("1001", first.getContent_id());
        assertEquals("http://t/1001.png", first.getThumbnail());
        assertEquals("T1001", first.getTitle());
        assertEquals("15230", first.getView());
        assertEquals("http://s/1001", first.getShare_url());
        // The page total is copied onto every entry, not only the first.
        assertEquals("26", first.getTotal());
        assertEquals("1002", items.get(1).getContent_id());
        assertEquals("26", items.get(1).getTotal());
    }

    @Test
    public void brokenPagesGiveWhatCouldBeReadAndNothingStale() throws Exception {
        HilightParser parser = new HilightParser();
        // The middle item lacks thumbnail, view and share_url, so parsing stops there. Item 1 is
        // kept, and item 3 after it is dropped.
        List<GetHilightEntry> items = parser.getData(page("{\"items\":{\"item\":[" + item("1")
                + ",{\"content_id\":\"2\",\"title\":\"no thumbnail\"}," + item("3") + "]}}"));
        assertEquals(1, items.size());
        assertEquals("1", items.get(0).getContent_id());
        // With no total in the data, each entry gets "0".
        assertEquals("0", items.get(0).getTotal());

        assertTrue(parser.getData(page("{\"total\":\"0\",\"items\":null}")).isEmpty());
        // This call leaves the parser with one entry. The next two calls, on an answer without
        // response and on items given as a string, must still come back empty, so a reused parser
        // returns no entries from an earlier call.
        parser.getData(page("{\"total\":\"1\",\"items\":{\"item\":[" + item("4") + "]}}"));
        assertTrue(parser.getData(new JSONObject("{\"error\":\"no response\"}")).isEmpty());
        assertTrue(parser.getData(page("{\"total\":\"1\",\"items\":\"\"}")).isEmpty());
    }
}
