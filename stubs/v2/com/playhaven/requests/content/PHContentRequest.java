// Stand-in for the PlayHaven v2 SDK (v2.com.playhaven) content request type.
package v2.com.playhaven.requests.content;

public class PHContentRequest {
	/**
	 * No constants here, unlike the PlayHaven SDK's enum, so a dismiss type can only be null.
	 */
	public enum PHDismissType {
	}
}
