package com.Galvinor.beacon.sdkbeacon;

/**
 * Receives scan results from IBeaconProtocol; searchState gets one of its SEARCH_ constants.
 */
public abstract interface IBeaconListener
{
  public abstract void beaconFound(IBeacon beacon);
  
  public abstract void enterRegion(IBeacon beacon);
  
  public abstract void exitRegion(IBeacon beacon);
  
  public abstract void operationError(int errorCode);
  
  public abstract void searchState(int state);
}
