package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.game.TurnStateMachine;

/**
 * Receives the turn state when a camera is selected.
 */
public interface PlayEventListener {
    public void onCameraSelected(TurnStateMachine.TurnState state);
}
