/*
 * Holds one beacon parsed from a Bluetooth advertisement. The scanner fills it through the
 * setters, and the version is parsed from text. Identity depends only on uuid, major and minor, so
 * equals and hashCode let a set or map treat repeated sightings of one beacon as the same entry.
 */
package com.Galvinor.beacon.sdkbeacon;

import java.util.Arrays;

/**
 * One beacon seen in an iBeacon advertisement. Two are the same beacon when uuid, major and minor
 * match, whatever their distance.
 */
public class IBeacon {

    /**
     * Sixteen zero bytes until setUuid replaces the array. setUuid stores the caller's array
     * itself, not a copy.
     */
    private byte[] uuid = new byte[16];
    private int major;
    private int minor;
    private int powerValue;
    private int proximity;
    private String macAddress;
    private boolean easiBeacon;
    private int version;
    private boolean connectable;

    public IBeacon() {
    }

    /**
     * The uuid as 8-4-4-4-12 upper-case hexadecimal digits.
     */
    public String getUuidHexStringDashed() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < uuid.length; i++) {
            // A dash goes before bytes 4, 6, 8 and 10, giving groups of 4, 2, 2, 2 and 6 bytes,
            // which is 8, 4, 4, 4 and 12 digits.
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                sb.append('-');
            }
            // The & 0xff turns a negative byte such as -1 into 255, so it prints as "FF" rather
            // than a sign-extended value.
            sb.append(String.format("%02X", uuid[i] & 0xff));
        }
        return sb.toString();
    }

    public void setUuid(byte[] uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getPowerValue() {
        return powerValue;
    }

    public void setPowerValue(int powerValue) {
        this.powerValue = powerValue;
    }

    /**
     * The estimated distance, in metres.
     */
    public int getProximity() {
        return proximity;
    }

    public void setProximity(int proximity) {
        this.proximity = proximity;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setEasiBeacon(boolean easiBeacon) {
        this.easiBeacon = easiBeacon;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The model version that follows the device name's prefix; one that is not a number gives 0.
     */
    public void setVersionModel(String versionModel) {
        try {
            // Surrounding spaces are trimmed first. For example, " 3 " gives 3, while "A1" throws
            // and falls to 0.
            version = Integer.parseInt(versionModel.trim());
        } catch (NumberFormatException e) {
            version = 0;
        }
    }

    public boolean isConnectable() {
        return connectable;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IBeacon)) {
            return false;
        }
        IBeacon other = (IBeacon) o;
        // Power, proximity, MAC address, version and flags are ignored, so two sightings at
        // different distances are equal.
        return Arrays.equals(uuid, other.uuid) && major == other.major && minor == other.minor;
    }

    @Override
    public int hashCode() {
        // It hashes the same three fields as equals, so equal beacons always share a hash code.
        return (Arrays.hashCode(uuid) * 31 + major) * 31 + minor;
    }
}
