// Stand-in for libGDX's Android backend class of the same name (gdx-backend-android), which
// cannot run under Robolectric; the project sets none of its options.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
}
