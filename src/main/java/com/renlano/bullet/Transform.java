package com.renlano.bullet;

import android.opengl.Matrix;

import com.renlano.bullet.util.Matrix3x3;
import com.renlano.bullet.util.Quaternion;
import com.renlano.bullet.util.Vector3;

/**
 * Any of basis, rotation, originPoint and invXform may be null, depending on which constructor was
 * used. getMatrix treats a null rotation or origin as identity or zero.
 */
public final class Transform extends ProguardKeep {

	/**
	 * The rotation matrix describing the rotation of the local frame relative to the world frame
	 */
	public Matrix3x3 basis;
	/**
	 * The position of the local frame origin in world coordinates
	 */
	public Vector3 originPoint;
	/**
	 * The rotation parameters of the local frame - an alternative representation for the basis
	 */
	public Quaternion rotation;

	/**
	 * Additional parameters of the local frame
	 */
	public float[] option_param = new float[9];

	/**
	 * The inverse transform vector of the local frame
	 */
	public Vector3 invXform;

	/**
	 * Basis, rotation and invXform stay null, so this is a pure translation.
	 */
	public Transform(float x, float y, float z) {
		this(new Vector3(x, y, z));
	}

	/**
	 * Create a transformation with the origin point specified by a translation <code>Vector3</code>
	 * 
	 * @param originPoint
	 *            the position of the frame origin in world coordinates
	 */
	public Transform(Vector3 originPoint) {
		// The vector is stored as given, so later changes to the caller's Vector3 show up in this
		// transform.
		this.originPoint = originPoint;
	}

	/**
	 * Construct a transform with the given origin point and rotation matrix
	 * 
	 * @param originPoint
	 *            the position of the frame origin in world coordinates
	 * @param basis
	 *            the rotation matrix describing the rotation of the local frame relative to the world frame
	 */
	public Transform(Vector3 originPoint, Matrix3x3 basis) {
		this.originPoint = originPoint;
		this.basis = basis;
	}

	/**
	 * Construct a transform with the given origin point, rotation matrix and alternative representation for the
	 * rotation matrix
	 * 
	 * @param originPoint
	 *            the position of the frame origin in world coordinates
	 * @param basis
	 *            the rotation matrix describing the rotation of the local frame relative to the world frame
	 * @param rotation
	 *            the rotation parameters of the local frame
	 */
	public Transform(Vector3 originPoint, Matrix3x3 basis, Quaternion rotation) {
		this.originPoint = originPoint;
		this.basis = basis;
		this.rotation = rotation;
	}

	/**
	 * Construct a transform with the given origin point, rotation matrix, alternative representation for the rotation
	 * matrix and inverse transform vector
	 * 
	 * @param originPoint
	 *            the position of the frame origin in world coordinates
	 * @param basis
	 *            the rotation matrix describing the rotation of the local frame relative to the world frame
	 * @param rotation
	 *            the rotation parameters of the local frame
	 * @param invXform
	 *            the inverse transform vector of the local frame
	 */
	public Transform(Vector3 originPoint, Matrix3x3 basis, Quaternion rotation, Vector3 invXform) {
		this.originPoint = originPoint;
		this.basis = basis;
		this.rotation = rotation;
		this.invXform = invXform;
	}

	/**
	 * Create a transform with the origin point and an alternative representation for the rotation matrix
	 * 
	 * @param originPoint
	 *            the position of the frame origin in world coordinates
	 * @param rotation
	 *            the rotation parameters of the local frame
	 */
	public Transform(Vector3 originPoint, Quaternion rotation) {
		this.originPoint = originPoint;
		this.rotation = rotation;
	}

	/**
	 * Construct a simple transformation that offsets the origin in a 3 dimensional cartesian space
	 * 
	 * @param x
	 *            the value for the x axis in world coordinates
	 * @param y
	 *            the value for the y axis in world coordinates
	 * @param z
	 *            the value for the z axis in world coordinates
	 * @return a transformation for the given offsets
	 */
	public static Transform newTranslate(float x, float y, float z) {
		return new Transform(x, y, z);
	}

	/**
	 * Construct a simple rotation of 90 degrees around the x axis
	 */
	public static Transform rotate90X() {
		// The origin is null, so getMatrix leaves the translation at zero and the result is
		// rotation only.
		return new Transform(null, new Quaternion(1.0F, 0.0F, 0.0F, 1.0F));
	}

	/**
	 * Construct a simple rotation of 90 degrees around the y axis
	 */
	public static Transform rotate90Y() {
		return new Transform(null, new Quaternion(0.0F, 1.0F, 0.0F, 1.0F));
	}

	/**
	 * Construct a simple rotation of 90 degrees around the z axis
	 */
	public static Transform rotate90Z() {
		return new Transform(null, new Quaternion(0.0F, 0.0F, 1.0F, 1.0F));
	}

	/**
	 * Get the column major ordered matrix for this transform
	 * 
	 * @return the column major ordered matrix for this transform
	 */
	public final float[] getMatrix() {
		// The matrix starts as identity, so fields that are null contribute nothing.
		float[] mat = new float[16];
		Matrix.setIdentityM(mat, 0);
		// Any transform built with a basis cannot produce a matrix. This includes transforms that
		// also carry a rotation.
		if (basis != null) throw new RuntimeException("Not implemented for basis");
		if (rotation != null) rotation.populateMatrix(mat);
		// In column-major order, indices 12 to 14 hold the translation column. They are written
		// after the rotation, so these values are final.
		if (originPoint != null) {
			mat[12] = originPoint.x;
			mat[13] = originPoint.y;
			mat[14] = originPoint.z;
		}
		return mat;
	}

	/**
	 * Sets the origin of this transformation to the given offsets in a 3 dimensional cartesian space
	 *
	 * @param x
	 *            the value for the x axis in world coordinates
	 * @param y
	 *            the value for the y axis in world coordinates
	 * @param z
	 *            the value for the z axis in world coordinates
	 * @return this transformation
	 */
	public final Transform translate(float x, float y, float z) {
		// A new vector replaces the old reference, so a Vector3 shared through the constructor is
		// not modified.
		originPoint = new Vector3(x, y, z);
		return this;
	}
}
