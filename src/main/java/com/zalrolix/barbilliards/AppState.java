package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.players.CompletionListener;

/**
 * Single shared instance holding a mutable completion listener; null until assigned.
 */
public enum AppState {
    Instance;
    public CompletionListener completionListener;
}
