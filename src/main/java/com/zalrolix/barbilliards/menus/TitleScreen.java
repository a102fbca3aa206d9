/*
 * Title menu scene that draws "Bar Billiards" at 0.4 and "Touch to play" at 0.9. As a MenuScreen,
 * a back press requests the null state.
 */
package com.zalrolix.barbilliards.menus;

import com.lannonia.gl.RenderState;
import com.zalrolix.barbilliards.GameFlags;
import com.zalrolix.barbilliards.scene.NameLabel;

public final class TitleScreen extends MenuScreen {
    public TitleScreen() {

        NameLabel title = new NameLabel("Bar Billiards", 0.4f);
        components.add(title);

        NameLabel touch = new NameLabel("Touch to play", 0.9f);
        components.add(touch);

        RenderState style = new RenderState();
        style.blended = true;

        GameFlags.isDemoMode();
    }
}
