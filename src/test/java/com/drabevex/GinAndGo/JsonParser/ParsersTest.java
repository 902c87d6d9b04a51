/*
 * Tests five parsers on small JSON answers: DetailInfoParser, WebviewInfoParser, GalleryParser,
 * CalenderParser and FBCommentsParser. Each test covers a full answer, a broken or partial one,
 * and, where the parser throws, which exception comes out. json turns every single quote into a
 * double quote so the JSON can sit in Java strings; for that reason, no test text can contain an
 * apostrophe.
 */
package com.drabevex.GinAndGo.JsonParser;

import com.drabevex.GinAndGo.DataEntry.DetailEntry;
import com.drabevex.GinAndGo.DataEntry.FBCommentEntry;
import com.drabevex.GinAndGo.DataEntry.GalleryEntry;
import com.drabevex.GinAndGo.DataEntry.WebviewInfoEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s.replace('\'', '"'));
    }

    private static final String DESCRIPTION = "'description':{'content_id':'7','title':'T','thumbnail':'i','views':'12','share_url':'s'}";
    /**
     * A section switched off; such sections are expected to read as disabled with null api info.
     */
    private static final String OFF = "{'enable':'no'}";

    @Test
    public void detailSectionsEnableCoordinatesAndBrokenParts() throws Exception {
        DetailInfoParser p = new DetailInfoParser();
        // info's enable is written "YES" and still reads as enabled, so the check ignores case.
        DetailEntry d = p.getData(json("{'content':{" + DESCRIPTION + ",'info':{'enable':'YES','api_info':'a'},'review':" + OFF
                + ",'place_gallery':{'enable':'yes','api_info':'p'},'hilight_gallery':" + OFF
                + ",'map':{'enable':'yes','lat':null,'lon':'98.5'},'rentalcars':{'enable':'yes','webview_url':'r'},'hotel':" + OFF
                + ",'promotion':{'enable':'yes','api_info':'pr'}}}"));
        assertEquals("T", d.getTitle());
        assertEquals("12", d.getViews());
        assertTrue(d.isInfoEnable());
        assertEquals("a", d.getInfoApiInfo());
        assertFalse(d.isReviewEnable());
        assertNull(d.getReviewApiInfo());
        assertEquals("p", d.getPlaceApiInfo());
        assertFalse(d.isHilightGalleryEnable());
        // A null lat is read as 0.0, while the lon "98.5" is parsed as a number.
        assertEquals(Double.valueOf(0.0), d.getLat());
        assertEquals(Double.valueOf(98.5), d.getLon());
        assertEquals("r", d.getRentalcarsweb());
        assertFalse(d.isHotelEnable());
        assertTrue(d.isPromotionEnable());

        // An answer with only description and info still parses; the sections that are absent read
        // as disabled.
        DetailEntry partial = p.getData(json("{'content':{" + DESCRIPTION + ",'info':{'enable':'yes','api_info':'a'}}}"));
        assertEquals("T", partial.getTitle());
        assertTrue(partial.isInfoEnable());
        assertFalse(partial.isReviewEnable());
        // Without content, getData still returns an entry, with a null title, rather than null.
        assertNull(p.getData(json("{'error':'x'}")).getTitle());
        try {
            // A lat that is not a number is not caught. getData lets the NumberFormatException
            // out, so callers must handle it.
            p.getData(json("{'content':{" + DESCRIPTION + ",'info':" + OFF + ",'review':" + OFF + ",'place_gallery':" + OFF
                    + ",'hilight_gallery':" + OFF + ",'map':{'enable':'yes','lat':'north','lon':'1'}}}"));
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void webInfoKeepsWhatCameBeforeABrokenField() throws Exception {
        WebviewInfoParser p = new WebviewInfoParser();
        assertEquals("<p>x</p>", p.getData(json("{'content':{'entry':{'content_id':'1','title':'t','thumbnail':'i','detail':'<p>x</p>'}}}")).getDetail());
        // thumbnail is missing, so parsing stops there. The title read before it is kept, and
        // detail after it stays null.
        WebviewInfoEntry broken = p.getData(json("{'content':{'entry':{'content_id':'1','title':'t','detail':'d'}}}"));
        assertEquals("t", broken.getTitle());
        assertNull(broken.getDetail());
    }

    @Test
    public void galleryGivesEachImageTheShareUrl() throws Exception {
        // The entry's share_url is copied onto each image's GalleryEntry, and the images keep
        // their order.
        ArrayList<GalleryEntry> images = new GalleryParser().getData(json("{'content':{'entry':{'share_url':'s','image':['a.png','b.png']}}}"));
        assertEquals(2, images.size());
        assertEquals("b.png", images.get(1).getImages());
        assertEquals("s", images.get(1).getShare_url());
        assertTrue(new GalleryParser().getData(json("{'content':{'entry':{'share_url':'s','image':null}}}")).isEmpty());
        // Without a share_url, no image is kept, even though one is listed; a null image list
        // gives an empty result too.
        assertTrue(new GalleryParser().getData(json("{'content':{'entry':{'image':['a.png']}}}")).isEmpty());
    }

    @Test
    public void calendarDaysAndBrokenAnswers() throws Exception {
        CalenderParser p = new CalenderParser();
        // items.item holds day numbers, and the list's toString shows them in order.
        assertEquals("[3, 10]", p.getData(json("{'response':{'data':{'total':'2','items':{'item':[3,10]}}}}")).toString());
        assertEquals("[]", p.getData(json("{'response':{'data':{'total':'0','items':null}}}")).toString());
        assertEquals("[]", p.getData(json("{'response':{'status':'error'}}")).toString());
        try {
            // Days given as strings are not converted: "3" makes getData throw ClassCastException.
            p.getData(json("{'response':{'data':{'items':{'item':['3']}}}}"));
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void commentsStopAtACommentWithoutAuthor() throws Exception {
        // The second comment has no from, so reading stops there. The third comment, which has an
        // author, is not included.
        ArrayList<FBCommentEntry> c = new FBCommentsParser().getData(json("{'data':["
                + "{'id':'1_1','message':'m1','created_time':'2015-02-04T11:54:24+0000','from':{'id':'9','name':'Malee'}},"
                + "{'id':'1_2','message':'m2','created_time':'2015-02-05T11:54:24+0000'},"
                + "{'id':'1_3','message':'m3','created_time':'2015-02-06T11:54:24+0000','from':{'id':'9','name':'Malee'}}]}"));
        assertEquals(1, c.size());
        assertEquals("m1", c.get(0).getMessage());
        assertEquals("Malee", c.get(0).getFrom().getName());
        // An error answer without data gives an empty list.
        assertTrue(new FBCommentsParser().getData(json("{'error':{}}")).isEmpty());
    }
}
