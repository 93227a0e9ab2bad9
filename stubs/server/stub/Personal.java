package stub;

/**
 * Stands in for the shareController's latest apk, which the upgrade check (UpgradeBean) reads:
 * a release is published by its upload (publishApk), the apk served back under its file name.
 * The groups the personal screens read and join (feedback community, apps) are Groups' calls.
 */
final class Personal {

	/** The path of the latest apk published, or null. */
	private static String latestApk;

	private Personal() {
	}

	static void register() {
		Http.route("/ctoc/oa/shareController/getDownloadApkURL", Personal::getDownloadApkURL);
		Http.route("/ctoc/oa/shareController/publishApk", Personal::publishApk);
	}

	/** -> Data: the URL of the latest apk (its version in the file name, e.g. weoa_1.2.0.apk). */
	private static String getDownloadApkURL(Http.Req req) {
		if (latestApk == null) {
			return Http.fail("暂无新版本");
		}
		return Http.ok("http://app.example" + latestApk);
	}

	/** The release's upload: the apk as the body, its name in fileName -> Data: the path it is served at. */
	private static String publishApk(Http.Req req) {
		String name = req.field("fileName");
		if (name == null || !name.endsWith(".apk")) {
			return Http.fail("没有apk");
		}
		latestApk = Http.FILES + name.replaceAll("[^A-Za-z0-9._]", "");
		Store.files.put(latestApk, req.body);
		return Http.ok(latestApk);
	}
}
