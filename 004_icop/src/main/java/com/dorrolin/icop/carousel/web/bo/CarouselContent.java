/*
 * Builds the text of an XML module descriptor that embeds one carousel as an inline HTML iframe,
 * and offers a plain varargs string concatenator. The descriptor builder writes module preferences
 * from the carousel name, then a CDATA block that holds the iframe and a jQuery script that
 * resizes it. It passes attribute values through escapeXml and the query string name through
 * encodeUrl.
 */
package com.dorrolin.icop.carousel.web.bo;

import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.springframework.util.Assert;

public class CarouselContent {

    private static final String MODULE = "Module";
    private static final String MODULEPREFS = "ModulePrefs";
    private static final String POINT = "!";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String CONTENT = "Content";
    private static final String TYPE = "type";
    private static final String HTML = "html";
    private static final String INLINE = "inline";
    private static final String TRUE = "true";
    private static final String CDATA = "CDATA";
    private static final String IFRAME = "iframe";
    private static final String ID = "id";
    private static final String STYLE = "style";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String SRC = "src";
    private static final String SCROLLING = "scrolling";
    private static final String NO = "no";

    /**
     * Base page URL; the builder appends the id and name query parameters, so it ends in a
     * question mark.
     */
    private static final String SRC_VALUE = "/icop-workbench/apworkbench/gadgets/widget/carousel/carousel-widget.html?";



    /**
     * Both calls resolve to the varargs overload; the second prints AAAbbbaaaaaaaaaaaa.
     */
    public static void main(String[] args) {

        joinContent("AAA", "bbb");
        System.out.println(joinContent("AAA", "bbb", "aaaaaaaaaaaa"));
    }



    public static String joinContent(CarouselVO carousel, List<WidgetVO> widgets) {

        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<" + MODULE + ">");
        // Title and description both come from the carousel name, escaped because they sit inside
        // double-quoted XML attributes.
        sb.append("<" + MODULEPREFS + " "
                + TITLE + "=\"" + escapeXml(carousel.getCarouselName()) + "\" " + DESCRIPTION + "=\"" + escapeXml(carousel.getCarouselName()) + "\">");
        sb.append("</" + MODULEPREFS + ">");

        sb.append("<" + CONTENT + " " + TYPE + "=\"" + HTML + "\" " + INLINE + "=\"" + TRUE + "\">");
        sb.append("<![" + CDATA + "[<" + IFRAME + " ");
        // The iframe id embeds the carousel id and must match the selector in the script below, or
        // the resize handler finds no element.
        sb.append(ID + "=\"carousel_widget_frame_"+ carousel.getId() + "\" ");
        sb.append(STYLE + "=\"border: 2px solid #719ea0; background: white; width:220px; ");
        sb.append( HEIGHT + ":130px;\" " + SRC + "=\"" + SRC_VALUE);
        // Only the name is URL-encoded; for example, a name of a b becomes a+b. The id is appended
        // as it is.
        sb.append("id="+ carousel.getId() + "&name=" + encodeUrl(carousel.getCarouselName()) + "");
        sb.append("\" />");
        // Once the iframe loads, it is sized to the inner #carousel_widget element plus 30 pixels
        // each way; content of 200 by 100 gives a frame of 230 by 130.
        sb.append("<script>$('#carousel_widget_frame_"+ carousel.getId() + "').load(function(){var content = $(this).contents().find('#carousel_widget');$(this).height(content.height()+30);$(this).width(content.width()+30);});</script>");
        sb.append("]]>");
        sb.append("</" + CONTENT + ">");
        sb.append("</" + MODULE + ">");
        return sb.toString();
    }


    /**
     * Spring's Assert.notEmpty throws IllegalArgumentException for a null or zero-length array;
     * null elements are appended as the text null.
     */
    public static String joinContent(String...strings) {
        Assert.notEmpty(strings);

        StringBuilder sb = new StringBuilder();
        for(String s : strings) {
            sb.append(s);
        }

        return sb.toString();
    }

    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // The ampersand is replaced first so that entities added by the later replacements are not
        // escaped again; for example, A&B<C becomes A&amp;B&lt;C.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String encodeUrl(String s) {
        if (s == null) {
            return null;
        }
        try {
            // The Java platform always supports UTF-8, so the catch only satisfies the checked
            // exception.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
