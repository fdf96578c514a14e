package com.welvolin.continuity.agent.util;

/**
 * A disk or logical drive of this machine, as Windows management reports it.
 */
public class Drive {

    /**
     * The Win32_LogicalDisk DriveType values, in their order (0 to 6).
     */
    public enum DriveType {
        UNKNOWN, NO_ROOT_DIRECTORY, REMOVABLE_DISK, LOCAL_DISK, NETWORK_DRIVE, COMPACT_DISC, RAM_DISK
    }

    private String name;
    private String description;
    private String deviceId;
    private String interfaceType;
    private String mediaType;
    private String volumeSerialNumber;
    private boolean compressed;
    private DriveType driveType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getVolumeSerialNumber() {
        return volumeSerialNumber;
    }

    public void setVolumeSerialNumber(String volumeSerialNumber) {
        this.volumeSerialNumber = volumeSerialNumber;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public DriveType getDriveType() {
        return driveType;
    }

    public void setDriveType(DriveType driveType) {
        this.driveType = driveType;
    }
}
