/*
 * Empty type; PagedView only checks whether its pageInfo is null.
 */
package com.zalrovex.lib.ui;

public interface PageInfo {
}
