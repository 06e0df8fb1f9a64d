// Stand-in for the PlayGames leaderboards, not the real SDK: it keeps each best (highest) score.
package com.google.android.gms.games;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final Map<String, Long> BEST = new HashMap<String, Long>();

    LeaderboardsClient() {
    }

    /** Test hook: the best score submitted to a leaderboard, or 0 if none. */
    public static long getScore(String leaderboardId) {
        Long best = BEST.get(leaderboardId);
        return best == null ? 0 : best;
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i("PlayGames", "submitScore " + leaderboardId + " " + score);
        Long best = BEST.get(leaderboardId);
        if (best == null || score > best) {
            BEST.put(leaderboardId, score);
        }
    }
}
