package sama.framework.app;

/**
 * Facts about the device the program runs on, given at start.
 */
public final class Device {

	/**
	 * True when the application property "Device-Features" (from the JAD that the program is
	 * started with) holds the given feature name; the names are separated by commas.
	 */
	public static boolean hasFeature(String feature) {
		// Before startApp or after quitApp no properties are read and every feature is absent.
		Application app = Application.running;
		String features = app == null ? null : app.getAppProperty("Device-Features");
		if (features == null) {
			return false;
		}
		// Commas at both ends let the first and last names end at a comma too. Spaces are dropped:
		// "a, b" holds "a" and "b".
		features = "," + features + ",";
		StringBuffer name = new StringBuffer();
		for (int i = 0; i < features.length(); i++) {
			char c = features.charAt(i);
			if (c == ',') {
				if (name.toString().equals(feature)) {
					return true;
				}
				name.setLength(0);
			} else if (c != ' ') {
				name.append(c);
			}
		}
		return false;
	}
}
