// Stand-in for the PlayGames service entry point, which no registry serves; not the real SDK.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }
}
