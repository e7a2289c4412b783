/*
 * Parses a VAST ad XML string with an Android pull parser, entirely inside the constructor, and
 * exposes what it found through getters. parse walks VAST, then Ad, then InLine or Wrapper. Each
 * nested element has its own method that consumes exactly that element and leaves the parser on
 * its end tag, and unrecognised children go to skipElement. Tracking events, media URLs and
 * impression URLs are appended into lists the caller passes in, while single values land in fields
 * where a later element overwrites an earlier one. A Wrapper's VASTAdTagURI is handed to the
 * listener synchronously, and parsers registered later through addWrapper back the click-through
 * lookup.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MVDOVastXmlParser {
    private static String logTag = MVDOVastXmlParser.class.getSimpleName();
    /**
     * Supplied by the constructor and never reassigned; both Impression branches append to it, so
     * the caller must pass a mutable list.
     */
    private List<String> impressionTrackerUrls;
    private List<Tracking> trackings;
    private List<String> mediaFileUrls;
    private String duration;
    private String clickThroughUrl;
    private String clickTrackingUrl;
    private String skipOffset;
    private VASTWrapperListener wrapperListener;
    private volatile boolean wrapped;
    /**
     * Stays -1 unless an Extension element containing PriorityLevel is parsed.
     */
    private int priorityLevel = -1;
    /**
     * Filled only through addWrapper; getClickThroughUrl reads its last entry as a fallback.
     */
    private volatile ArrayList<MVDOVastXmlParser> wrappedVastXmls = new ArrayList<MVDOVastXmlParser>();
    private String templatesData;
    private String bluekaiTag;
    private String moatOnOff;
    private String moatPartnerCodeTag;
    private String advertiserTag;
    private String campaignTag;
    private String lineItemTag;
    private String creativeTag;
    private String siteAppTag;
    private String placementTag;

    /**
     * context and wrapperLevel only feed a debug log. The three lists must be non-null and mutable
     * because parsing adds to them and the getters return them as given. Any XML or I/O error, and
     * a non-numeric PriorityLevel, propagates out of the constructor.
     */
    MVDOVastXmlParser(Context context, VASTWrapperListener wrapperListener, String vastXml, int wrapperLevel, List<Tracking> tracking, List<String> mediaFileUrls, List<String> impressionTrackerUrls) throws IOException, XmlPullParserException {
        this.wrapperListener = wrapperListener;

        if (wrapperLevel == 0) {
            Log.d(logTag, "WARPPER LEVEL : " + wrapperLevel);
        }
        this.trackings = tracking;
        this.mediaFileUrls = mediaFileUrls;
        this.impressionTrackerUrls = impressionTrackerUrls;
        // Parsing finishes before the constructor returns, so every getter reflects the whole
        // document once construction succeeds.
        parse(vastXml);
    }

    /**
     * Validate xml and read server request
     */
    private void parse(String rawXml) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // With namespaces off, tags are matched by their literal names, so "VAST" must appear
        // unprefixed.
        xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        xmlPullParser.setInput(new StringReader(rawXml));
        // nextTag skips the prolog and whitespace; require then throws XmlPullParserException
        // unless the root element is VAST.
        xmlPullParser.nextTag();
        xmlPullParser.require(XmlPullParser.START_TAG, null, "VAST");
        // The loop stops at the first END_TAG at this level, which is the closing VAST tag,
        // because parseAd and skipElement each consume a whole child and leave the parser on that
        // child's end tag.
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            // Starts by looking for the entry tag
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            if (name.equals("Ad")) {
                parseAd(xmlPullParser);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    private void parseAd(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "Ad");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Only InLine and Wrapper children are dispatched, and each is tested separately, so a
            // child matches at most one branch.
            String name = xmlPullParser.getName();
            // Starts by looking for the INLINE tag
            if (name.equals("InLine")) {
                Log.i(logTag, "VAST file contains inline ad information.");
                parseInLine(xmlPullParser);
            }
            if (name.equals("Wrapper")) {
                Log.i(logTag, "VAST file contains wrapped ad information.");
                // Set before the wrapper body is read, so hasWrapper reports true for any parsed
                // Wrapper, whether or not it held a VASTAdTagURI.
                wrapped = true;
                parseWrapper(xmlPullParser);
            }
        }
    }

    private void parseMediaFiles(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "MediaFiles");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Starts by looking for the MediaFile tag
            String name = xmlPullParser.getName();
            // The type attribute is read before readText moves the parser off the start tag, since
            // attributes are only available while positioned there.
            if (name != null && name.equals("MediaFile")) {
                // addding only supported mimeType. Currently only mp4 is supported
                String mimeType = xmlPullParser.getAttributeValue(null, "type");

                xmlPullParser.require(XmlPullParser.START_TAG, null, "MediaFile");
                String url = readText(xmlPullParser);
                // Only non-empty URLs whose type equals video/mp4 ignoring case are kept. For
                // example, "VIDEO/MP4" is kept and "video/webm" is dropped, though both are
                // logged.
                if (!url.equals("")) {
                    if (mimeType != null && mimeType.equalsIgnoreCase("video/mp4")) {
                        // add the video url to the list
                        mediaFileUrls.add(url);
                    }
                }
                // readText leaves the parser on the MediaFile end tag, and this check confirms it
                // before the loop calls next again.
                xmlPullParser.require(XmlPullParser.END_TAG, null, "MediaFile");
                Log.i(logTag, "Mediafile url: " + url);
            } else {
                skipElement(xmlPullParser);
            }
        }

    }

    /**
     * Extensions can appear under both InLine and Wrapper; each value parsed here overwrites its
     * field from any earlier occurrence.
     */
    private void parseExtensions(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "Extensions");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            Log.i(logTag, "vast extensions tag names : " + name);
            if (name != null && name.equals("Templates")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Templates");
                templatesData = readText(xmlPullParser);
                Log.i(logTag, "templatesData: " + templatesData);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "Templates");
            } else if (name != null && name.equals("BluekaiTag")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "BluekaiTag");
                bluekaiTag = readText(xmlPullParser);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "BluekaiTag");
                Log.i(logTag, "bluekai script: " + bluekaiTag);
            } else if (name != null && name.equals("SkipAfterSeconds")) {
                // This overwrites any skipoffset attribute taken from an earlier Linear, and a
                // Linear parsed later overwrites it in turn, so the last one in document order
                // wins.
                xmlPullParser.require(XmlPullParser.START_TAG, null, "SkipAfterSeconds");
                skipOffset = readText(xmlPullParser);
                // Turns a bare seconds count into the HH:MM:SS form that
                // convertProgressOffsetToSeconds splits on colons. "5" becomes "00:00:05" and "15"
                // becomes "00:00:15", while "120" or an empty element becomes "", meaning no skip
                // offset.
                if (skipOffset.length() == 1) {
                    skipOffset = "00:00:0" + skipOffset;
                } else if (skipOffset.length() == 2) {
                    skipOffset = "00:00:" + skipOffset;
                } else {
                    skipOffset = "";
                }
                xmlPullParser.require(XmlPullParser.END_TAG, null, "SkipAfterSeconds");
            } else if (name != null && name.equals("Moat")) {
                parseMoat(xmlPullParser);
            } else if (name != null && name.equals("Extension")) {
                parseExtension(xmlPullParser);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    private void parseExtension(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "Extension");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            Log.d(logTag, "TAG NAME IN EXTENSION : " + name);
            if (name != null && name.equals("PriorityLevel")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "PriorityLevel");
                String priorityTagValueText = readText(xmlPullParser);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "PriorityLevel");
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text.
                // Nothing catches it here, so it aborts the constructor.
                priorityLevel = Integer.parseInt(priorityTagValueText);
                Log.d(logTag, "Priority Tag Value : " + priorityLevel);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    /**
     * Each recognised Moat child stores its trimmed text in its own field, replacing any earlier
     * value; other children are skipped.
     */
    private void parseMoat(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "Moat");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            if (name != null && name.equals("MoatOnOff")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "MoatOnOff");
                moatOnOff = readText(xmlPullParser);
                Log.i(logTag, "moatOnOffTag: " + moatOnOff);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "MoatOnOff");
            } else if (name != null && name.equals("MoatPartnerCode")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "MoatPartnerCode");
                moatPartnerCodeTag = readText(xmlPullParser);
                Log.i(logTag, "moatPartnerCodeTag: " + moatPartnerCodeTag);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "MoatPartnerCode");
            } else if (name != null && name.equals("Advertiser")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Advertiser");
                advertiserTag = readText(xmlPullParser);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "Advertiser");
                Log.i(logTag, "advertiserTag: " + advertiserTag);
            } else if (name != null && name.equals("Campaign")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Campaign");
                campaignTag = readText(xmlPullParser);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "Campaign");
                Log.i(logTag, "campaignTag: " + campaignTag);
            } else if (name != null && name.equals("LineItem")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "LineItem");
                lineItemTag = readText(xmlPullParser);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "LineItem");
                Log.i(logTag, "lineItemTag: " + lineItemTag);
            } else if (name != null && name.equals("Creative")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Creative");
                creativeTag = readText(xmlPullParser);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "Creative");
                Log.i(logTag, "creativeTag: " + creativeTag);
            } else if (name != null && name.equals("SiteApp")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "SiteApp");
                siteAppTag = readText(xmlPullParser);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "SiteApp");
                Log.i(logTag, "siteAppTag: " + siteAppTag);
            } else if (name != null && name.equals("Placement")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Placement");
                placementTag = readText(xmlPullParser);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "Placement");
                Log.i(logTag, "placementTag: " + placementTag);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    private void parseTrackingEvents(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "TrackingEvents");
        while (xmlPullParser.next() != XmlPullParser

                .END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Starts by looking for the Tracking tag
            String name = xmlPullParser.getName();
            if (name != null && name.equals("Tracking")) {
                // only progress events carry an offset
                String event = xmlPullParser.getAttributeValue(null, "event");
                String offset = "";
                if (event != null && event.equals("progress")) {
                    offset = xmlPullParser.getAttributeValue(null, "offset");
                }
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Tracking");
                // The event name is mapped here to its index in Tracking.eventNames; an unknown
                // event is stored with id -1 but still added.
                Tracking tracking = new Tracking(event, readText(xmlPullParser), offset);
                // add the tracking to the list
                trackings.add(tracking);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "Tracking");
            } else {
                skipElement(xmlPullParser);
            }
        }
        Log.d("LOG_TAG", "TRACKING SIZE : " + trackings.size());
    }

    private void parseVideoClicks(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "VideoClicks");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            // Only the last ClickThrough and the last ClickTracking in the document survive, since
            // each overwrites its field.
            if (name != null && name.equals("ClickThrough")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "ClickThrough");
                String url = readText(xmlPullParser);
                clickThroughUrl = url;
                LVDOAdUtil.log(logTag, "Video clickthrough url: " + url);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "ClickThrough");
            } else if (name != null && name.equals("ClickTracking")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "ClickTracking");
                String url = readText(xmlPullParser);
                clickTrackingUrl = url;
                LVDOAdUtil.log(logTag, "Video clicktracking url: " + clickTrackingUrl);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "ClickTracking");
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    private void parseLinear(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "Linear");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            // Stored as the raw trimmed text; nothing in this class converts it to seconds.
            if (name != null && name.equals("Duration")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Duration");
                duration = readText(xmlPullParser);

                xmlPullParser.require(XmlPullParser.END_TAG, null, "Duration");
                LVDOAdUtil.log(logTag, "Video duration: " + duration);

            } else if (name != null && name.equals("TrackingEvents")) {
                // Tracking and media entries from every Linear in every Creative are appended to
                // the same shared lists, so multiple creatives accumulate rather than replace each
                // other.
                parseTrackingEvents(xmlPullParser);
            } else if (name != null && name.equals("MediaFiles")) {
                parseMediaFiles(xmlPullParser);
            } else if (name != null && name.equals("VideoClicks")) {
                parseVideoClicks(xmlPullParser);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    private void parseCreative(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "Creative");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            if (name != null && name.equals("Linear")) {
                // Read on the Linear start tag before parseLinear consumes it. A missing or blank
                // attribute resets skipOffset to "" rather than keeping an earlier value.
                String skipOffsetAttrib = xmlPullParser.getAttributeValue(null, "skipoffset");
                if (skipOffsetAttrib != null && skipOffsetAttrib.trim().length() > 0) {
                    skipOffset = skipOffsetAttrib;
                } else {
                    skipOffset = "";
                }
                parseLinear(xmlPullParser);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    private void parseCreatives(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "Creatives");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            if (name != null && name.equals("Creative")) {
                parseCreative(xmlPullParser);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    /**
     * The listener runs synchronously inside the constructor. It therefore runs before the caller
     * holds this parser and before addWrapper can be called on it.
     */
    private void parseVastAdTagUri(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "VASTAdTagURI");
        String vastAdTagUri = readText(xmlPullParser);
        xmlPullParser.require(XmlPullParser.END_TAG, null, "VASTAdTagURI");
        if (wrapperListener != null) {
            wrapperListener.onVASTWrapperFound(vastAdTagUri);
        } else {
            Log.e(logTag, "No listener set for wrapped VAST xml.");
        }
    }

    /**
     * Differs from parseInLine only in also handling VASTAdTagURI. Impressions, creatives and
     * extensions found in a wrapper go into the same lists and fields as inline ones.
     */
    private void parseWrapper(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "Wrapper");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            // Impression text is appended even when it is empty, unlike media URLs.
            if (name != null && name.equals("Impression")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Impression");
                String impressionUrlValue = readText(xmlPullParser);
                // add the tracker url to the list
                impressionTrackerUrls.add(impressionUrlValue);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "Impression");
                LVDOAdUtil.log(logTag, "Impression tracker url: " + impressionTrackerUrls);
            } else if (name != null && name.equals("Creatives")) {
                parseCreatives(xmlPullParser);
            } else if (name != null && name.equals("Extensions")) {
                Log.d(logTag, "inside VAST_EXTENSIONS_TAG");
                parseExtensions(xmlPullParser);
            } else if (name != null && name.equals("VASTAdTagURI")) {
                parseVastAdTagUri(xmlPullParser);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    private void parseInLine(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "InLine");
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xmlPullParser.getName();
            if (name != null && name.equals("Impression")) {
                xmlPullParser.require(XmlPullParser.START_TAG, null, "Impression");
                String impressionUrlValue = readText(xmlPullParser);
                // add the tracker url to the list
                impressionTrackerUrls.add(impressionUrlValue);
                xmlPullParser.require(XmlPullParser.END_TAG, null, "Impression");
                LVDOAdUtil.log(logTag, "Impression tracker url: " + impressionTrackerUrls);
            } else if (name != null && name.equals("Creatives")) {
                parseCreatives(xmlPullParser);
            } else if (name != null && name.equals("Extensions")) {
                Log.d(logTag, "inside VAST_EXTENSIONS_TAG");
                parseExtensions(xmlPullParser);
            } else {
                skipElement(xmlPullParser);
            }
        }
    }

    /**
     * Consumes the current element and all its descendants by counting tag depth, leaving the
     * parser on the element's own end tag. For <a><b/></a> starting at a, depth goes to 2 at <b>,
     * back to 1 at </b> and to 0 at </a>; text events leave it unchanged. Calling it off a start
     * tag throws IllegalStateException.
     */
    private void skipElement(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (xmlPullParser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * @return Returns text of current xml node
     */
    private String readText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String result = "";
        // When the element has text, nextTag moves on to its end tag. For an empty element, next
        // already lands on the end tag and the result stays "". Either way, the callers'
        // require(END_TAG) holds.
        if (xmlPullParser.next() == XmlPullParser.TEXT) {
            result = xmlPullParser.getText();
            xmlPullParser.nextTag();
        } else {
            Log.w(logTag, "No text: " + xmlPullParser.getName());
        }
        // Trimming drops the whitespace and newlines that often surround URLs inside VAST
        // elements.
        return result.trim();
    }

    /**
     * Getters
     */

    public List<String> getImpressionTrackerUrl() {
        ensureParsed();
        return impressionTrackerUrls;
    }

    public String getDuration() {
        return duration;
    }

    public String getMediaFileUrl() {
        ensureParsed();
        return firstUrl(mediaFileUrls);
    }

    private String firstUrl(List<String> urls) {
        // Returns null when the list is missing, empty, or its first entry is empty. Only the
        // first entry is considered, so ["", "b.mp4"] gives null, not "b.mp4".
        if (urls == null || urls.isEmpty() || TextUtils.isEmpty(urls.get(0))) {
            return null;
        } else {
            return urls.get(0);
        }
    }

    public List<Tracking> getTrackings() {
        ensureParsed();
        return trackings;
    }

    /**
     * trackingType is an index into Tracking.eventNames; for example, 4 selects midpoint URLs, and
     * -1 selects events whose name was not recognised. The result is a new list in document order.
     */
    public List<String> getTrackingByType(int trackingType) {
        ensureParsed();
        Iterator<Tracking> iterator = trackings.iterator();
        List<String> urls = new ArrayList<String>();
        while (iterator.hasNext()) {
            Tracking tracking = iterator.next();
            if (tracking.getEvent() == trackingType) {
                urls.add(tracking.getUrl());
            }
        }
        return urls;
    }

    public String getSkipOffset() {
        return skipOffset;
    }

    /**
     * A null click-through falls back to the most recently added wrapper's value. That parser may
     * in turn fall back to its own last wrapper, recursing until a value is found or a parser has
     * no wrappers.
     */
    public String getClickThroughUrl() {
        ensureParsed();
        if (clickThroughUrl == null) {
            if (wrappedVastXmls != null && wrappedVastXmls.size() > 0) {
                return wrappedVastXmls.get(wrappedVastXmls.size() - 1).getClickThroughUrl();
            } else {
                return null;
            }
        }
        return clickThroughUrl;
    }

    /**
     * Returns a fresh list of zero or one URL, since only the last ClickTracking is kept.
     */
    public List<String> getClickTrackingUrl() {
        ensureParsed();
        List<String> urls = new ArrayList<String>();
        if (clickTrackingUrl != null) {
            urls.add(clickTrackingUrl);
        }
        return urls;
    }

    /**
     * Always reports the xml as ready for use.
     */
    public synchronized boolean isReady() {
        return true;
    }

    private void ensureParsed() {
        // parsing completes in the constructor, so there is nothing to wait for
    }

    public void addWrapper(MVDOVastXmlParser wrapper) {
        wrappedVastXmls.add(wrapper);
    }

    public ArrayList<MVDOVastXmlParser> getWrappedVASTXml() {
        return wrappedVastXmls;
    }

    public boolean hasWrapper() {
        return wrapped;
    }

    public String getTemplatesData() {
        return templatesData;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public String getBluekaiTag() {
        return bluekaiTag;
    }

    public String getMoatOnOff() {
        return moatOnOff;
    }

    public String getMoatPartnerCodeTag() {
        return moatPartnerCodeTag;
    }

    public String getAdvertiserTag() {
        return advertiserTag;
    }

    public String getCampaignTag() {
        return campaignTag;
    }

    public String getLineItemTag() {
        return lineItemTag;
    }

    public String getCreativeTag() {
        return creativeTag;
    }

    public String getSiteAppTag() {
        return siteAppTag;
    }

    public String getPlacementTag() {
        return placementTag;
    }

    /**
     * Tracking is a wrapper class for tracking urls of vast xml
     */
    public class Tracking {
        /**
         * An event's id is its position in this array, so reordering or inserting names changes
         * the ids stored by Tracking and expected by getTrackingByType. For example, "start" is 2,
         * "complete" is 6 and "progress" is 14.
         */
        final String[] eventNames = new String[]{"finalReturn", "impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute", "unmute", "pause", "resume", "fullscreen", "close", "skip", "progress"};
        private int event;
        private String url;
        private String offset;

        public Tracking(String event, String url) {
            this.event = indexOfEvent(event);
            this.url = url;
            this.offset = "";
            LVDOAdUtil.log(logTag, "EVENT = " + this.event + "   URL = " + this.url + "   OFFSET = " + this.offset);
        }

        public Tracking(String event, String url, String offset) {
            this.event = indexOfEvent(event);
            this.url = url;
            this.offset = offset;
            LVDOAdUtil.log(logTag, "EVENT = " + this.event + "   URL = " + this.url + "   OFFSET = " + this.offset);
        }

        /**
         * @return Id of event or -1 if event is not supported
         */
        private int indexOfEvent(String event) {
            // Uses an exact, case-sensitive match; a null or unlisted name such as "creativeView"
            // yields -1.
            int returnValue = -1;
            for (int i = 0; i < eventNames.length; i++) {
                if (eventNames[i].equals(event)) {
                    returnValue = i;
                    break;
                }
            }
            return returnValue;
        }

        public int getEvent() {
            return event;
        }

        public String getUrl() {
            return url;
        }

        public String getOffset() {
            return offset;
        }
    }


    /**
     * Returns whole seconds for an offset given either as a percentage of durationOfVideo or as
     * HH:MM:SS. "25%" with 120 gives 30, and "00:01:05" gives 65. Integer division truncates, so
     * "33%" of 10 gives 3. Input with fewer than three colon parts, or with fractional seconds
     * such as "00:00:05.500", throws inside the try and returns 0.
     */
    public int convertProgressOffsetToSeconds(int durationOfVideo, String offset) {
        int seconds = 0;

        try {
            if (!TextUtils.isEmpty(offset)) {
                offset = offset.trim();

                if (offset.contains("%")) {
                    String[] splits = offset.split("%");

                    if (!TextUtils.isEmpty(splits[0])) {
                        int offsetInt = Integer.parseInt(splits[0]);
                        seconds = (durationOfVideo * offsetInt) / 100;
                    }

                } else {

                    String[] splits = offset.split(":");
                    int hr = Integer.parseInt(splits[0]);
                    int min = Integer.parseInt(splits[1]);
                    int sec = Integer.parseInt(splits[2]);

                    seconds = hr * 60 * 60 + min * 60 + sec;
                }
            }
        } catch (Exception e) {
            LVDOAdUtil.log(logTag, "Error : " + e.getMessage());
        }

        return seconds;

    }


    /**
     * Receives the trimmed VASTAdTagURI text of a Wrapper, called while the constructor is still
     * parsing.
     */
    public static interface VASTWrapperListener {
        public void onVASTWrapperFound(String vastXml);
    }
}
