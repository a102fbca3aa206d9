/*
 * Loads real app resources through the game's own loaders under Robolectric. The bar layout is
 * inflated into an activity, raw model files are parsed into meshes once ResourceHolder has the
 * activity's Resources, and a raw image is decoded into a bitmap, each checked by shape and size.
 */
package com.zalrolix.barbilliards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.a.f.texture.TextureManager;
import com.app.gl.RawMesh;
import com.app.gl.ResourceHolder;
import com.bravotix.shapes.ShapeResources;
import com.google.android.gms.ads.AdView;
import com.lannonia.gl.GeometrySource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's resources as the code loads them: the layout, a model, a texture and the pinned shape ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutModelAndTextureLoadThroughTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setContentView(R.layout.activity_bar);
        FrameLayout adFrame = activity.findViewById(R.id.adFrame);
        assertTrue(adFrame.getParent() instanceof RelativeLayout);
        assertEquals(R.id.mainLayout, ((View) adFrame.getParent()).getId());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

        // RawMesh reads its raw files through ResourceHolder, so the Resources must be set before
        // any mesh is built.
        ResourceHolder.INSTANCE.setResources(activity.getResources());
        GeometrySource peg = new RawMesh(R.raw.peg, new int[] {R.raw.table_wood_cherry_original_});
        // The peg model is expected to hold two parts; the vertex array of the second must be a
        // whole multiple of eight values long.
        assertEquals(2, peg.partCount());
        assertTrue(peg.indices(0).length > 0 && peg.vertices(1).length % 8 == 0);
        assertEquals(1, new RawMesh(ShapeResources.ShapeIds.cmf_sphere, new int[] {0}).partCount());

        Bitmap button = new TextureManager(activity, 1, false, (byte) 0).loadBitmap(R.raw.og_play);
        assertEquals(128, button.getWidth());
        assertEquals(128, button.getHeight());
    }
}
