package unnamed;

/**
 * The application id and the number that IntroScreen names when it shows its about message: it
 * only records them. IntroScreen makes one and drops it, so nothing reads them yet, and the third
 * argument (always null there) is not kept.
 */
public final class AppInfo {

	private final String applicationId;
	private final String number;

	public AppInfo(String applicationId, String number, Object unused) {
		this.applicationId = applicationId;
		this.number = number;
	}
}
