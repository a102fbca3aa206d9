/*
 * Builds a renderable geometry tree for a physics collision shape, choosing the branch by the
 * shape's runtime type. Boxes, cylinders and capsule bodies scale shared unit meshes to the
 * shape's dimensions, while spheres come from SphereFactory. Compound shapes recurse into each
 * child and merge the results with GeometryPair.combine. A null shape, or a type with no branch
 * here, throws a RuntimeException.
 */
package com.alralor.bridge;

import com.renlano.bullet.Transform;
import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.shape.BoxShape;
import com.renlano.bullet.shape.CapsuleShape;
import com.renlano.bullet.shape.CompoundShape;
import com.renlano.bullet.shape.CylinderShape;
import com.renlano.bullet.shape.SphereShape;
import com.renlano.bullet.shape.StaticPlaneShape;
import com.lannonia.primitives.SphereFactory;
import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometryPair;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Quad;
import com.app.gl.RawMesh;
import com.bravotix.shapes.ShapeResources;

import java.util.ArrayList;

/**
 * Composes geometry primitives ({@link com.lannonia.gl.GeometrySource} trees) for physics {@link Shape}s.
 */
public final class ShapeGeometryFactory {
	public static GeometrySource createGeometry(Shape shape) {
		if (shape == null) {
			throw new RuntimeException("collisionShape cannot be null");
		}
		final GeometrySource geometry;
		if (shape instanceof SphereShape) {
			final SphereShape sphere = (SphereShape) shape;
			final float radius = sphere.radius;
			geometry = SphereFactory.createSphere(radius);
		} else if (shape instanceof BoxShape) {
			final BoxShape box = (BoxShape) shape;
			final float w = box.boxHalfExtents.x;
			final float h = box.boxHalfExtents.y;
			final float l = box.boxHalfExtents.z;
			// Half extents are passed straight to scaleAxes, so a box with half extents 1, 2, 3
			// scales the box mesh by 1, 2 and 3 on x, y and z.
			geometry = GeometryOps.scaleAxes(new RawMesh(ShapeResources.ShapeIds.cmf_box, new int[]{0}), w, h, l);
		} else if (shape instanceof CylinderShape) {
			final CylinderShape cylinder = (CylinderShape) shape;
			final float r = cylinder.getRadius();
			final float hl = cylinder.getHalfLength();
			final int upAxis = cylinder.axis;
			final RawMesh mesh = new RawMesh(ShapeResources.ShapeIds.cmf_cylinder, new int[]{0});
			GeometrySource raw = GeometryOps.scaleAxes(mesh, r, hl, r);
			// The mesh is built along Y. Axis 2 rotates it 90 degrees about X and then falls into
			// case 1's break, axis 0 rotates it about Z, and any other axis value throws.
			switch (upAxis) {
				case 2:
					// Z axis
					raw = GeometryOps.rotate(raw, 90f, 1f, 0f, 0f);
				case 1:
					// Y Axis: good as-is
					break;
				case 0:
					// X axis
					raw = GeometryOps.rotate(raw, 90f, 0f, 0f, 1f);
					break;
				default:
					throw new RuntimeException();
			}
			geometry = raw;
		} else if (shape instanceof StaticPlaneShape) {
			final StaticPlaneShape planeShape = (StaticPlaneShape) shape;

			// Size of plane geometry is infinite--impose our own
			final float planeWidth = 100f;
			final float planeHeight = 100f;

			final float x = planeShape.planeNormal.x;
			final float y = planeShape.planeNormal.y;
			final float z = planeShape.planeNormal.z;
			final float dist = planeShape.planeConstant;
			// The quad runs from -50 to 50 on both of its axes, so it is centred on the origin
			// before being rotated and moved.
			GeometrySource raw = new Quad(-planeWidth / 2, -planeHeight / 2, planeWidth, planeHeight, (byte) 0);
			// The normal is not used: the quad is always rotated the default way and offset.
			raw = GeometryOps.rotate(raw, -90f, 1f, 0f, 0f);
			// The quad is moved along Y by the plane constant, so a constant of 2 places it at y =
			// 2.
			raw = GeometryOps.translate(raw, 0f, dist, 0f);
			geometry = raw;
		} else if (shape instanceof CapsuleShape) {
			final CapsuleShape capsuleShape = (CapsuleShape) shape;
			final float r = capsuleShape.radius;
			final float h = capsuleShape.height;
			final GeometrySource s1 = SphereFactory.createSphere(r);
			final GeometrySource s2 = SphereFactory.createSphere(r);
			// With height h the caps are centred at plus and minus h / 2, and the open cylinder is
			// scaled by h / 2 on Y so its ends meet the cap centres; for example, h = 4 puts the
			// caps at y = 2 and y = -2.
			final GeometrySource capTop = GeometryOps.translate(s1, 0, h / 2, 0);
			final GeometrySource capBot = GeometryOps.translate(s2, 0, -h / 2, 0);
			final RawMesh cylMesh = new RawMesh(ShapeResources.ShapeIds.cmf_opencylinder, new int[]{0});
			final GeometrySource cylGeo = GeometryOps.scaleAxes(cylMesh, r, h / 2, r);
			geometry = GeometryPair.combine(new GeometrySource[]{capTop, cylGeo, capBot});
		} else if (shape instanceof CompoundShape) {
			final CompoundShape compound = (CompoundShape) shape;
			final ArrayList<Shape> children = compound.getChildren();
			final ArrayList<Transform> transforms = compound.getChildrenTransforms();
			final GeometrySource[] tree = new GeometrySource[children.size()];
			// Children and transforms are read by the same index, so the transform list must be at
			// least as long as the child list. A null transform skips the transform call for that
			// child.
			for (int i = 0; i < tree.length; ++i) {
				final Shape child = children.get(i);
				final GeometrySource childGeo = createGeometry(child);
				final Transform transform = transforms.get(i);
				if (transform != null) {
					GeometryOps.transform(childGeo, transform.getMatrix());
				}
				tree[i] = childGeo;
			}
			// Finally, do the simplest possible combine
			geometry = GeometryPair.combine(tree);
		} else {
			// Any shape type without a branch above ends here rather than returning null.
			throw new RuntimeException("Not implemented create geo for shape of type " + shape.getClass().getName());
		}
		return geometry;
	}
}
