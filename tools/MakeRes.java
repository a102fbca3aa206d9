import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder models (the binary layout com.app.gl.RawMesh reads) and textures into
 * src/main/res/raw. Run from the project root: java tools/MakeRes.java
 * Models are written in game coordinates; each file undoes the scale, turn and shift that its
 * loader applies, so the loaded model lands where the physics has its bodies.
 */
public class MakeRes {
    static final String OUT = "src/main/res/raw/";
    static final float[] LANE = {1 / 3f, 107 / 255f, 47 / 255f, 1f};

    static final class Part {
        int cls, slot;
        float[] rgba;
        List<float[]> verts = new ArrayList<>();
        List<Integer> idx = new ArrayList<>();
    }

    static List<Part> parts = new ArrayList<>();
    static Part cur;

    static void part(int slot) { cur = new Part(); cur.cls = 1; cur.slot = slot; parts.add(cur); }
    static void colour(float... rgba) { cur = new Part(); cur.cls = 2; cur.rgba = rgba; parts.add(cur); }
    static void plain() { cur = new Part(); parts.add(cur); }

    static int vert(float[] p, float[] n, float u, float v) {
        cur.verts.add(new float[]{p[0], p[1], p[2], n[0], n[1], n[2], u, v});
        return cur.verts.size() - 1;
    }

    /** A triangle, turned to be counter-clockwise seen from the side the hint points to. */
    static void tri(int a, int b, int c, float[] hint) {
        float[] p = cur.verts.get(a), q = cur.verts.get(b), r = cur.verts.get(c);
        float ux = q[0] - p[0], uy = q[1] - p[1], uz = q[2] - p[2];
        float vx = r[0] - p[0], vy = r[1] - p[1], vz = r[2] - p[2];
        float d = (uy * vz - uz * vy) * hint[0] + (uz * vx - ux * vz) * hint[1] + (ux * vy - uy * vx) * hint[2];
        if (d < 0) { int t = b; b = c; c = t; }
        cur.idx.add(a); cur.idx.add(b); cur.idx.add(c);
    }

    /** Corners a, b, c, d in order round the edge; n is the outside normal. */
    static void quad(float[] a, float[] b, float[] c, float[] d, float[] n) {
        int i = vert(a, n, 0, 1), j = vert(b, n, 1, 1), k = vert(c, n, 1, 0), l = vert(d, n, 0, 0);
        tri(i, j, k, n);
        tri(i, k, l, n);
    }

    static float[] v(float x, float y, float z) { return new float[]{x, y, z}; }

    static void box(float x0, float x1, float y0, float y1, float z0, float z1) {
        quad(v(x0, y0, z0), v(x0, y1, z0), v(x0, y1, z1), v(x0, y0, z1), v(-1, 0, 0));
        quad(v(x1, y0, z0), v(x1, y1, z0), v(x1, y1, z1), v(x1, y0, z1), v(1, 0, 0));
        quad(v(x0, y0, z0), v(x1, y0, z0), v(x1, y0, z1), v(x0, y0, z1), v(0, -1, 0));
        quad(v(x0, y1, z0), v(x1, y1, z0), v(x1, y1, z1), v(x0, y1, z1), v(0, 1, 0));
        quad(v(x0, y0, z0), v(x1, y0, z0), v(x1, y1, z0), v(x0, y1, z0), v(0, 0, -1));
        quad(v(x0, y0, z1), v(x1, y0, z1), v(x1, y1, z1), v(x0, y1, z1), v(0, 0, 1));
    }

    /** A cylinder along axis k (0 = x, 1 = y) through (c0, c1, c2), from h0 to h1, radii r0 and r1. */
    static void tube(int k, float[] c, float h0, float h1, float r0, float r1, boolean caps) {
        int i = k == 0 ? 1 : 0, n = 8;
        for (int s = 0; s < n; s++) {
            float[][] p = new float[4][], nn = new float[4][];
            for (int e = 0; e < 4; e++) {
                double a = 2 * Math.PI * (s + (e == 1 || e == 2 ? 1 : 0)) / n;
                float h = e < 2 ? h0 : h1, r = e < 2 ? r0 : r1;
                p[e] = c.clone(); nn[e] = new float[3];
                p[e][k] += h; p[e][i] += r * (float) Math.cos(a); p[e][2] += r * (float) Math.sin(a);
                nn[e][i] = (float) Math.cos(a); nn[e][2] = (float) Math.sin(a);
            }
            int a = vert(p[0], nn[0], s / (float) n, 1), b = vert(p[1], nn[1], (s + 1f) / n, 1);
            int d = vert(p[2], nn[2], (s + 1f) / n, 0), e = vert(p[3], nn[3], s / (float) n, 0);
            float[] out = nn[0].clone(); out[i] += nn[1][i]; out[2] += nn[1][2];
            tri(a, b, d, out);
            tri(a, d, e, out);
        }
        if (!caps) return;
        for (int end = 0; end < 2; end++) {
            float[] ax = new float[3];
            ax[k] = end == 0 ? -1 : 1;
            float[] m = c.clone();
            m[k] += end == 0 ? h0 : h1;
            int mid = vert(m, ax, 0.5f, 0.5f), prev = -1;
            for (int s = 0; s <= n; s++) {
                double a = 2 * Math.PI * s / n;
                float[] p = m.clone();
                float r = end == 0 ? r0 : r1;
                p[i] += r * (float) Math.cos(a); p[2] += r * (float) Math.sin(a);
                int q = vert(p, ax, 0.5f + 0.5f * (float) Math.cos(a), 0.5f + 0.5f * (float) Math.sin(a));
                if (prev >= 0) tri(mid, prev, q, ax);
                prev = q;
            }
        }
    }

    static void sphere(float cx, float cy, float cz, float r, int segs, int rings) {
        int base = cur.verts.size();
        for (int j = 0; j <= rings; j++) {
            double t = Math.PI * j / rings;
            for (int s = 0; s <= segs; s++) {
                double a = 2 * Math.PI * s / segs;
                float[] n = {(float) (Math.sin(t) * Math.cos(a)), (float) Math.cos(t), (float) (Math.sin(t) * Math.sin(a))};
                vert(v(cx + r * n[0], cy + r * n[1], cz + r * n[2]), n, s / (float) segs, j / (float) rings);
            }
        }
        for (int j = 0; j < rings; j++)
            for (int s = 0; s < segs; s++) {
                int a = base + j * (segs + 1) + s, b = a + 1, c = a + segs + 1, d = c + 1;
                float[] out = cur.verts.get(a).clone();
                out[0] = out[3] + cur.verts.get(d)[3]; out[1] = out[4] + cur.verts.get(d)[4]; out[2] = out[5] + cur.verts.get(d)[5];
                if (j > 0) tri(a, b, d, out);
                if (j < rings - 1) tri(a, d, c, out);
            }
    }

    /** Writes the parts as one group; game = turn(file * scale) + shift, turn being -90 degrees about y. */
    static void model(String name, float scale, boolean turn, float sx, float sy, float sz) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(OUT + name))) {
            out.writeShort(1); out.writeShort(0); out.writeShort(1); out.writeShort(parts.size());
            for (Part p : parts) {
                out.writeShort(p.cls);
                if (p.cls == 1) out.writeShort(p.slot);
                if (p.cls == 2) for (float f : p.rgba) out.writeFloat(f);
                out.writeShort(p.verts.size());
                for (float[] w : p.verts) {
                    float x = (w[0] - sx) / scale, y = (w[1] - sy) / scale, z = (w[2] - sz) / scale;
                    float[] f = turn ? new float[]{z, y, -x, w[5], w[4], -w[3]} : new float[]{x, y, z, w[3], w[4], w[5]};
                    for (float g : f) out.writeFloat(g);
                    out.writeFloat(w[6]); out.writeFloat(w[7]);
                }
                out.writeShort(p.idx.size() / 3);
                for (int i : p.idx) out.writeShort(i);
            }
        }
        parts.clear();
    }

    static void models() throws IOException {
        // Bed, cushions and backboard as GameLayer builds their bodies; holes over the nine pockets.
        part(0);
        box(4.3f, 5.1f, -0.2f, 0.42f, -1.8f, 13.5f);
        box(-5.1f, -4.3f, -0.2f, 0.42f, -1.8f, 13.5f);
        box(-5.1f, 5.1f, -0.2f, 0.42f, 13.5f, 14.3f);
        for (float x : new float[]{-5.1f, 4.5f})
            for (float z : new float[]{-2.6f, 13.7f}) box(x, x + 0.6f, -7.95f, -2.4f, z, z + 0.6f);
        part(1);
        quad(v(-4.3f, 0, -1.8f), v(4.3f, 0, -1.8f), v(4.3f, 0, 13.5f), v(-4.3f, 0, 13.5f), v(0, 1, 0));
        part(2);
        box(-3.21f, 3.21f, 0.28f, 1.53f, 14.03f, 14.25f);
        // Cabinet under the bed, open at the front below y -1.3 where the ball drawer comes out.
        quad(v(-5.1f, -2.4f, -2.6f), v(-5.1f, -0.2f, -2.6f), v(-5.1f, -0.2f, 14.3f), v(-5.1f, -2.4f, 14.3f), v(-1, 0, 0));
        quad(v(5.1f, -2.4f, -2.6f), v(5.1f, -0.2f, -2.6f), v(5.1f, -0.2f, 14.3f), v(5.1f, -2.4f, 14.3f), v(1, 0, 0));
        quad(v(-5.1f, -2.4f, 14.3f), v(5.1f, -2.4f, 14.3f), v(5.1f, -0.2f, 14.3f), v(-5.1f, -0.2f, 14.3f), v(0, 0, 1));
        quad(v(-5.1f, -1.3f, -2.6f), v(5.1f, -1.3f, -2.6f), v(5.1f, -0.2f, -2.6f), v(-5.1f, -0.2f, -2.6f), v(0, 0, -1));
        quad(v(-5.1f, -2.4f, -2.6f), v(5.1f, -2.4f, -2.6f), v(5.1f, -2.4f, 14.3f), v(-5.1f, -2.4f, 14.3f), v(0, -1, 0));
        part(3);
        box(-5.1f, 5.1f, -0.2f, 0.42f, -2.6f, -1.8f);
        colour(0.02f, 0.02f, 0.02f, 1);
        float[][] holes = {{0, 5.2f}, {-3.2f, 6.8f}, {3.2f, 6.8f}, {0, 9.3f}, {-3.2f, 12.4f}, {-1.6f, 12.4f}, {0, 12.4f}, {1.6f, 12.4f}, {3.2f, 12.4f}};
        for (float[] h : holes)
            quad(v(h[0] - 0.5f, 0.01f, h[1] - 0.5f), v(h[0] + 0.5f, 0.01f, h[1] - 0.5f), v(h[0] + 0.5f, 0.01f, h[1] + 0.5f), v(h[0] - 0.5f, 0.01f, h[1] + 0.5f), v(0, 1, 0));
        model("table.bin", 10, true, 0, 0, 0);

        // Ball return under the bed: a ramp falling to the front and a walled drawer (lane colour:
        // collision), with a wooden drawer front.
        colour(LANE);
        quad(v(-4.3f, -0.9f, 13.5f), v(4.3f, -0.9f, 13.5f), v(4.3f, -2.0f, -3.2f), v(-4.3f, -2.0f, -3.2f), v(0, 1, 0));
        colour(LANE);
        for (int sx = -1; sx <= 1; sx += 2)
            quad(v(sx * 4.3f, -0.9f, 13.5f), v(sx * 4.3f, -0.4f, 13.5f), v(sx * 4.3f, -1.5f, -3.2f), v(sx * 4.3f, -2.0f, -3.2f), v(-sx, 0, 0));
        quad(v(-4.3f, -0.9f, 13.5f), v(4.3f, -0.9f, 13.5f), v(4.3f, -0.4f, 13.5f), v(-4.3f, -0.4f, 13.5f), v(0, 0, -1));
        quad(v(-4.3f, -2.0f, -3.2f), v(4.3f, -2.0f, -3.2f), v(4.3f, -1.5f, -3.2f), v(-4.3f, -1.5f, -3.2f), v(0, 0, 1));
        part(0);
        quad(v(-4.4f, -2.4f, -3.21f), v(4.4f, -2.4f, -3.21f), v(4.4f, -1.5f, -3.21f), v(-4.4f, -1.5f, -3.21f), v(0, 0, -1));
        model("lanes.bin", 10, true, 0, 0, 0);

        // Peg, in body space (origin 0.45 above the bed): the upright cylinder and the cross bar of
        // its compound shape.
        part(0);
        tube(1, v(0, 0, 0), -0.45f, 0.45f, 0.06f, 0.06f, true);
        part(0);
        tube(0, v(0, 0.18f, 0), -0.55f, 0.55f, 0.03f, 0.03f, true);
        model("peg.bin", 10, true, 0, -0.5f, 0);

        // Blackboard, centred on (0, 5.8, 15.6) facing the player; part 5 is the score face.
        part(0);
        box(-3.0f, 3.0f, -1.6f, 1.6f, -0.05f, 0.05f);
        part(0);
        box(-3.0f, 3.0f, 1.4f, 1.6f, -0.1f, -0.05f);
        part(1);
        box(-3.0f, 3.0f, -1.6f, -1.4f, -0.1f, -0.05f);
        part(2);
        box(2.8f, 3.0f, -1.4f, 1.4f, -0.1f, -0.05f);
        part(0);
        box(-3.0f, -2.8f, -1.4f, 1.4f, -0.1f, -0.05f);
        colour(0.1f, 0.12f, 0.1f, 1);
        float[] n = v(0, 0, -1);
        // Corner order as Blackboard sets their uvs: top right, bottom left, bottom right, top left
        // (seen from the front, right is -x).
        int a = vert(v(-2.8f, 1.4f, -0.06f), n, 1, 0), b = vert(v(2.8f, -1.4f, -0.06f), n, 0, 1);
        int c = vert(v(-2.8f, -1.4f, -0.06f), n, 1, 1), d = vert(v(2.8f, 1.4f, -0.06f), n, 0, 0);
        tri(b, c, a, n);
        tri(b, a, d, n);
        model("blackboard.bin", 10, true, 0, 5.8f, 15.6f);

        // Room: wallpaper above wood panelling, carpet on the floor the fallen-ball check assumes.
        float x0 = -16, x1 = 16, z0 = -20, z1 = 16, f = -7.95f, p = -4, top = 25;
        part(0);
        walls(x0, x1, z0, z1, p, top);
        part(1);
        walls(x0, x1, z0, z1, f, p);
        part(2);
        quad(v(x0, f, z0), v(x1, f, z0), v(x1, f, z1), v(x0, f, z1), v(0, 1, 0));
        model("background.bin", 10, true, 0, 0, 0);

        // Ornament: two wooden knobs on the backboard's top corners.
        part(0);
        sphere(-3.0f, 1.73f, 14.14f, 0.2f, 8, 6);
        part(1);
        sphere(3.0f, 1.73f, 14.14f, 0.2f, 8, 6);
        model("bbbb.bin", 10, true, 0, 0, 0);

        // Cue: 10 long behind its tip at the origin, tapering to the tip.
        part(0);
        tube(0, v(0, 0, 0), -10, 0, 0.12f, 0.05f, true);
        model("cue.bin", 10, false, -10, 0, 0);

        // Pocket, in body space: a funnel from the 1 x 1 slot at the bed (y 0.1) to a hole 0.64
        // wide at y -0.1, wider than a ball, so a ball touches it on entry and then drops through.
        plain();
        float o = 0.5f, in = 0.32f, hi = 0.1f, lo = -0.1f;
        for (int s = 0; s < 4; s++) {
            float[][] q = {{-o, hi, -o}, {o, hi, -o}, {in, lo, -in}, {-in, lo, -in}};
            for (float[] w : q) for (int t = 0; t < s; t++) { float x = w[0]; w[0] = -w[2]; w[2] = x; }
            float[] mid = {(q[0][0] + q[1][0]) / 2, 0, (q[0][2] + q[1][2]) / 2};
            quad(q[0], q[1], q[2], q[3], v(-mid[0] * 0.2f / o, 0.18f, -mid[2] * 0.2f / o));
        }
        model("pocket_58m.bin", 0.1f, false, 0, 0, 0);

        plain();
        box(-1, 1, -1, 1, -1, 1);
        model("cmf_box.bin", 1, false, 0, 0, 0);
        plain();
        tube(1, v(0, 0, 0), -1, 1, 1, 1, true);
        model("cmf_cylinder.bin", 1, false, 0, 0, 0);
        plain();
        tube(1, v(0, 0, 0), -1, 1, 1, 1, false);
        model("cmf_opencylinder.bin", 1, false, 0, 0, 0);
        plain();
        sphere(0, 0, 0, 0.5f, 12, 8);
        model("cmf_sphere.bin", 1, false, 0, 0, 0);
    }

    /** Four walls facing into the room, from y0 to y1. */
    static void walls(float x0, float x1, float z0, float z1, float y0, float y1) {
        quad(v(x0, y0, z1), v(x1, y0, z1), v(x1, y1, z1), v(x0, y1, z1), v(0, 0, -1));
        quad(v(x0, y0, z0), v(x1, y0, z0), v(x1, y1, z0), v(x0, y1, z0), v(0, 0, 1));
        quad(v(x0, y0, z0), v(x0, y0, z1), v(x0, y1, z1), v(x0, y1, z0), v(1, 0, 0));
        quad(v(x1, y0, z0), v(x1, y0, z1), v(x1, y1, z1), v(x1, y1, z0), v(-1, 0, 0));
    }

    static BufferedImage img;
    static Graphics2D g;

    static void start(int size, int rgb) {
        img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(rgb, true));
        g.fillRect(0, 0, size, size);
    }

    static void save(String name) throws IOException {
        g.dispose();
        ImageIO.write(img, "png", new File(OUT + name + ".png"));
    }

    static void text(String s, int size, int cx, int cy) {
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        FontMetrics m = g.getFontMetrics();
        g.drawString(s, cx - m.stringWidth(s) / 2, cy + (m.getAscent() - m.getDescent()) / 2);
    }

    /**
     * Button icon: the ui pass draws only its alpha tinted by the button state's colour, so the
     * plate is half transparent and the word opaque. Split buttons show the lower half.
     */
    static void icon(String name, int rgb, String word, int size, boolean lowerHalf) throws IOException {
        start(128, 0);
        g.setColor(new Color(0x80000000 | rgb, true));
        int y = lowerHalf ? 68 : 4, h = lowerHalf ? 56 : 120;
        g.fillRoundRect(4, y, 120, h, 24, 24);
        text(word, size, 64, y + h / 2);
        save(name);
    }

    static void textures() throws IOException {
        start(64, 0xff7b2e1a); save("table_wood_cherry_original_");
        start(64, 0xff1e6b2f); save("table_baize");
        start(64, 0xff5a1e1e); save("table_leather");
        start(64, 0xfff2ebd3); save("ball");
        start(64, 0xffd81b9c);
        g.setColor(Color.YELLOW); g.fillOval(16, 16, 32, 32); save("ballphysicsdebug");
        start(64, 0);
        g.setColor(new Color(0, 0, 0, 0x90)); g.fillOval(2, 2, 60, 60); save("ballshadow");
        start(64, 0xff6b6b2a);
        g.setColor(new Color(0xff8f8f45)); g.fillPolygon(new Polygon(new int[]{32, 60, 32, 4}, new int[]{4, 32, 60, 32}, 4));
        save("background_carpet_diamond_olive_");
        start(64, 0xffcdbe96); save("background_wallpaper");
        start(64, 0xff5c3a21); save("background_woodwalls");
        start(64, 0xff2c3e66);
        g.setColor(new Color(0xff6f86b8)); g.setStroke(new BasicStroke(4)); g.drawRect(2, 2, 59, 59);
        save("mi_background");
        icon("og_play", 0x2e7d32, "PLAY", 36, true);
        icon("og_exit", 0xb71c1c, "EXIT", 36, true);
        icon("settings", 0x5e35b1, "SETTINGS", 19, true);
        icon("og_pause", 0xe65100, "PAUSE", 28, false);
        icon("mode_d", 0x1565c0, "D", 80, false);
        icon("mode_english", 0x6a1b9a, "SPIN", 36, false);
        icon("mode_cue", 0x6d4c41, "CUE", 44, false);
        int[] scores = {10, 20, 30, 50, 100, 200};
        int[] fills = {0x3a5a8c, 0x2a7f7f, 0x2e7d32, 0xc25e00, 0xb71c1c, 0x6a1b9a};
        for (int i = 0; i < scores.length; i++) {
            start(64, 0);
            g.setColor(new Color(0xff000000 | fills[i], true));
            g.fillOval(1, 1, 62, 62);
            text(String.valueOf(scores[i]), scores[i] < 100 ? 30 : 24, 32, 32);
            save("score" + scores[i]);
        }
        start(48, 0);
        g.setColor(new Color(0xff1e6b2f));
        g.fillOval(0, 0, 48, 48);
        text("BB", 20, 24, 24);
        save("../drawable/ic_launcher");
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        new File(OUT + "../drawable").mkdirs();
        new File(OUT).mkdirs();
        models();
        textures();
    }
}
