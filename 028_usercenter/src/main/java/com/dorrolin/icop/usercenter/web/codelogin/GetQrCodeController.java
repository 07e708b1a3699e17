/*
 * Starts a QR-code login. getTwoDemensionCode creates a random uuid and caches, for five minutes
 * under uuid+"img", the phoneLogin link the phone should open. It returns the uuid and a link to
 * the image endpoint. The browser then calls getTwoDemensionCodeImage with that uuid, which reads
 * the cached link back and writes it as a PNG QR code into the response, with images/complogo.jpg
 * from the web root as the inset picture.
 */
package com.dorrolin.icop.usercenter.web.codelogin;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.utils.ContextUtils;
import com.dorrolin.icop.usercenter.util.TwoDimensionCode;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 获取二维码
 */
@Controller
@DependsOn("baseContextUtils")
@RequestMapping("codeLogin")
public class GetQrCodeController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The paths are appended to this value with no separator, so the value needs its trailing
     * slash.
     */
    @Value("#{configProperties['icop.usercenter.web.serverName']}")
    private String BASE_USERCENTER_WEB;

    private RedisTemplate<String, Object> redisTemplate = (RedisTemplate<String, Object>) ContextUtils.getBean(RedisTemplate.class);

    /**
     * 获取二维码数据 id+url
     */
    @RequestMapping("getTwoDemensionCode")
    @ResponseBody
    public JSONObject getTwoDemensionCode(HttpServletRequest request) {
        //生成二维码内容
        String uuid = UUID.randomUUID().toString();
        String content = BASE_USERCENTER_WEB + "codeLogin/phoneLogin?uuid=" + uuid + "&scantype=1";//授权验证跳转地址
        // The "img" suffix keeps this key apart from the bare uuid key under which phoneLogin
        // stores the UserLoginVO.
        String imgName = uuid + "img";
        // Once the five minutes pass, the key is gone and the image endpoint reads null content.
        redisTemplate.opsForValue().set(imgName, content, 5, TimeUnit.MINUTES);//二维码内容缓存到redis
        String qrCodeImg = BASE_USERCENTER_WEB + "codeLogin/getTwoDemensionCodeImage?uuid=" + uuid;
        JSONObject json = new JSONObject();
        json.put("uuid", uuid);
        json.put("qrCodeImg", qrCodeImg);
        return json;
    }

    @RequestMapping("getTwoDemensionCodeImage")
    public void getTwoDemensionCodeImage(HttpServletRequest request, HttpServletResponse response) {
        response.setContentType("image/png; charset=UTF-8");
        String uuid = request.getParameter("uuid");
        String insertImgPath = request.getServletContext().getRealPath("/") + "images/complogo.jpg";
        // The key must match the uuid + "img" written by getTwoDemensionCode.
        String content = (String) redisTemplate.opsForValue().get(uuid + "img");
        //实例化二维码生成类
        TwoDimensionCode handler = new TwoDimensionCode();
        try {
            //写入响应输出流
            handler.encoderQRCode(content, response.getOutputStream(), "png", insertImgPath);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("获取二维码图片异常>>>" + e.getMessage());
        } finally {
            // The stream is flushed and closed even when encoding throws.
            try {
                response.getOutputStream().flush();
                response.getOutputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
