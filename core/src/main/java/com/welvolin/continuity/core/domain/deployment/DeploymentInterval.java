package com.welvolin.continuity.core.domain.deployment;

public enum DeploymentInterval {
    FIFTEEN_MINUTES(15),
    THIRTY_MINUTES(30),
    ONE_HOUR(60),
    TWO_HOURS(120),
    FOUR_HOURS(240),
    EIGHT_HOURS(480),
    ONE_DAY(1440);

    public static final DeploymentInterval DEFAULT_INTERVAL = ONE_HOUR;

    private final int minutes;

    DeploymentInterval(int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getMinutesAsString() {
        return String.valueOf(minutes);
    }

    /** The interval of that many minutes; IllegalArgumentException for any other text. */
    public static DeploymentInterval fromMinutes(String minutes) {
        for (DeploymentInterval interval : values()) {
            if (interval.getMinutesAsString().equals(minutes == null ? null : minutes.trim())) {
                return interval;
            }
        }
        throw new IllegalArgumentException("No deployment interval of " + minutes + " minutes");
    }

    public static DeploymentInterval fromMinutesWithDefault(String minutes, DeploymentInterval defaultInterval) {
        try {
            return fromMinutes(minutes);
        } catch (IllegalArgumentException e) {
            return defaultInterval;
        }
    }
}
