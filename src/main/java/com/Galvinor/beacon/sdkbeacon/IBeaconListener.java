/*
 * Callbacks through which the scanner reports found beacons, region changes, errors and search
 * state.
 */
package com.Galvinor.beacon.sdkbeacon;

public interface IBeaconListener
{
  void beaconFound(IBeacon beacon);
  
  void enterRegion(IBeacon beacon);
  
  void exitRegion(IBeacon beacon);
  
  void operationError(int errorCode);
  
  void searchState(int state);
}
