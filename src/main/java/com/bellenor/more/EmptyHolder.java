/*
 * A public final class with no fields, constructors or methods.
 */
package com.bellenor.more;

public final class EmptyHolder {
}
