/*
 * Parses responses from the ad API with SAX and keeps raw list responses in ResCache. Every public
 * method hands text and a matching handler to parseXml, which escapes ampersands, runs a
 * namespace-aware parse and returns the handler's result, or null for empty text or any exception
 * or error. The cache methods parse first, to reject XML that yields no result and to take its
 * sequence, then store the unparsed text under a CacheKeys prefix plus a suffix. The load methods
 * read that same key, parse it again and return a copy of the list.
 */
package com.zenlalio.advert.recommend.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.recommend.CacheKeys;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 对广告api返回的xml数据进行解析
 *
 */
public final class AdXmlParser {
    /**
     * One factory serves every call, but parseXml asks it for a fresh SAXParser each time, so no
     * parser is shared between parses.
     */
    private static final SAXParserFactory saxFactory = SAXParserFactory.newInstance();

    static {
        // The handlers match localName, which only a namespace-aware parser fills on every platform.
        saxFactory.setNamespaceAware(true);
        // 禁止加载外部实体；解析器不支持该特性时忽略
        try {
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (Exception e) {
        }
        try {
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
        }
    }

    /**
     * 解析响应中额外的字段
     */
    public static ExtraInfo parseResponse(String content) {
        return (ExtraInfo) (HardwareUtils.isBlank(content) ? null : parseXml(content, new ExtraXmlHandler()));
    }

    /**
     * 解析xml内容
     */
    private static SequencedResult parseXml(String xml,
                                            BaseResponseHandler handler) {
        Object handlerObj = null;
        if (!TextUtils.isEmpty(xml)) {
            try {
                // Every & is escaped before parsing, so a stray ampersand such as a&b reaches the
                // handler as a&b instead of failing the parse.
                InputSource source = new InputSource(new StringReader(
                        HardwareUtils.decodeText(xml.replaceAll("&", "&amp;"))));
                SAXParser parser = saxFactory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                synchronized (handler) {
                    reader.setContentHandler(handler);
                    reader.parse(source);
                    // Read only after parse returns, since the handler builds its result during
                    // the callbacks and startDocument resets it to null first.
                    handlerObj = handler.getResult();
                }
            } catch (Exception e) {
                AdvertLogger.logError("getXMLData Exception:" + e);
            } catch (Error e) {
                AdvertLogger.logError("getXMLData error:" + e);
            }
        }

        return (SequencedResult) handlerObj;
    }

    /**
     * 加载缓存的应用列表数据
     */
    public static ArrayList loadAppList(Context c, String type) {
        AppListResult result = (AppListResult) parseXml(ResCache.getInstance(c).readContent(
                CacheKeys.resListApi + type), new AppInfoXmlHandler(c));

        // ArrayList.clone gives a shallow copy, so changing the returned list leaves the parsed
        // result untouched.
        return result == null ? null : result.copyApps();
    }

    /**
     * 缓存应用列表数据{@link AppInfo}
     */
    public static boolean cacheAppList(String xml, String type, Context c) {
        // Content that HardwareUtils.isBlank accepts, or the bare word true in any letter case, is
        // neither parsed nor cached and yields false.
        if (!HardwareUtils.isBlank(xml) && !isTrue(xml)) {
            AppListResult result = (AppListResult) parseXml(xml,
                    new AppInfoXmlHandler(c));
            if (result == null) {
                return false;
            }
            // The raw XML is stored rather than the parsed objects, together with the response's
            // sequence; loadAppList reads it back under the same resListApi + type key.
            ResCache.getInstance(c).saveContent(CacheKeys.resListApi + type,
                    result.getSequence(), xml);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载缓存的广告数据
     */
    public static ArrayList loadSlotList(Context c, String apiPostfix) {
        SlotListResult result = (SlotListResult) parseXml(ResCache.getInstance(c).readContent(
                CacheKeys.adListApi + apiPostfix), new SlotListHandler(c));

        return result == null ? null : result.copySlots();
    }

    /**
     * 缓存广告数据
     */
    public static boolean cacheSlotList(String xml, String api, Context c) {
        if (!HardwareUtils.isBlank(xml) && !isTrue(xml)) {
            SlotListResult result = (SlotListResult) parseXml(xml,
                    new SlotListHandler(c));
            // SlotListHandler never creates a result for a response whose errorcode is non-zero,
            // so such a response is rejected here and the earlier cached list stays.
            if (result == null) {
                return false;
            }
            // The sequence is the response's timestamp, 111 when no timestamp element appears, or
            // 0 when its text is not a number.
            ResCache.getInstance(c).saveContent(CacheKeys.adListApi + api,
                    result.getSequence(), xml);
            return true;
        } else {
            return false;
        }
    }

    private static boolean isTrue(String content) {
        return "true".equalsIgnoreCase(content);
    }
}
