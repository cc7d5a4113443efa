package apiserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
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

    /** The home banner: a gradient with a few circles. */
    static byte[] banner() {
        BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = begin(image);
        g.setPaint(new GradientPaint(0, 0, new Color(0xFF5722), 750, 300, new Color(0xFFC107)));
        g.fillRect(0, 0, 750, 300);
        g.setColor(new Color(255, 255, 255, 90));
        g.fillOval(520, 40, 200, 200);
        g.fillOval(60, 170, 110, 110);
        return png(image);
    }

    /** A product picture: a phone outline in the product's colour. */
    static byte[] phone(Color color) {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = begin(image);
        g.setColor(color);
        g.fillRoundRect(95, 20, 110, 260, 30, 30);
        g.setColor(Color.WHITE);
        g.fillRect(105, 50, 90, 190);
        g.fillOval(140, 250, 20, 20);
        return png(image);
    }

    /** A certification icon: a coloured disc when certified, grey when not. */
    static byte[] icon(String code, boolean certified) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = begin(image);
        g.setColor(certified ? Color.getHSBColor((code.hashCode() & 0xFF) / 255f, 0.6f, 0.9f) : new Color(0xBDBDBD));
        g.fillOval(4, 4, 88, 88);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(8, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        if (certified) {
            g.drawPolyline(new int[]{28, 42, 68}, new int[]{50, 64, 34}, 3);
        } else {
            g.drawLine(30, 48, 66, 48);
        }
        return png(image);
    }

    /** A QR-like square pattern taken from the text (it is not a readable QR code). */
    static byte[] qr(String text) {
        int cells = 21;
        int size = 10;
        BufferedImage image = new BufferedImage((cells + 2) * size, (cells + 2) * size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = begin(image);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        Random random = new Random(text.hashCode());
        for (int y = 0; y < cells; y++) {
            for (int x = 0; x < cells; x++) {
                if (random.nextBoolean()) {
                    g.fillRect((x + 1) * size, (y + 1) * size, size, size);
                }
            }
        }
        int[][] corners = {{0, 0}, {cells - 7, 0}, {0, cells - 7}};
        for (int[] c : corners) {
            int x = (c[0] + 1) * size;
            int y = (c[1] + 1) * size;
            g.setColor(Color.BLACK);
            g.fillRect(x, y, 7 * size, 7 * size);
            g.setColor(Color.WHITE);
            g.fillRect(x + size, y + size, 5 * size, 5 * size);
            g.setColor(Color.BLACK);
            g.fillRect(x + 2 * size, y + 2 * size, 3 * size, 3 * size);
        }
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
