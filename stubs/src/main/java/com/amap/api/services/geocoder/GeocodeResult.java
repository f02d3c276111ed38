// Stand-in for AMap's geocoding (its work happens on AMap's servers): the forward-geocoding answer, named only by the listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
