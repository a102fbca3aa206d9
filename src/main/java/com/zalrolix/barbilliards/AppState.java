package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.players.CompletionListener;

/**
 * Single shared instance holding a mutable drag handler; null until assigned.
 */
public enum AppState {
    Instance;
    public CompletionListener dragHandler;
}
