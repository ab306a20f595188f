/*
 * Marker interface that declares no members.
 */
package com.bellenor.ad;

public interface Tips {
	
}
