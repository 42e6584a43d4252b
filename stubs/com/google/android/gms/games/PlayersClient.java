// Stand-in for Play Games' players client (play-services-games): the current player is the local one.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(Player.LOCAL);
    }
}
