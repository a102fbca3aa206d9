package com.lannonia.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.a.f.texture.GlStateCache;
import com.a.f.texture.TextureManager;

import java.util.ArrayList;

/**
 * Processes scene graphs so they're ready for rendering. Makes use of the {@link RenderQueue}, {@link MeshHandle}, and
 * {@link VboManager} classes.
 */
public final class SceneRenderer {

	/**
	 * Loads textures and inits VBOs for vertex and index buffers to be used with forthcoming OpenGL calls.
	 */
	public static void prepareScene(RenderQueue queue, TextureManager textureManager) {
		final ArrayList<RenderQueue.Node> nodes = queue.nodes;

		for (int i = 0, len = nodes.size(); i < len; ++i) {
			final RenderQueue.Node node = nodes.get(i);
			if (!node.visible) {
				continue;
			}

			final RenderQueue nextQueue = node.queue;
			if (nextQueue != null) {
				prepareScene(nextQueue, textureManager);
			} else {
				VboHandle handle = node.vbo;
				// Work is skipped when the node already has a live handle. Released or missing
				// handles are looked up again or rebuilt.
				if (handle == null || handle.released == true) {
					final MeshHandle target = node.target;

					// Find the bundle containing the vertex & index data of the given mesh
					final VboManager instance = VboManager.Instance;
					// Handles are cached per mesh handle, and count grows only when a new one is
					// created.
					handle = instance.vboByKey.get(target);
					if (handle == null) {
						final Mesh mesh = target.mesh();
						final VboData data = instance.vboFor(mesh);
						handle = new VboHandle(target, data);
						instance.vboByKey.put(target, handle);
						instance.count++;
					}

					// Init the 'parts' array
					if (handle.parts == null) {
						final Material[] materials = target.materials();
						final DrawCall[] parts = new DrawCall[materials.length];
						for (int slot = 0; slot < materials.length; ++slot) {
							final Material material = materials[slot];

							// The GL int of this one's texture, with 0 meaning "no texture"
							int id = 0;

							// If a TEXTURE...
							if (material.type == 1) {
								// Grab the texture's GL id
								final int key = material.value;
								// A key of 0 gives id 0, which means no texture.
								if (key <= 0) {
									// If value is non-positive, its negation is the id directly
									id = -key;
								} else {
									// Value is positive; it's a key to the TextureManager
									if (key == textureManager.lastKey) {
										id = textureManager.lastTextureId;
									} else {
										final TextureManager.TextureEntry textureEntry = textureManager.entries.get(key);
										// The key doesn't refer to any known texture; just use none (id of 0)
										if (textureEntry != null) {
											if (!textureEntry.uploaded) {
												// Texture not uploaded yet: bind its GL id and upload the bitmap
												final int[] ids = textureManager.textureIds;
												// The entry is marked uploaded before uploading, so
												// each texture is uploaded at most once.
												textureEntry.key = key;
												textureEntry.uploaded = true;
												final int textureId = ids[textureEntry.index];

												GlStateCache.instance.bindTexture(textureId);

												GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);
												GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

												GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, textureEntry.wrapS);
												GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, textureEntry.wrapT);

												Bitmap bitmap = textureManager.loadBitmap(key);

												if (textureManager.ownsTextures) {
													int level = 0;
													int w = bitmap.getWidth();
													int h = bitmap.getHeight();

													GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, level, bitmap, 0);
													level++;
													w /= 2;
													h /= 2;

													// Generating smaller versions of the same images for mipmapping
													while (w != 0 || h != 0) {
														Bitmap bmCopy = Bitmap.createScaledBitmap(bitmap, Math.max(1, w), Math.max(1, h), true);
														// Each intermediate bitmap is recycled once its
														// scaled copy exists. The last one is recycled after
														// the loop.
														bitmap.recycle();
														GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, level, bmCopy, 0);
														bitmap = bmCopy;
														w /= 2;
														h /= 2;
														++level;
													}
													bitmap.recycle();
												} else {
													GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
													bitmap.recycle();
													GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
												}
											}

											textureManager.lastKey = key;
											id = textureManager.textureIds[textureEntry.index];
											textureManager.lastTextureId = id;
										}
									}
								}
							}

							// The DrawCall object contains properties for rendering mesh geometry with materials
							final DrawCall call;
							if (material.type == 2) {
								final float[] rgba = material.color;
								call = new DrawCall(material, id, rgba[0], rgba[1], rgba[2], rgba[3]);
							} else {
								call = new DrawCall(material, id, 0, 0, 0, 0);
							}
							parts[slot] = call;
						}
						handle.parts = parts;
					}
					node.vbo = handle;
				}
			}
		}
	}

	/**
	 * These are static scratch arrays reused by every call, including nested ones. Each result is
	 * handed to the painter before the next node overwrites it.
	 */
	private static final float[] tempMvp = new float[16];
	private static final float[] tempModelView = new float[16];

	/**
	 * Renders all {@link RenderQueue.Node}s in given {@link RenderQueue} using node-contained programs, vertices,
	 * indices, textures, materials, and diffuse colors, as well as the given parameters.
	 * @param lines true renders all primitives with GL_LINES, false renders with GL_TRIANGLES
	 */
	public static void renderScene(boolean lines, float[] camera, float[] eye, Painter basePass, RenderQueue queue, long time, TextureManager textureManager, long frame, float[] viewProjection) {
		final ArrayList<RenderQueue.Node> nodes = queue.nodes;
		for (int i = 0, len = nodes.size(); i < len; ++i) {
			final RenderQueue.Node node = nodes.get(i);
			if (!node.visible) {
				continue;
			}

			final RenderQueue nextQueue = node.queue;
			if (nextQueue != null) {
				renderScene(lines, camera, eye, basePass, nextQueue, time, textureManager, frame, viewProjection);
			} else {
				final Painter painter = node.painter != null
						? node.painter
						: basePass;
				GlStateCache.instance.setProgram(painter);

				// Assign the eye position to the node's render state, or to the painter's default one
				final RenderState extra = node.extra;
				if (extra != null) {
					extra.parameters = eye;
				} else {
					painter.defaultState().parameters = eye;
				}
				// Let the painter apply the render state
				painter.applyState(extra, time);

				final float[] localTransform = node.isIdentity ? Matrix4.IDENTITY.values : node.matrix;
				if (node.isIdentity) {
					// Use the view-projection as-is
					painter.setTransform(viewProjection);
				} else {
					// Bake the local transform on the view-projection
					Matrix.multiplyMM(tempMvp, 0, viewProjection, 0, localTransform, 0);
					painter.setTransform(tempMvp);
				}

				// Combine the camera matrix with the local transform
				Matrix.multiplyMM(tempModelView, 0, camera, 0, localTransform, 0);

				painter.setWorldMatrix(localTransform);
				painter.setTransforms(tempModelView, eye);

				// Each part has its own vertex/index buffer pair and draw call
				final VboHandle vboHandle = node.vbo;
				final VboData vboData = vboHandle.data;
				final int bufferCount = vboData.bufferCount;
				final DrawCall[] drawCalls = vboHandle.parts;
				final int[] indexCounts = vboData.indexCounts;

				for (int c = 0; c < bufferCount; ++c) {
					final DrawCall drawCall = drawCalls[c];
					painter.enableAttributes();
					final int[] ids = vboData.bufferIds;
					// Buffer ids are interleaved: vertex buffer at 2c and index buffer at 2c + 1.
					final int vboId = ids[c * 2];
					GlStateCache.instance.bindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);

					// Vertex data comes from the bound buffer, so no FloatBuffer is passed
					painter.setVertices(null);

					// Set last-used timestamp of VboHandle
					if (vboHandle.lastUsed != Long.MAX_VALUE) {
						vboHandle.lastUsed = frame;
					}

					// Set last-used timestamp of VboData
					if (vboData.lastUsed != Long.MAX_VALUE) {
						vboData.lastUsed = frame;
					}

					GlStateCache.instance.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ids[1 + c * 2]);
					GlStateCache.instance.bindTexture(drawCall.textureId);
					painter.setColor(drawCall.red, drawCall.green, drawCall.blue, drawCall.alpha);
					// Indices are unsigned shorts, so each part can address at most 65536
					// vertices.
					GLES20.glDrawElements(lines ? GLES20.GL_LINES : GLES20.GL_TRIANGLES, indexCounts[c], GLES20.GL_UNSIGNED_SHORT, 0);
				}
				GlStateCache.instance.setProgram(null);
			}
		}
	}
}
