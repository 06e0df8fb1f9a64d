// Stand-in for IronSource's ad placement, which no registry serves; not the real SDK.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String name;
    private final int rewardAmount;

    public Placement(String name, int rewardAmount) {
        this.name = name;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return name + " (reward " + rewardAmount + ")";
    }
}
