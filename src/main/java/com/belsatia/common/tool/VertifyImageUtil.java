/*
 * Draws a four-character code onto a 100 by 36 JPEG and streams it to the response, after storing
 * the code in the session so a later request can check it. The stored value is IDEA-encrypted
 * together with the issue time, so a checker must decrypt it and split on ".#." to get back the
 * code and the time.
 */
package com.belsatia.common.tool;

import com.belsatia.platform.config.HikFontFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 验证码图片：4位字符画成JPEG，session属性vCode存IDEA加密的"验证码.#.毫秒时间"
 */
public class VertifyImageUtil {

    private static final Logger log = LoggerFactory.getLogger(VertifyImageUtil.class);

    private static final int WIDTH = 100;

    private static final int HEIGHT = 36;

    /**
     * One Random per instance, used only for noise lines and colours; the code itself comes from
     * ToolRandoms.
     */
    private final Random random = new Random();

    public void render(HttpServletRequest request, HttpServletResponse response) {
        String code = ToolRandoms.getAuthCode(4);
        // Stored before drawing, so the session holds the new code even if writing the image
        // fails; if encryption fails, the attribute is null.
        request.getSession().setAttribute("vCode", ToolSecurityIDEA.encrypt(code + ".#." + System.currentTimeMillis()));

        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // Eight random noise lines are drawn first, so the characters drawn after them sit on top.
        for (int i = 0; i < 8; i++) {
            g.setColor(randomColor());
            g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
        }
        g.setFont(HikFontFactory.createFont(Font.BOLD, 26f));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(randomColor());
            // Characters start at x=10 and step 22 pixels, so the fourth is at x=76 and fits
            // inside the 100-pixel width; y=27 is the text baseline.
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 22, 27);
        }
        g.dispose();

        response.setContentType("image/jpeg");
        // Stops the browser from reusing a cached image when a new code is requested.
        response.setHeader("Cache-Control", "no-cache");
        try {
            ImageIO.write(image, "jpeg", response.getOutputStream());
        } catch (IOException e) {
            log.error("write vCode image error", e);
        }
    }

    private Color randomColor() {
        // Each channel stays below 150, which keeps the colours dark against the white background.
        return new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
