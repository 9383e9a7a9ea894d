package gus05.manager.gus.endorf.layer3.tools;

public class Tools_javaVersion {

	/**
	 * true when the major version of v (1.x counts as x) is at most the running one's
	 */
	public static boolean isJavaVersionSupported(String v) {
		return major(v) <= major(System.getProperty("java.specification.version"));
	}

	private static int major(String v) {
		String[] parts = v.trim().split("\\.");
		if (parts[0].equals("1") && parts.length > 1) {
			return Integer.parseInt(parts[1]);
		}
		return Integer.parseInt(parts[0].replaceAll("[^0-9].*", ""));
	}

}
