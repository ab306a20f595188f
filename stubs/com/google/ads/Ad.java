// Stand-in for the legacy AdMob SDK 6.x (com.google.ads): an ad, as its listeners see it.
package com.google.ads;

public interface Ad {
}
