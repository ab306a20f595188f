// Stand-in for the PlayHaven v2 SDK (v2.com.playhaven) error type.
package v2.com.playhaven.model;

public class PHError {
}
