/*
 * Scans Bluetooth LE advertisements, keeps those whose UUID matches the one stored in
 * DatabaseBeacon, and reports them to one IBeaconListener. Callers get the singleton through
 * getInstance, then call configureBluetoothAdapter, setListener and startScan in that order,
 * because the adapter and listener are used without null checks while scanning. Each matching
 * advertisement passes through parseAdvertisementData and calculateDistance into a list kept
 * sorted nearest first. A Handler timeout ends the scan, reports the search state, then lets
 * notifyListener turn a change of nearest beacon into exitRegion and enterRegion calls.
 */
package com.Galvinor.beacon.sdkbeacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.Galvinor.beacon.database.DatabaseBeacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class IBeaconProtocol {
    public static Context mContext;
    /**
     * Scan timeout in milliseconds for Handler.postDelayed; being static and writable, a change
     * applies to the next timer posted.
     */
    public static int SCANNING_PERIOD = 5000;
    /**
     * Dashed UUID string reloaded from the database on every getInstance call; onLeScan ignores
     * advertisements whose UUID text differs.
     */
    public static String uuid;
    public static final int ADV_UUID_LENGTH = 16;
    public static final int ADV_PREFIX_LENGTH = 9;
    public static final int SEARCH_STARTED = 1;
    public static final int SEARCH_END_EMPTY = 2;
    public static final int SEARCH_END_SUCCESS = 3;
    public static final String EASIBEACON_IDPREFIX = "easiBeacon_";

    /**
     * Lazily created singleton that configureBluetoothAdapter dereferences directly, so
     * getInstance must run first.
     */
    private static IBeaconProtocol _ibp = null;

    private BluetoothAdapter _bluetoothAdapter;
    private Handler _timeoutHandler;
    private IBeaconListener _listener;
    /**
     * Optional raw 16-byte filter used in parseAdvertisementData; null lets any UUID through to
     * the string check against uuid.
     */
    private byte[] _uuid = null;
    private boolean _scanning;
    private IBeacon _previousNearestIBeacon = null;
    /**
     * Beacons seen in the current scan, sorted by ascending proximity so index 0 is nearest;
     * cleared whenever a scan starts.
     */
    private ArrayList<IBeacon> _arrOrderedIBeacons = new ArrayList<IBeacon>();

    private IBeaconProtocol() {
    }

    /**
     * Creates the instance once but overwrites the shared context and reloads uuid on each call,
     * so the filter follows the latest database value.
     */
    public static IBeaconProtocol getInstance(Context c) {
        if (_ibp == null) {
            _ibp = new IBeaconProtocol();
        }
        mContext = c;
        uuid = DatabaseBeacon.getInstance(mContext).getUuid();
        return _ibp;
    }

    public IBeaconListener getListener() {
        return _listener;
    }

    public void setListener(IBeaconListener l) {
        _listener = l;
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and re-sorting.
     */
    public ArrayList<IBeacon> getIBeaconsByProximity() {
        return _arrOrderedIBeacons;
    }

    /**
     * Forgetting the previous nearest beacon makes the next timeout report enterRegion even if the
     * same beacon is still nearest.
     */
    public void reset() {
        _previousNearestIBeacon = null;
    }

    public boolean isScanning() {
        return _scanning;
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {

                    IBeacon newBeacon = parseAdvertisementData(scanRecord);
                    // Both parseAdvertisementData and this string comparison must pass; a null
                    // uuid makes equals fail, so every advertisement is then rejected.
                    if (newBeacon != null && newBeacon.getUuidHexStringDashed().equals(uuid)) {
                        newBeacon.setMacAddress(device.getAddress());
                        //Check if we already discovered this beacon, if so, just update the proximity
                        if (_arrOrderedIBeacons.contains(newBeacon)) {
                            // For a known beacon the stored proximity is replaced, and the list
                            // re-sorted, only when this reading is closer, so it keeps the
                            // smallest distance seen during the scan.
                            int newDistance = (int) calculateDistance(newBeacon.getPowerValue(), rssi);
                            IBeacon previousIBeaconInfo = findIfExists(newBeacon);
                            int oldDistance = previousIBeaconInfo.getProximity();
                            if (newDistance < oldDistance) {
                                previousIBeaconInfo.setProximity(newDistance);
                                //Sort the ArrayList
                                Collections.sort(_arrOrderedIBeacons, new IBeaconProximityComparator());
                            }
                        }
                        //If it's the first time we discovered this beacon, add it
                        else {
                            //Determine if it's an easiBeacon and if it's connectable
                            newBeacon.setEasiBeacon(false);

                            if ((device.getName() != null) && (device.getName().startsWith(EASIBEACON_IDPREFIX))) {
                                newBeacon.setEasiBeacon(true);

                                //Format BT device name to ease easibeacon model metadata parsing
                                String version = device.getName().substring(EASIBEACON_IDPREFIX.length());

                                newBeacon.setVersionModel(version);

                                // Version 1 is marked connectable outright; version 2 reads the
                                // flag byte from the scan record and drops easiBeacon status when
                                // it is zero; other versions are left unset here.
                                if (newBeacon.getVersion() == 1) {
                                    newBeacon.setConnectable(true);
                                } else if (newBeacon.getVersion() == 2) {
                                    newBeacon.setConnectable(getConnectable(scanRecord));
                                    if (!newBeacon.isConnectable()) {
                                        newBeacon.setEasiBeacon(false);
                                    }
                                }
                            }

                            // The double distance is truncated to an int, so 0.7 becomes 0, and
                            // the -1 returned for an RSSI of 0 stays -1 and sorts ahead of every
                            // real reading.
                            newBeacon.setProximity((int) calculateDistance(newBeacon.getPowerValue(), rssi));
                            if (!_arrOrderedIBeacons.contains(newBeacon)) {
                                _arrOrderedIBeacons.add(newBeacon);
                                Collections.sort(_arrOrderedIBeacons, new IBeaconProximityComparator());
                                _listener.beaconFound(newBeacon);

                                //restart timer
                                _timeoutHandler.removeCallbacks(timeoutTask);
                                // Restarting the timeout on each new beacon means the scan ends
                                // only once SCANNING_PERIOD passes without a new beacon; repeat
                                // readings of a known beacon do not extend it.
                                _timeoutHandler.postDelayed(timeoutTask,
                                        SCANNING_PERIOD);
                            }
                        }
                    }
                }
            };

    /**
     * True when byte 31 of the scan record is nonzero, so the record must be at least 32 bytes
     * long.
     */
    private boolean getConnectable(byte[] scanRecord) {
        if (scanRecord[31] == 0)
            return false;
        return true;
    }

    /**
     * Returns the instance held in the list that equals b, so proximity updates land on the stored
     * object; the caller only uses it after contains succeeded.
     */
    private IBeacon findIfExists(IBeacon b) {
        IBeacon currentBeacon;
        for (int i = 0; i < _arrOrderedIBeacons.size(); i++) {
            currentBeacon = _arrOrderedIBeacons.get(i);
            if (currentBeacon.equals(b)) {
                return currentBeacon;
            }
        }
        return null;
    }

    private class IBeaconProximityComparator implements
            Comparator<IBeacon> {

        @Override
        public int compare(IBeacon b1, IBeacon b2) {
            // Subtraction orders by ascending proximity: proximities 3 and 1 compare as 2, placing
            // the beacon at 1 first.
            return b1.getProximity() - b2.getProximity();
        }
    }

    /**
     * Compares the list head with the previously reported nearest beacon: none before and one now
     * gives enterRegion, the same one gives no call, a different one gives exitRegion for the old
     * then enterRegion for the new, and an empty list after a nearest gives exitRegion alone.
     */
    private void notifyListener() {
        IBeacon newNearestBeacon = null;
        if (_arrOrderedIBeacons.size() > 0) {
            newNearestBeacon = _arrOrderedIBeacons.get(0);
        }

        //If there is a nearest beacon, and there wasn't earlier, send the enter region call
        if (_previousNearestIBeacon == null && newNearestBeacon != null) {
            _listener.enterRegion(newNearestBeacon);
            _previousNearestIBeacon = newNearestBeacon;
        }
        //If the nearest beacon is the same as before
        else if (_previousNearestIBeacon != null && newNearestBeacon != null &&
                _previousNearestIBeacon.equals(newNearestBeacon)) {
            //Still in the range of same easiBeacon
            _previousNearestIBeacon = newNearestBeacon;
        }
        //If the nearest beacon has changed to a new one
        else if (_previousNearestIBeacon != null && newNearestBeacon != null &&
                !_previousNearestIBeacon.equals(newNearestBeacon)
                ) {
            _listener.exitRegion(_previousNearestIBeacon);
            _listener.enterRegion(newNearestBeacon);
            _previousNearestIBeacon = newNearestBeacon;
        }
        //If we are no longer in range of any easiBeacon
        else if (_previousNearestIBeacon != null && newNearestBeacon == null) {
            _listener.exitRegion(_previousNearestIBeacon);
            _previousNearestIBeacon = null;
        }
    }

    public BluetoothDevice getDevice(String mac) {
        return _bluetoothAdapter.getRemoteDevice(mac);
    }

    public void setScanUUID(byte[] uuid) {
        _uuid = uuid;
    }

    /**
     * Stores the system adapter on the singleton and returns true only when it exists and is
     * enabled; startScan and stopScan do nothing while it is null.
     */
    public static boolean configureBluetoothAdapter(Context c) {
        // Initializes a Bluetooth adapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) c
                .getSystemService(Context.BLUETOOTH_SERVICE);
        _ibp._bluetoothAdapter = bluetoothManager.getAdapter();

        return (_ibp._bluetoothAdapter != null && _ibp._bluetoothAdapter
                .isEnabled());
    }

    /**
     * Runs when the period expires: stops the LE scan, reports an empty or successful end by list
     * size, then updates region state.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {

            _scanning = false;
            _bluetoothAdapter.stopLeScan(mLeScanCallback);
            if (_arrOrderedIBeacons.size() == 0) {
                _listener.searchState(IBeaconProtocol.SEARCH_END_EMPTY);
            } else {
                _listener.searchState(IBeaconProtocol.SEARCH_END_SUCCESS);
            }
            notifyListener();
        }
    };

    /**
     * Enabling posts the timeout, clears earlier results and starts the LE scan before reporting
     * SEARCH_STARTED; disabling stops the scan and reports SEARCH_END_SUCCESS whatever was found,
     * with no region notifications.
     */
    public void scanIBeacons(boolean enable) {
        if (enable) {
            // Stops scanning after a timeout
            _timeoutHandler = new Handler();
            _timeoutHandler.postDelayed(timeoutTask,SCANNING_PERIOD);

            _scanning = true;
            _arrOrderedIBeacons.clear();
            _bluetoothAdapter.startLeScan(mLeScanCallback);
            _listener
                    .searchState(IBeaconProtocol.SEARCH_STARTED);
        } else {
            _scanning = false;
            _bluetoothAdapter.stopLeScan(mLeScanCallback);
            _listener
                    .searchState(IBeaconProtocol.SEARCH_END_SUCCESS);
        }
    }

    public void startScan() {
        if (_bluetoothAdapter != null) {
            scanIBeacons(true);
        }
    }

    public void stopScan() {
        if (_bluetoothAdapter != null) {
            scanIBeacons(false);
        }
    }

    /**
     * Checks four fixed prefix bytes, then reads a 16-byte UUID from offsets 9 to 24, major from
     * 25 and 26, minor from 27 and 28 and signed TX power from 29; returns null when the prefix or
     * the _uuid filter does not match.
     */
    private IBeacon parseAdvertisementData(byte[] data) {
        IBeacon iBeacon = null;
        if ((data[0] == 0x02) && (data[1] == 0x01) && (data[4] == (byte) 0xFF)
                && (data[7] == 0x02)) {
            byte[] uuid = Arrays.copyOfRange(data,
                    IBeaconProtocol.ADV_PREFIX_LENGTH,
                    IBeaconProtocol.ADV_PREFIX_LENGTH
                            + IBeaconProtocol.ADV_UUID_LENGTH);
            if (_uuid == null || Arrays.equals(_uuid, uuid)) {
                int currentBufferOffset = IBeaconProtocol.ADV_PREFIX_LENGTH
                        + IBeaconProtocol.ADV_UUID_LENGTH;
                iBeacon = new IBeacon();
                iBeacon.setUuid(uuid);
                // Big-endian 16-bit read, masked against sign extension: bytes 0x01 and 0x82 give
                // 0x0100 | 0x82 = 386.
                int major = (data[currentBufferOffset] << 8) & 0xff00
                        | (data[currentBufferOffset + 1] & 0xff);
                iBeacon.setMajor(major);
                int minor = (data[currentBufferOffset + 2] << 8) & 0xff00
                        | (data[currentBufferOffset + 3] & 0xff);
                iBeacon.setMinor(minor);
                iBeacon.setPowerValue(data[currentBufferOffset + 4]);
            }
        }
        return iBeacon;
    }

    /**
     * Returns -1 for an RSSI of 0, otherwise ratio = rssi / txPower: with txPower -59 and rssi -59
     * the ratio is 1.0 and the second branch gives 0.89976 + 0.111 = 1.01076, while rssi -30 gives
     * a ratio near 0.508 and the first branch about 0.00115.
     */
    private double calculateDistance(int txPower, double rssi) {
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }
        double ratio = rssi * 1.0 / txPower;
        double distance;
        if (ratio < 1.0) {
            distance = Math.pow(ratio, 10);
        } else {
            distance = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
        }
        return distance;
    }
}
