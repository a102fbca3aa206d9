/*
 * Builds and runs a scene object whose pose comes from a rigid body and which may be drawn through
 * a render queue node. The Builder collects shape, mesh, mass, shader and body parameters, decides
 * which mesh and collision shape win, and calls the private constructor, which defaults the motion
 * state and installs a PoseSync so the inherited transform code follows the body. A physics layer
 * later creates the body and passes it in through setBody, initialize creates the render node,
 * apply copies the pose into it each frame, and dispose releases both.
 */
package com.app.physics.world;

import android.util.Log;

import com.alralor.bridge.ShapeGeometryFactory;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.RenderState;
import com.lannonia.gl.ModelTransform;
import com.app.render.scene.FrameState;
import com.app.render.scene.SceneComponent;
import com.renlano.bullet.BodyParameters;
import com.renlano.bullet.MotionState;
import com.renlano.bullet.RigidBody;
import com.renlano.bullet.interfaces.Shape;

/**
 * Game object backed by a rigid body, optionally drawn through a render queue node.
 */
public final class PhysicalGameObject extends TransformedObject implements PhysicalObject, Drawable {

	/**
	 * Public fields are read only by build; set them before calling build or getObject, since each
	 * call creates a new object from the current values.
	 */
	public static final class Builder implements ObjectSource {
        public boolean autoMesh;
        public Shape autoShape;
        public MeshHandle mesh;
        public Shape collisionShape;
        public float mass;
        public GeometrySource meshData;
        public Material partMaterial;
        private float originX;
        private float originY;
        private float originZ;
        private int shaderLayer;
        private Painter shader;
        private RenderState material;
        private boolean secondaryQueue;
        private MotionState motionState;
        private BodyParameters bodyParams = new BodyParameters();
        
        public Builder() {
				// Default restitution is the square root of one half, about 0.707; both dampings
				// default to 0.1.
				bodyParams.restitution = (float) Math.sqrt(1f/2);
				bodyParams.angularDamping = 0.1f;
				bodyParams.linearDamping = 0.1f;
			}

		public final Builder setFriction(final float friction) {
			bodyParams.friction = friction;
			return this;
		}

        public final Builder setDamping(float linear, float angular) {
            bodyParams.linearDamping = linear;
            bodyParams.angularDamping = angular;
            return this;
        }

        public final Builder setOrigin(final float x, final float y,
                final float z) {
            originX = x;
            originY = y;
            originZ = z;
            return this;
        }

        /**
         * Also clears secondaryQueue, which later selects the render queue in initialize.
         */
        public final Builder setShader(Painter shader, RenderState material,
                int priority) {
            this.shader = shader;
            this.material = material;
            shaderLayer = priority;
            secondaryQueue = false;
            return this;
        }

        public final Builder setCollisionFilter(short group, short mask) {
            bodyParams.group = group;
            bodyParams.mask = mask;
            return this;
        }

        @Override
		public final SceneComponent getObject() {
            return build();
        }

		public final Builder disableRollingFriction() {
			bodyParams.rollingFriction = 0f;
			return this;
		}

		public final Builder setSleepThresholdLinear(float sleepThresholdLinear) {
			bodyParams.sleepThresholdLinear = sleepThresholdLinear;
			return this;
		}

		/**
		 * Uses a fixed contact processing threshold of 0.001 instead of taking a value.
		 */
		public final Builder setContactThreshold() {
			bodyParams.contactProcessingThreshold = 1e-3f;
			return this;
		}

		public final Builder setSleepThresholdAngular(float sleepThresholdAngular) {
			bodyParams.sleepThresholdAngular = sleepThresholdAngular;
			return this;
		}
		
        public final PhysicalObject build() {
            MeshHandle form = null;
            Shape cs = null;
            // autoShape takes precedence over collisionShape; the warning further down is only
            // logged.
            if (autoShape != null) {
                cs = autoShape;
            } else {
                cs = collisionShape;
            }
            // With autoShape and autoMesh the mesh comes from meshData with partMaterial, with
            // only autoMesh it is generated from the chosen collision shape, and otherwise the
            // given mesh is used, which may be null.
            if (autoShape != null && autoMesh) {
                form = new Mesh(meshData);
                form.setMaterial(partMaterial);
            } else if (autoMesh) {
                GeometrySource geometry = ShapeGeometryFactory
                        .createGeometry(cs);
                Mesh generated = new Mesh(geometry);
                // Every material slot of the generated mesh is replaced by partMaterial, but only
                // when one is set.
                if (partMaterial != null) {
                    Material[] toMaterial = generated.materials;
                    for (int i = 0; i < toMaterial.length; i++) {
                        toMaterial[i] = partMaterial;
                    }
                }
                form = generated;
            } else {
                form = mesh;
            }
            // These checks only log warnings; the object is built anyway, and a null form means no
            // render node is ever created.
            if (form == null) {
                Log.w("StandPhysicGO.Builder",
                        "Object has no form, either add a mesh, or use autoMesh");
            }
            if (autoMesh && mesh != null) {
                Log.w("StandPhysicGO.Builder",
                        "Automesh is overriding the given mesh");
            }
            if (shader == null) {
                Log.w("StandPhysicGO.Builder", "No shader");
            }
            if (autoShape != null && collisionShape != null) {
                Log.w("StandPhysicGO.Builder",
                        "AutoCollisionShape is overriding the given shape");
            }
            return new PhysicalGameObject(form, cs, originX, originY, originZ,
                    mass, bodyParams, motionState, shader, material,
                    shaderLayer, secondaryQueue);
        }
    }
    //
	private final int renderLayer;
	/**
	 * Selects which render queue initialize asks the frame state for.
	 */
	private final boolean secondaryQueue;
    //
    private final MeshHandle form;
    private final Shape shape;
    private final float mass;
    private final Painter shader;
    private final RenderState material;
    //
    private RigidBody body;
    //
    private RenderQueue.Node drawState;
    /**
     * Queue that owns drawState, kept so dispose removes the node from the same queue.
     */
    private RenderQueue renderer;
    /**
     * Passed to the physics library when the body is created and read by PoseSync for the drawn
     * pose.
     */
    private final MotionState motionState;
    private BodyParameters bodyParams;
    
    /**
     * shaderLayer is stored as renderLayer.
     */
    private PhysicalGameObject(MeshHandle mesh, Shape collisionShape,
			float originX, float originY, float originZ, float mass,
			BodyParameters bodyParams, MotionState motionState,
			Painter program, RenderState material, int shaderLayer,
			boolean secondaryQueue) {
		this.shader = program;
		this.renderLayer = shaderLayer;
		this.secondaryQueue = secondaryQueue;
		this.form = mesh;
		this.mass = mass;
		this.bodyParams = new BodyParameters(bodyParams);
		// Without a supplied motion state the body starts at the builder origin, for example (0,
		// 5, 0) after setOrigin(0, 5, 0).
		if (motionState == null) {
			motionState = new MotionState(originX, originY, originZ);
		}
		this.motionState = motionState;
		this.shape = collisionShape;
		// Setting sync switches the inherited applyTransform and getPosition to the motion state
		// instead of the anchor or base offset.
		this.sync = new PoseSync(motionState);
		this.material = material;
	}

	/**
     * Copies the current transform of the object into its render node.
     */
    @Override
    public final void apply(final FrameState state) {
        RenderQueue.Node node = this.drawState;
        // drawState is null before initialize and for objects without a mesh, so those frames do
        // nothing.
        if (node != null) {
            ModelTransform transform = state.transform;
			// Writes translation, rotation and offset into the frame's shared transform, whose
			// matrix is then set on the node.
			applyTransform(transform);
            node.setMatrix(transform.matrix);
        }
    }

    @Override
    public final void setBody(final RigidBody body) {
        // Called by the physics layer right after the body is created, when the body's owner is
        // also set to this object.
        this.body = body;
    }

    @Override
    public final RenderQueue.Node getDrawState() {
        return drawState;
    }

    @Override
    public final void initialize(FrameState state) {
        super.initialize(state);
        // A render node is created only when a mesh exists, on the queue that secondaryQueue chooses.
        if (form != null) {
            renderer = state.selectQueue(secondaryQueue);
            drawState = renderer.addNode(renderLayer, form, state.transform, shader, material);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The body is removed before the render node, and drawState and renderer are nulled so a
        // repeated dispose skips the node removal.
        final RigidBody b = this.body;
        if (b != null) {
        	b.remove();
        }
        if (renderer != null && drawState != null) {
            renderer.removeNode(drawState);
            drawState = null;
            renderer = null;
        }
    }

    @Override
    public final MotionState getMotionState() {
        return motionState;
    }

    @Override
    public final Shape getShape() {
        return shape;
    }

    @Override
    public final float getMass() {
        return mass;
    }

    @Override
    public final RigidBody getBody() {
        return body;
    }

    @Override
    public final BodyParameters getBodyParameters() {
        return bodyParams;
    }
    
}
