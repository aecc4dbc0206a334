package useragent;

/**
 * Which part of the app a user agent is for: the REST client or pages shown in a web view.
 */
public enum UserAgentType
{
  REST("REST"),
  WEBUI("WEBUI");

  private final String agentName;

  UserAgentType(String agentName) {
    this.agentName = agentName;
  }

  /** The name written into the user agent string. */
  public String getAgentName() {
    return agentName;
  }
}
