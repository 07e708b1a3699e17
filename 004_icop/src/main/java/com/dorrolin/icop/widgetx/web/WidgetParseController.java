/*
 * Serves a widget to the browser as a script. It looks up the widget by id and asks
 * LayoutRequestService for the widget's request body. It replays that body against the
 * application's own /rpc endpoint through a mock request/response pair. It then splices the
 * captured output and the caller's insert-area id into the widget's script. An unknown widget id
 * yields a small module whose init shows an alert instead.
 */
package com.dorrolin.icop.widgetx.web;

import iuap.portal.drive.MockRequest;
import iuap.portal.drive.MockResponse;
import iuap.portal.layout.LayoutRequestService;
import iuap.portal.layout.Widget;
import iuap.portal.web.BaseController;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class WidgetParseController extends BaseController {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private LayoutRequestService layoutRequest;

    /**
     * 渲染组件
     * @param insertAreaId
     * @param widgetId
     */
    @RequestMapping(method = RequestMethod.GET, value = "/data:widget/{insertAreaId}/{widgetId}")
    public void renderWidget(HttpServletRequest request, HttpServletResponse response, @PathVariable("insertAreaId") String insertAreaId, @PathVariable("widgetId") String widgetId) throws IOException {
        //设置过期
        response.addIntHeader("Expires", 0);

        Widget widget = layoutRequest.getWidget(widgetId);
        if(widget == null){
            //转义后再放入脚本字符串
            String safeWidgetId = widgetId.replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped, so the id cannot close the
            // single-quoted alert string early. Reversing that order would escape the backslashes
            // just added for the quotes.
            response.getWriter().write("define([], function () {return { init: function (){  alert('小部件"+safeWidgetId+"不存在'); }};});");
            return;
        }
        String requestBody = layoutRequest.getWidgetRequestBody(widget);
        // render forwards synchronously, so widgetMeta already holds the full /rpc output, with
        // the context placeholder substituted, before the script is assembled.
        String widgetMeta = render(requestBody,request, response);

        String script = widget.getScript();
        //替换插入标识
        String safeInsertAreaId = insertAreaId.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
        // Every occurrence of the quoted placeholder, quotes included, is replaced by the rendered
        // metadata. Every literal widget-content text becomes the escaped area id.
        String json = script.replace("'_$$$_$$$_'", widgetMeta).replace("widget-content", safeInsertAreaId);
        //直接输出插入 脚本
        response.getWriter().write(json);
    }

    /**
     * MockResponse wraps the real response so the forwarded /rpc output is buffered and read back
     * with getString instead of reaching the client. Checked servlet and IO failures are logged
     * and rethrown as IllegalStateException.
     */
    private String render(String requestBody, HttpServletRequest request, HttpServletResponse response) {
        MockResponse mockResponse = new MockResponse(response);
        try {
            MockRequest mr = new MockRequest(request);
            mr.setContentType("application/json");
            mr.setRequestBody(requestBody);
            mr.getRequestDispatcher("/rpc").forward(mr, mockResponse);
            mockResponse.flushBuffer();
        } catch (ServletException e) {
            log.error(e.getMessage(), e);
            throw new IllegalStateException(e);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new IllegalStateException(e);
        }
        return processEnvInfo(mockResponse.getString(),request);
    }

    /**
     * 替换上下文路径占位符
     * @param widgetInfo
     * @return
     */
    private String processEnvInfo(String widgetInfo,HttpServletRequest request) {
        return widgetInfo.replace("${context}",request.getContextPath());
    }



}
