/*
 * Tests MVDOVastXmlParser by wrapping a VAST fragment in a VAST 3.0 document and reading the
 * parser's getters straight after construction, so the whole document is parsed when the parser is
 * built. parse puts the fragment inside an Ad element, and parseVast puts it directly under VAST.
 * A wrapper listener records each tag URI the parser reports into wrappedUris. JUnit builds a
 * fresh test instance for each test method, so that list starts empty every time.
 */
package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MVDOVastXmlParserTest {

    /**
     * Collects, in order, each string passed to onVASTWrapperFound during construction.
     */
    private final List<String> wrappedUris = new ArrayList<String>();

    private MVDOVastXmlParser parse(String ad) throws IOException, XmlPullParserException {
        return parseVast("<Ad>" + ad + "</Ad>");
    }

    private MVDOVastXmlParser parseVast(String body) throws IOException, XmlPullParserException {
        // Only the XML body and the listener vary between calls. The other arguments are fixed:
        // null first, 0, and three newly made empty lists, so no tracking or URL list is shared
        // between parsers.
        return new MVDOVastXmlParser(null, new MVDOVastXmlParser.VASTWrapperListener() {
            @Override
            public void onVASTWrapperFound(String vastXml) {
                wrappedUris.add(vastXml);
            }
        }, "<?xml version=\"1.0\"?><VAST version=\"3.0\">" + body + "</VAST>", 0,
                new ArrayList<MVDOVastXmlParser.Tracking>(), new ArrayList<String>(), new ArrayList<String>());
    }

    @Test
    public void inlineKeepsMp4MediaTrackingByEventAndExtensions() throws Exception {
        // The input covers several edge cases at once: an Impression padded with spaces, a webm
        // file placed before an mp4 whose type is upper-case, a progress event with an offset, and
        // an event name the parser does not know.
        MVDOVastXmlParser parser = parse("<InLine><Impression> http://t/imp </Impression><Creatives><Creative>"
                + "<Linear skipoffset=\"00:00:05\"><TrackingEvents>"
                + "<Tracking event=\"start\">http://t/start</Tracking><Tracking event=\"progress\" offset=\"25%\">http://t/p</Tracking>"
                + "<Tracking event=\"unknown\">http://t/u</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>http://c</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile type=\"video/webm\">http://m.webm</MediaFile><MediaFile type=\"VIDEO/MP4\">http://m.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives>"
                + "<Extensions><SkipAfterSeconds>7</SkipAfterSeconds><Extension><PriorityLevel>3</PriorityLevel></Extension></Extensions></InLine>");

        // The padded Impression comes back trimmed.
        assertEquals("[http://t/imp]", parser.getImpressionTrackerUrl().toString());
        // The webm file is passed over, and "VIDEO/MP4" still matches, so the type is compared
        // without regard to case.
        assertEquals("http://m.mp4", parser.getMediaFileUrl());
        // These assertions pin the numeric type for each event name: start is 2, progress is 14,
        // and an unrecognized name is -1.
        assertEquals("[http://t/start]", parser.getTrackingByType(2).toString());
        assertEquals("[http://t/u]", parser.getTrackingByType(-1).toString());
        assertEquals("[http://t/p]", parser.getTrackingByType(14).toString());
        // Index 1 is the second Tracking element, so trackings keep their document order and carry
        // their offset attribute.
        assertEquals("25%", parser.getTrackings().get(1).getOffset());
        assertEquals("http://c", parser.getClickThroughUrl());
        // With no ClickTracking elements, this is an empty list rather than null.
        assertEquals("[]", parser.getClickTrackingUrl().toString());
        // the extension is read after the Linear, so its padded value replaces the skipoffset
        assertEquals("00:00:07", parser.getSkipOffset());
        // The PriorityLevel nested inside an Extension element is parsed as an int.
        assertEquals(3, parser.getPriorityLevel());
        assertTrue(!parser.hasWrapper());
    }

    @Test
    public void wrapperReportsItsTagAndFallsBackToTheWrappedClickThrough() throws Exception {
        MVDOVastXmlParser wrapper = parse("<Wrapper><VASTAdTagURI>http://next/vast</VASTAdTagURI>"
                + "<Extensions><SkipAfterSeconds>123</SkipAfterSeconds></Extensions></Wrapper>");
        // The listener is called exactly once, with the VASTAdTagURI text.
        assertEquals("[http://next/vast]", wrappedUris.toString());
        assertTrue(wrapper.hasWrapper());
        // Unlike the InLine case, the Wrapper's SkipAfterSeconds leaves the skip offset empty.
        // With no PriorityLevel present, the level is -1.
        assertNull(wrapper.getMediaFileUrl());
        assertEquals("", wrapper.getSkipOffset());
        assertEquals(-1, wrapper.getPriorityLevel());

        // The wrapper has no ClickThrough of its own, so after the inner InLine parser is added,
        // the wrapper answers with the inner one's.
        wrapper.addWrapper(parse("<InLine><Creatives><Creative><Linear><VideoClicks><ClickThrough>http://inner</ClickThrough>"
                + "</VideoClicks></Linear></Creative></Creatives></InLine>"));
        assertEquals("http://inner", wrapper.getClickThroughUrl());
    }

    /** An element other than Ad ahead of the Ad, such as an Error, is passed over and the Ad still read. */
    @Test
    public void adAfterAnotherElementIsRead() throws Exception {
        MVDOVastXmlParser parser = parseVast("<Error>http://t/err</Error><Ad><InLine><Impression>http://t/imp</Impression>"
                + "<Creatives><Creative><Linear><MediaFiles><MediaFile type=\"video/mp4\">http://m.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad>");
        assertEquals("[http://t/imp]", parser.getImpressionTrackerUrl().toString());
        assertEquals("http://m.mp4", parser.getMediaFileUrl());
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericPriorityLevelThrows() throws Exception {
        // The parse error surfaces from the constructor as NumberFormatException; it is not caught
        // and turned into a default level.
        parse("<InLine><Extensions><Extension><PriorityLevel>high</PriorityLevel></Extension></Extensions></InLine>");
    }

    @Test
    public void offsetsConvertFromPercentOrClockAndOtherwiseZero() throws Exception {
        // An empty InLine is enough here, because the conversion depends only on its two
        // arguments.
        MVDOVastXmlParser parser = parse("<InLine/>");
        // 10% of 15 seconds is 1.5, which truncates to 1.
        assertEquals(1, parser.convertProgressOffsetToSeconds(15, "10%"));
        // A clock offset ignores the duration: 1×3600 + 2×60 + 5 = 3725.
        assertEquals(3725, parser.convertProgressOffsetToSeconds(0, "01:02:05"));
        // Fractional seconds make the offset unreadable, giving 0; so does an empty string.
        assertEquals(0, parser.convertProgressOffsetToSeconds(30, "00:00:05.5"));
        assertEquals(0, parser.convertProgressOffsetToSeconds(30, ""));
    }
}
