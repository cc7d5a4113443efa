package apiserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The PNG pictures the stand-in server hands out: the captcha drawn from its code, and the
 * placeholder art behind the URLs it puts in replies (banner, product, cert icons, WeChat QR).
 * Digits are drawn as seven-segment strokes, so no font is needed.
 */
final class Pictures {

    /** Segments a..g per digit, bit 0 = a (top) ... bit 6 = g (middle). */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private Pictures() {
    }

    /** The captcha: the code's digits, jittered, over noise lines. */
    static byte[] captcha(String code) {
        Random random = new Random();
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = begin(image);
        g.setColor(new Color(235 + random.nextInt(20), 235 + random.nextInt(20), 225 + random.nextInt(30)));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.setStroke(new BasicStroke(1));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            digit(g, code.charAt(i) - '0', 12 + i * 26, 8 + random.nextInt(6), 16, 26);
        }
        return png(image);
    }

    /** The home banner: one solid colour. */
    static byte[] banner() {
        BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = begin(image);
        g.setColor(new Color(0xFF5722));
        g.fillRect(0, 0, 750, 300);
        return png(image);
    }

    /** A product picture: one solid shape in the product's colour. */
    static byte[] phone(Color color) {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = begin(image);
        g.setColor(color);
        g.fillRoundRect(95, 20, 110, 260, 30, 30);
        return png(image);
    }

    /** A certification icon: a coloured disc when certified, grey when not. */
    static byte[] icon(String code, boolean certified) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = begin(image);
        g.setColor(certified ? Color.getHSBColor((code.hashCode() & 0xFF) / 255f, 0.6f, 0.9f) : new Color(0xBDBDBD));
        g.fillOval(4, 4, 88, 88);
        return png(image);
    }

    /** The WeChat QR: one solid square (it is not a readable QR code). */
    static byte[] qr() {
        BufferedImage image = new BufferedImage(230, 230, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = begin(image);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 230, 230);
        return png(image);
    }

    private static void digit(Graphics2D g, int d, int x, int y, int w, int h) {
        g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        int m = y + h / 2;
        int b = y + h;
        int[][] lines = {
                {x, y, x + w, y}, {x + w, y, x + w, m}, {x + w, m, x + w, b}, {x, b, x + w, b},
                {x, m, x, b}, {x, y, x, m}, {x, m, x + w, m}};
        for (int s = 0; s < 7; s++) {
            if ((SEGMENTS[d] & (1 << s)) != 0) {
                int[] l = lines[s];
                // A little slant, like handwriting
                g.drawLine(l[0] + (b - l[1]) / 6, l[1], l[2] + (b - l[3]) / 6, l[3]);
            }
        }
    }

    private static Graphics2D begin(BufferedImage image) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
