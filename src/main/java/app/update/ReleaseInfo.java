/*
 * Immutable record of one release: version code and name, package name, APK URL, the expected
 * SHA-256 and byte size of the APK, and a signer value. UpdateTask compares the version code with
 * the installed build and checks the downloaded APK's length and digest against apkSize and
 * apkSha256.
 */
package app.update;

public final class ReleaseInfo {

	public final long apkSize;

	public final String apkSha256;

	public final long versionCode;

	public final String signerSha256;

	public final String versionName;

	public final String packageName;

	public final String apkUrl;

	public ReleaseInfo(final long versionCode, final String versionName, final String packageName, final String apkUrl, final String apkSha256, final long apkSize, final String signerSha256) {
		this.versionCode=versionCode;
		this.versionName=versionName;
		this.packageName=packageName;
		this.apkUrl=apkUrl;
		this.apkSha256=apkSha256;
		this.apkSize=apkSize;
		this.signerSha256=signerSha256;
	}

	@Override
	public final boolean equals(final Object that) {
		if(this==that) {
			return true;
		}
		else if(!(that instanceof ReleaseInfo)) {
			return false;
		}
		else {
			final ReleaseInfo release=(ReleaseInfo)that;
			// Equality requires all seven fields to match. The string fields are dereferenced on
			// this side with equals, so a null string field throws NullPointerException.
			return this.versionCode==release.versionCode&&this.versionName.equals(release.versionName)&&this.packageName.equals(release.packageName)&&this.apkUrl.equals(release.apkUrl)&&this.apkSha256.equals(release.apkSha256)&&this.apkSize==release.apkSize&&this.signerSha256.equals(release.signerSha256);
		}
	}

	@Override
	public final int hashCode() {
		// Nested multiply-by-31 chain over the same seven fields, which keeps it consistent with
		// equals. versionCode is innermost and so gets the highest power of 31.
		return this.signerSha256.hashCode()+(Long.hashCode(this.apkSize)+(this.apkSha256.hashCode()+(this.apkUrl.hashCode()+(this.packageName.hashCode()+(this.versionName.hashCode()+Long.hashCode(this.versionCode)*31)*31)*31)*31)*31)*31;
	}

	@Override
	public final String toString() {
		return "ReleaseInfo(versionCode="+this.versionCode+", versionName="+this.versionName+", packageName="+this.packageName+", apkUrl="+this.apkUrl+", apkSha256="+this.apkSha256+", apkSize="+this.apkSize+", signerSha256="+this.signerSha256+")";
	}

}
