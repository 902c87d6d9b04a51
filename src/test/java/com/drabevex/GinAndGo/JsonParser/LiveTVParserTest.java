/*
 * Checks LiveTVParser on pages of live channels. ITEM is written with single quotes, which
 * org.json's JSONObject accepts as string quotes, and parse wraps the data in a response object.
 */
package com.drabevex.GinAndGo.JsonParser;

import com.drabevex.GinAndGo.DataEntry.LiveTVEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LiveTVParserTest {

    private static final String ITEM = "{'content_id':'104618','thumbnail':'http://t/1.png','title':'Muay Thai Live','view':'987650',"
            + "'stream_id':'st1','product_id':'104618','project_id':'4','scope':'platform','content_type':'live','lifestyle':'sport',"
            + "'live_block':'yes','live_duration':'0','live_msg':'Not on mobile','blackout_from':'00:00','blackout_to':'23:59'}";

    private static List<LiveTVEntry> parse(String data) throws Exception {
        return new LiveTVParser().getData(new JSONObject("{'response':{'data':" + data + "}}"));
    }

    @Test
    public void parsesChannelsAndKeepsThoseBeforeABrokenOne() throws Exception {
        List<LiveTVEntry> list = parse("{'total':'2','items':{'item':[" + ITEM + "," + ITEM.replace("Muay Thai Live", "Boxing") + "]}}");
        assertEquals(2, list.size());
        LiveTVEntry first = list.get(0);
        // content_id is sent as text but read back as an int.
        assertEquals(104618, first.getContent_id());
        assertEquals("2", first.getTotal());
        assertEquals("Muay Thai Live|987650|4|platform|live|sport|yes|0|Not on mobile|00:00|23:59",
                first.getTitle() + "|" + first.getView() + "|" + first.getProject_id() + "|" + first.getScope() + "|"
                        + first.getContent_type() + "|" + first.getLifestyle() + "|" + first.getLive_block() + "|"
                        + first.getLive_duration() + "|" + first.getLive_msg() + "|" + first.getBlackout_from() + "|"
                        + first.getBlackout_to());
        assertEquals("Boxing", list.get(1).getTitle());

        // Of three items, the second lacks live_msg. Parsing stops at it, so only the first is
        // kept, and the missing total becomes "0".
        list = parse("{'items':{'item':[" + ITEM + "," + ITEM.replace("'live_msg':'Not on mobile',", "") + "," + ITEM + "]}}");
        assertEquals(1, list.size());
        assertEquals("0", list.get(0).getTotal());

        // Data with a total but no items gives an empty list rather than an exception.
        assertEquals(0, parse("{'total':'2'}").size());
    }
}
