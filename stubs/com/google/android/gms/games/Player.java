// Stand-in for Play Games' player (play-services-games): the one local player, without a picture.
package com.google.android.gms.games;

public class Player {

    static final Player LOCAL = new Player("local", "Player");

    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
