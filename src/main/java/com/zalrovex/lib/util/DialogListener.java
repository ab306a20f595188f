package com.zalrovex.lib.util;

/**
 * Listener attached to a dialog; it declares no callback.
 *
 */
public interface DialogListener {}
