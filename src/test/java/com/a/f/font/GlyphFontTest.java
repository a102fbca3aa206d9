/*
 * Each test builds an AlphaNumeric GlyphFont for an 800 by 480 viewport, lays text out at the
 * origin at scale 1 and inspects the mesh. Glyphs are told apart by the u coordinate of each
 * part's first corner.
 */
package com.a.f.font;

import static org.junit.Assert.*;

import com.a.f.texture.GlStateCache;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.Viewport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GlyphFontTest {

    private static Mesh layout(String text) {
        // Fonts are built on the GL thread once the surface exists.
        GlStateCache.init();
        Viewport.Instance.setSize(800, 480);
        GlyphFont font = new GlyphFont(null, Viewport.Instance.projection, 800, 480, CharsetType.AlphaNumeric);
        return font.layoutText(text, 0, 0, 1, 1).mesh();
    }

    /** The u coordinate of the part's first corner: where its glyph sits on the page. */
    private static float glyphU(Mesh mesh, int part) {
        return mesh.vertexBuffers()[part].get(6);
    }

    @Test
    public void textBecomesOneMeshOfGlyphsOnThePage() {
        Mesh mesh = layout("Hi 42!");
        // The space counts as well: "Hi 42!" has six characters and gives six buffers.
        assertEquals(6, mesh.bufferCount());
        assertNotEquals(Material.DEFAULT, mesh.materials[0]);
        // Every part shares one material that is not the default.
        assertEquals(1, Arrays.stream(mesh.materials).distinct().count());
        assertNotEquals(glyphU(mesh, 0), glyphU(mesh, 1), 0f);
    }

    @Test
    public void charsOutsideTheSetShowTheSpaceGlyph() {
        Mesh mesh = layout("a\u00e9 ");
        // The é in part 1 gets the same u as the space in part 2, while "a" in part 0 differs.
        assertEquals(glyphU(mesh, 2), glyphU(mesh, 1), 0f);
        assertNotEquals(glyphU(mesh, 0), glyphU(mesh, 1), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFontTooLargeForAnyPageCanStillBeDisposed() {
        GlStateCache.init();
        // The test only requires that building and disposing this font throws nothing, under
        // native graphics mode.
        new GlyphFont(null, Viewport.Instance.projection, 800, 100000, CharsetType.AlphaNumeric).dispose();
    }
}
