// Stand-in for the ad service SDK: nothing is fetched and no network is used.
package com.google.ads;

public interface Ad {
}
