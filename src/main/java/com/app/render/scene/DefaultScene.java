/*
 * BaseScene that acts as a NestedScene with no parent and an empty updateHud.
 */
package com.app.render.scene;

public class DefaultScene extends BaseScene implements NestedScene {
    @Override
    public Scene getParentScene() {
        return null;
    }

    @Override
    public void updateHud() {
    }
}
