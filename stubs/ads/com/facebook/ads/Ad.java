// Stand-in for the Audience Network SDK's Ad: the real SDK loads its code at run time and calls outside hosts.
package com.facebook.ads;

public interface Ad {
}
