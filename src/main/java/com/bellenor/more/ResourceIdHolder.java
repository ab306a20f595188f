/*
 * Declares three public static int constants with fixed values.
 */
package com.bellenor.more;

/**
 * Resource ids.
 */
public final class ResourceIdHolder {
	public static final int first = 2131230747;
	public static final int second = 2131230748;
	public static final int third = 2131230749;
}
