/*
 * Singleton that maps a finished single-player game to the persistent Key for its high score or
 * its high break. There are ten keys, one score and one break for each of the 2, 3, 5, 10 and 15
 * minute limits. forGame picks one from the player count and the time limit, and falls back to
 * Key.EMPTY. The constructor also indexes the same Key objects by readable label in entriesByName.
 */
package com.zalrolix.barbilliards.highscores;

import com.app.animation.Key;
import com.zalrolix.barbilliards.scoring.Game;

import java.util.HashMap;

public enum HighScoreTable {
    INSTANCE;

    private final Key highScore2Min;
    private final Key highScore3Min;
    private final Key highScore5Min;
    private final Key highScore10Min;
    private final Key highScore15Min;

    private final Key highBreak2Min;
    private final Key highBreak3Min;
    private final Key highBreak5Min;
    private final Key highBreak10Min;
    private final Key highBreak15Min;

    /**
     * Holds the same Key instances as the fields, under display labels. It is filled only in the
     * constructor.
     */
    private HashMap<String, Key> entriesByName;

    private HighScoreTable() {
        highScore2Min = new Key(1, "foe");
        highScore3Min = new Key(2, "foC");
        highScore5Min = new Key(3, "foD");
        highScore10Min = new Key(4, "foG");
        highScore15Min = new Key(5, "fo4");
        highBreak2Min = new Key(6, "fH3");
        highBreak3Min = new Key(7, "fHt");
        highBreak5Min = new Key(8, "fHR");
        highBreak10Min = new Key(9, "fHf");
        highBreak15Min = new Key(10, "fHN");

        entriesByName = new HashMap<>();
        entriesByName.put("2 minute game high score", highScore2Min);
        entriesByName.put("3 minute game high score", highScore3Min);
        entriesByName.put("5 minute game high score", highScore5Min);
        entriesByName.put("10 minute game high score", highScore10Min);
        entriesByName.put("15 minute game high score", highScore15Min);
        entriesByName.put("2 minute game high break", highBreak2Min);
        entriesByName.put("3 minute game high break", highBreak3Min);
        entriesByName.put("5 minute game high break", highBreak5Min);
        entriesByName.put("10 minute game high break", highBreak10Min);
        entriesByName.put("15 minute game high break", highBreak15Min);
    }

    /**
     * Returns Key.EMPTY unless exactly one player is present and the limit truncates to a
     * supported minute count. For example, a timeLimit of 180000 gives 180000/1000 = 180, and
     * 180/60 = 3, so the 3-minute key is chosen. A limit of 150000 truncates to 2 minutes, and
     * 240000 (4 minutes) returns EMPTY.
     */
    public final Key forGame(Game game, boolean forBreak) {
        if (game.players.size() != 1) {
            return Key.EMPTY;
        }

        int minutes = (int)(game.timeLimit / 1000 / 60);
        switch (minutes) {
            case 2:
                return forBreak ? highBreak2Min : highScore2Min;
            case 3:
                return forBreak ? highBreak3Min : highScore3Min;
            case 5:
                return forBreak ? highBreak5Min : highScore5Min;
            case 10:
                return forBreak ? highBreak10Min : highScore10Min;
            case 15:
                return forBreak ? highBreak15Min : highScore15Min;
            default:
                return Key.EMPTY;
        }
    }
}
