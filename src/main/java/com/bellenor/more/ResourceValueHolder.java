/*
 * Declares one public static int constant with a fixed value.
 */
package com.bellenor.more;

/**
 * Resource id.
 */
public final class ResourceValueHolder {
	public static final int value = 2130903052;

}
