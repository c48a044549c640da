package com.alvovan.dev.photoLab;

import java.util.ArrayList;

/**
 * The ad notification config: whether the service is on, how many a day, and the allowed hours.
 */
public class ConfigModel {
    private final boolean serviceEnabled;
    private final int totalPerDay;
    private final ArrayList<String> allowedTimes;

    public ConfigModel(boolean serviceEnabled, int totalPerDay, ArrayList<String> allowedTimes) {
        this.serviceEnabled = serviceEnabled;
        this.totalPerDay = totalPerDay;
        this.allowedTimes = allowedTimes;
    }

    public boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public ArrayList<String> getAllowedTimes() {
        return allowedTimes;
    }

    public int getTotalPerDay() {
        return totalPerDay;
    }
}
