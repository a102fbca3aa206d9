package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.game.TurnStateMachine;

/**
 * Receives the turn state each time it changes.
 */
public interface PlayEventListener {
    public void onTurnStateChanged(TurnStateMachine.TurnState state);
}
