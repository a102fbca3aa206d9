/*
 * Checks that a TransformedObject with no pose and no anchor copies its base offset into the model
 * transform it fills; the anonymous subclass sets that offset in an instance initializer and
 * leaves apply empty.
 */
package com.app.physics.world;

import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import com.app.render.scene.FrameState;
import com.lannonia.gl.Matrix4;
import com.lannonia.gl.ModelTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a TransformedObject places itself. */
@RunWith(RobolectricTestRunner.class)
public class TransformedObjectTest {
	@Test
	public void withNoPoseAndNoAnchorTheBaseOffsetMovesTheObject() {
		TransformedObject object = new TransformedObject() {
			{
				baseOffset = new Matrix4();
				Matrix.setIdentityM(baseOffset.values, 0);
				Matrix.translateM(baseOffset.values, 0, 1, 2, 3);
			}

			@Override
			public void apply(FrameState frameState) {
			}
		};
		ModelTransform transform = new ModelTransform();
		object.applyTransform(transform);
		// android.opengl.Matrix stores matrices column-major, so index 13 holds the y translation,
		// the 2 of translateM(1, 2, 3).
		assertEquals(2f, transform.matrix[13], 0f);
	}
}
