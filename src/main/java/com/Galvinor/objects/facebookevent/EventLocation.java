package com.Galvinor.objects.facebookevent;

import com.Galvinor.objects.facebookpost.Location;

/**
 * Where a Facebook event takes place: Graph gives events' places the same location as posts'.
 */
public class EventLocation extends Location {
}
