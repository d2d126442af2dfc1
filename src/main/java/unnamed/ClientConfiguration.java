/*
 * Holds fixed connection settings for a service client: HTTPS, the shared user agent, proxy port
 * -1, three error retries, and connection and socket timeouts of 50000. Nothing in the class
 * changes these fields after the constructor runs. The proxy host and socket buffer hints are
 * constant static values.
 */
package unnamed;

public final class ClientConfiguration {
 public static final String defaultUserAgent;
 
 private int connectionTimeout;
 private String userAgent;
 private int maxErrorRetry;
 private Protocol protocol;
 private int proxyPort;
 private int socketTimeout;

 public static String getProxyHost() {
  return null;
 }

 public static int[] getSocketBufferSizeHints() {
  return new int[] { 0, 0 };
 }

 static {
  // Built once when the class loads, so every instance shares the same agent string.
  defaultUserAgent = UserAgentFactory.buildUserAgent();
 }

 public ClientConfiguration() {
  this.protocol = Protocol.HTTPS;
  this.userAgent = defaultUserAgent;
  this.proxyPort = -1;
  this.maxErrorRetry = 3;
  this.connectionTimeout = 50000;
  this.socketTimeout = 50000;
 }

 public final Protocol getProtocol() {
  return this.protocol;
 }

 public final String getUserAgent() {
  return this.userAgent;
 }

 public final int getProxyPort() {
  return this.proxyPort;
 }

 public final int getMaxErrorRetry() {
  return this.maxErrorRetry;
 }

 public final int getConnectionTimeout() {
  return this.connectionTimeout;
 }

 public final int getSocketTimeout() {
  return this.socketTimeout;
 }

}
