// Stand-in for the Audience Network SDK's AdError: the real SDK loads its code at run time and calls outside hosts.
package com.facebook.ads;

public class AdError {
}
