/*
 * Builds a user-agent string from the Java runtime version, the Google API client library version
 * and the operating system name and version, once per instance in the constructor. parseVersion
 * cuts a version string down to its first major.minor.bugfix triple and serves both the
 * constructor and outside callers. toString returns the stored string, adding a "-graalvm" suffix
 * to its first token when the org.graalvm.nativeimage.imagecode property reads "runtime".
 * DEFAULT_USER_AGENT is built through toString when the class initializes, so the suffix depends
 * on that property at that moment.
 */
package app.useragent;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.common.base.Joiner;
import com.google.common.base.StandardSystemProperty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.compose.util.ComposeHelpers;

public final class UserAgent {

  public final static String DEFAULT_USER_AGENT = new UserAgent().toString();

  public final String userAgent;

  public UserAgent() {
    String javaVersion = System.getProperty("java.version");
    String version = null;
    if (javaVersion != null) {
      // A null default makes a string with no full triple come back as null, which triggers the
      // major-only fallback; "1.8.0_292" parses to "1.8.0".
      String parsedVersion = parseVersion(javaVersion, null);
      if (parsedVersion != null) {
        version = parsedVersion;
      } else {
        // Falls back to the major version only, e.g. "17" becomes "17.0.0".
        Matcher m = Pattern.compile("^(\\d+)[^\\d]?").matcher(javaVersion);
        // If the Java version does not start with a digit, version stays null and the builder
        // below appends the text "null" after "gl-java/".
        if (m.find()) {
          version = m.group(1) + ".0.0";
        }
      }
    }
    String jvmName = StandardSystemProperty.OS_NAME.value();
    String jvmVersion = StandardSystemProperty.OS_VERSION.value();
    String httpLibraryVersion = GoogleUtils.VERSION;

    StringBuilder userAgent = new StringBuilder();
    userAgent
        .append("gl-java/")
        .append(parseVersion(version, version))
        .append(" gdcl/")
        .append(parseVersion(httpLibraryVersion, httpLibraryVersion));
    // The operating system segment is added only when both its name and its version are known.
    if (jvmName != null && jvmVersion != null) {
      userAgent
          .append(" ")
          .append(jvmName.toLowerCase().replaceAll("[^\\w\\d\\-]", "-"))
          .append("/")
          .append(parseVersion(jvmVersion, jvmVersion));
    }
    this.userAgent = userAgent.toString();
  }

  /**
   * Extracts only the first occurrence of major.minor.bugfix version from potentially longer version
   * strings.
   */
  public static String parseVersion(String version, String defaultValue) {
    // A null input returns null whatever the default is.
    if (version == null) {
      return null;
    }
    // find is not anchored, so the first triple anywhere wins; "10.0.19045.1" yields "10.0.19045".
    Matcher m = Pattern.compile("(\\d+\\.\\d+\\.\\d+).*").matcher(version);
    if (m.find()) {
      return m.group(1);
    }

    return defaultValue;
  }

  @Override
  public final String toString() {
    String imageCode = System.getProperty("org.graalvm.nativeimage.imagecode");
    String userAgent = this.userAgent;
    // In a GraalVM native image the Java part of the user agent gets a "-graalvm" suffix.
    if (imageCode != null && imageCode.equals("runtime")) {
      String[] splitUserAgent = userAgent.split(" ");
      // "gl-java/17.0.2 gdcl/x" becomes "gl-java/17.0.2-graalvm gdcl/x"; the other tokens are
      // rejoined with single spaces.
      if (splitUserAgent.length > 0 && splitUserAgent[0].startsWith("gl-java")) {
        splitUserAgent[0] = ComposeHelpers.concatToString(new StringBuilder(), splitUserAgent[0], "-graalvm");
        userAgent = Joiner.on(" ").join(splitUserAgent);
      }
    }
    return userAgent;
  }
}
