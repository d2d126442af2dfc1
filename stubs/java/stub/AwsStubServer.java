/*
 * Stand-in for Amazon EC2 (API 2012-04-01) and Elastic Load Balancing (API 2011-11-15) Query APIs,
 * for running and testing the app on this machine; not Amazon's code.
 *
 * Run:  java stubs/java/stub/AwsStubServer.java stubs/seed.properties [port]   (port defaults to 8080)
 * Both services answer on the same URL; the Version parameter tells them apart. Every request must be
 * signed with Signature Version 2 (HmacSHA256 or HmacSHA1) using an account's secret key from the seed.
 * All state lives in memory, per account, and is lost when the process ends. Regions share one server,
 * so every region's endpoint is this server and an account's resources are seen from every region.
 *
 * Seed format: one item per line; blank lines and lines starting with # are ignored.
 *
 *   KIND ID key=value;key=value;...
 *
 * Values run to the next ';' (so they cannot contain one) and are trimmed; lists inside a value are
 * comma-separated. A line may refer only to things defined on earlier lines. Kinds:
 *
 *   region REGION zones=ZONE,ZONE...
 *   account ACCESS_KEY secret=SECRET_KEY;owner=OWNER_ID
 *       Every line below an account line (other than region lines) belongs to that account.
 *   image ami-XXXXXXXX name=N;description=D;platform=windows|none;public=true|false;state=available
 *       optional: owner=ID (default: the account's), architecture=x86_64|i386, size=GiB of the root
 *       EBS volume (default 8, 30 for windows), location=imageLocation (default OWNER/NAME),
 *       ephemeral=DEVICE (maps the instance-store volume ephemeral0 there)
 *   group sg-XXXXXXXX name=N;description=D
 *   rule GROUP_NAME protocol=tcp|udp|icmp|-1;from=PORT;to=PORT;cidr=CIDR,CIDR...   (or source=GROUP_NAME)
 *   keypair NAME fingerprint=aa:bb:...
 *   instance i-XXXXXXXX image=ami-..;type=m1.small;zone=Z;key=KEYNAME;groups=NAME,NAME;state=running;name=TAG
 *       optional: spot=true, reservation=r-XXXXXXXX (instances sharing it form one reservation),
 *       launch=2012-06-01T10:00:00.000Z, tag.KEY=VALUE for more tags. state is one of pending, running,
 *       shutting-down, terminated, stopping, stopped. groups default to "default" (created if missing).
 *   loadbalancer NAME zones=Z,Z;listeners=HTTP:80:HTTP:80,...;instances=i-..,i-..
 *       a listener is PROTOCOL:PORT:INSTANCE_PROTOCOL:INSTANCE_PORT[:SSL_CERTIFICATE_ID];
 *       optional: health=TCP:80, created=TIMESTAMP, dns=DNS_NAME
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class AwsStubServer {

	static final String EC2_VERSION = "2012-04-01";
	static final String ELB_VERSION = "2011-11-15";
	static final String EC2_NS = "http://ec2.amazonaws.com/doc/2012-04-01/";
	static final String ELB_NS = "http://elasticloadbalancing.amazonaws.com/doc/2011-11-15/";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
	static final DateTimeFormatter REASON_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
	static final Map<String, Integer> STATES = Map.of("pending", 0, "running", 16, "shutting-down", 32,
			"terminated", 48, "stopping", 64, "stopped", 80);
	static final Set<String> LISTENER_PROTOCOLS = Set.of("HTTP", "HTTPS", "TCP", "SSL");

	private final Map<String, List<String>> regions = new LinkedHashMap<>();
	private final Map<String, String> zones = new LinkedHashMap<>();
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Set<String> usedIds = new HashSet<>();
	private final SecureRandom random = new SecureRandom();
	private final Instant started = Instant.now();
	private HttpServer http;
	private ExecutorService pool;

	// ---------------------------------------------------------------- model

	static final class Account {
		final String secret, owner;
		final Map<String, Image> images = new LinkedHashMap<>();
		final Map<String, Instance> instances = new LinkedHashMap<>();
		final Map<String, Group> groups = new LinkedHashMap<>();
		final Map<String, String> keys = new LinkedHashMap<>();
		final Map<String, Balancer> balancers = new LinkedHashMap<>();

		Account(String secret, String owner) {
			this.secret = secret;
			this.owner = owner;
		}
	}

	static final class Image {
		String id, name, description = "", platform, state = "available", owner, location, architecture = "x86_64", snapshot,
				ephemeral;
		boolean isPublic;
		int size = 8;
	}

	static final class Instance {
		String id, image, type, zone, key, state, reservation, platform, spotRequest;
		String dns, privateDns, ip, privateIp, reason = "";
		boolean spot;
		int launchIndex;
		Instant launched;
		final List<String> groups = new ArrayList<>();
		final Map<String, String> tags = new LinkedHashMap<>();
	}

	static final class Group {
		String id, name, description;
		final List<Rule> rules = new ArrayList<>();
	}

	/** One permission: traffic of a protocol and port range from either a CIDR block or a source group's id. */
	record Rule(String protocol, int from, int to, String cidr, String source) {}

	static final class Balancer {
		String name, dns, healthTarget;
		Instant created;
		final List<String> zones = new ArrayList<>();
		final List<Listener> listeners = new ArrayList<>();
		final Set<String> instances = new LinkedHashSet<>();
	}

	record Listener(String protocol, int port, String instanceProtocol, int instancePort, String certificate) {}

	@SuppressWarnings("serial")
	static final class Fault extends RuntimeException {
		final int status;
		final String code;

		Fault(int status, String code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	static Fault fault(String code, String message) {
		return new Fault(400, code, message);
	}

	static Fault missing(String parameter) {
		return fault("MissingParameter", "The request must contain the parameter " + parameter);
	}

	// ---------------------------------------------------------------- lifecycle

	private final ReentrantReadWriteLock gate = new ReentrantReadWriteLock();

	private AwsStubServer() {}

	public static AwsStubServer start(Path seed, int port) throws IOException {
		AwsStubServer server = new AwsStubServer();
		server.load(seed);
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.pool = Executors.newFixedThreadPool(8);
		server.http.setExecutor(server.pool);
		server.http.createContext("/", server::handle);
		server.http.start();
		return server;
	}

	/** Holds every reply until release(), so that a test can let the app's UI act before its threads hear back. */
	public void hold() {
		gate.writeLock().lock();
	}

	public void release() {
		gate.writeLock().unlock();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java AwsStubServer.java SEED_FILE [PORT]");
			System.exit(2);
		}
		AwsStubServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("AWS stand-in listening on " + server.url());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- seed

	private void load(Path seed) throws IOException {
		Account account = null;
		int number = 0;
		for (String raw : Files.readAllLines(seed, UTF_8)) {
			number++;
			String line = raw.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] head = line.split("\\s+", 3);
			try {
				if (head.length < 2) throw new IllegalArgumentException("expected KIND ID key=value;...");
				Map<String, String> at = new HashMap<>();
				if (head.length > 2) {
					for (String part : head[2].split(";")) {
						int eq = part.indexOf('=');
						if (eq > 0) {
							at.put(part.substring(0, eq).strip(), part.substring(eq + 1).strip());
						} else if (!part.isBlank()) {
							throw new IllegalArgumentException("expected key=value, found '" + part.strip() + "'");
						}
					}
				}
				if (head[0].equals("region")) {
					List<String> list = split(need(at, "zones"));
					regions.put(head[1], list);
					list.forEach(zone -> zones.put(zone, head[1]));
				} else if (head[0].equals("account")) {
					account = new Account(need(at, "secret"), need(at, "owner"));
					if (accounts.putIfAbsent(head[1], account) != null) {
						throw new IllegalArgumentException("duplicate account " + head[1]);
					}
				} else if (account == null) {
					throw new IllegalArgumentException("'" + head[0] + "' line before any account line");
				} else {
					seed(account, head[0], head[1], at);
				}
			} catch (RuntimeException e) {
				throw new IOException(seed + " line " + number + ": " + e.getMessage(), e);
			}
		}
		if (accounts.isEmpty() || zones.isEmpty()) {
			throw new IOException(seed + ": the seed needs at least one region with zones and one account");
		}
	}

	private void seed(Account a, String kind, String id, Map<String, String> at) {
		switch (kind) {
		case "image" -> {
			Image im = new Image();
			im.id = claim(id, "ami-");
			im.name = need(at, "name");
			im.description = at.getOrDefault("description", "");
			String platform = at.getOrDefault("platform", "none");
			im.platform = platform.isEmpty() || platform.equals("none") ? null : platform;
			im.isPublic = Boolean.parseBoolean(at.getOrDefault("public", "false"));
			im.state = at.getOrDefault("state", "available");
			im.owner = at.getOrDefault("owner", a.owner);
			im.architecture = at.getOrDefault("architecture", "x86_64");
			im.size = Integer.parseInt(at.getOrDefault("size", im.platform == null ? "8" : "30"));
			im.location = at.getOrDefault("location", im.owner + "/" + im.name);
			im.ephemeral = at.get("ephemeral");
			im.snapshot = newId("snap-");
			a.images.put(im.id, im);
		}
		case "group" -> {
			Group g = new Group();
			g.id = claim(id, "sg-");
			g.name = need(at, "name");
			g.description = at.getOrDefault("description", g.name);
			if (findGroup(a, g.name) != null) throw new IllegalArgumentException("duplicate group name " + g.name);
			a.groups.put(g.id, g);
		}
		case "rule" -> {
			Group g = findGroup(a, id);
			if (g == null) throw new IllegalArgumentException("unknown group " + id);
			List<String> sources = new ArrayList<>();
			for (String name : split(at.get("source"))) {
				Group source = findGroup(a, name);
				if (source == null) throw new IllegalArgumentException("unknown group " + name);
				sources.add(source.id);
			}
			g.rules.addAll(rules(need(at, "protocol"), at.get("from"), at.get("to"), split(at.get("cidr")), sources, true));
		}
		case "keypair" -> a.keys.put(id, need(at, "fingerprint"));
		case "instance" -> seedInstance(a, id, at);
		case "loadbalancer" -> {
			Balancer lb = new Balancer();
			lb.name = id;
			for (String zone : split(need(at, "zones"))) lb.zones.add(knownZone(zone));
			for (String text : split(need(at, "listeners"))) {
				String[] f = text.split(":", 5);
				if (f.length < 4) {
					throw new IllegalArgumentException("listener '" + text + "' is not PROTOCOL:PORT:INSTANCE_PROTOCOL:INSTANCE_PORT");
				}
				lb.listeners.add(new Listener(f[0].toUpperCase(), Integer.parseInt(f[1]), f[2].toUpperCase(),
						Integer.parseInt(f[3]), f.length > 4 ? f[4] : null));
			}
			for (String instance : split(at.get("instances"))) {
				if (!a.instances.containsKey(instance)) throw new IllegalArgumentException("unknown instance " + instance);
				lb.instances.add(instance);
			}
			lb.healthTarget = at.getOrDefault("health", "TCP:" + lb.listeners.get(0).instancePort());
			lb.created = at.containsKey("created") ? Instant.parse(at.get("created")) : started;
			lb.dns = at.getOrDefault("dns", balancerDns(lb.name, zones.get(lb.zones.get(0))));
			a.balancers.put(lb.name, lb);
		}
		default -> throw new IllegalArgumentException("unknown kind '" + kind + "'");
		}
	}

	private void seedInstance(Account a, String id, Map<String, String> at) {
		Instance i = new Instance();
		i.id = claim(id, "i-");
		i.image = need(at, "image");
		i.type = at.getOrDefault("type", "m1.small");
		i.zone = knownZone(at.getOrDefault("zone", zones.keySet().iterator().next()));
		i.key = at.get("key");
		for (String name : split(at.getOrDefault("groups", "default"))) {
			Group g = name.equals("default") ? defaultGroup(a) : findGroup(a, name);
			if (g == null) throw new IllegalArgumentException("unknown group " + name);
			i.groups.add(g.id);
		}
		i.state = at.getOrDefault("state", "running");
		if (!STATES.containsKey(i.state)) throw new IllegalArgumentException("unknown state " + i.state);
		i.spot = Boolean.parseBoolean(at.getOrDefault("spot", "false"));
		i.spotRequest = i.spot ? newId("sir-") : null;
		i.reservation = at.containsKey("reservation") ? at.get("reservation") : newId("r-");
		usedIds.add(i.reservation);
		i.launchIndex = (int) a.instances.values().stream().filter(o -> o.reservation.equals(i.reservation)).count();
		i.launched = at.containsKey("launch") ? Instant.parse(at.get("launch")) : started;
		Image image = a.images.get(i.image);
		i.platform = image == null ? null : image.platform;
		if (at.containsKey("name")) i.tags.put("Name", at.get("name"));
		at.forEach((k, v) -> {
			if (k.startsWith("tag.")) i.tags.put(k.substring(4), v);
		});
		if (i.state.equals("stopped") || i.state.equals("terminated")) {
			i.reason = "User initiated (" + REASON_TIME.format(i.launched) + " GMT)";
		} else {
			connect(i);
		}
		a.instances.put(i.id, i);
	}

	static String need(Map<String, String> at, String key) {
		String value = at.get(key);
		if (value == null || value.isEmpty()) throw new IllegalArgumentException("missing " + key + "=");
		return value;
	}

	static List<String> split(String list) {
		return list == null ? List.of() : Arrays.stream(list.split(",")).map(String::strip).filter(s -> !s.isEmpty()).toList();
	}

	private String knownZone(String zone) {
		if (!zones.containsKey(zone)) throw new IllegalArgumentException("unknown zone " + zone);
		return zone;
	}

	private String claim(String id, String prefix) {
		if (!id.startsWith(prefix)) throw new IllegalArgumentException("id " + id + " should start with " + prefix);
		synchronized (usedIds) {
			if (!usedIds.add(id)) throw new IllegalArgumentException("duplicate id " + id);
		}
		return id;
	}

	private String newId(String prefix) {
		synchronized (usedIds) {
			while (true) {
				String id = prefix + String.format("%08x", random.nextInt());
				if (usedIds.add(id)) return id;
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		gate.readLock().lock();
		gate.readLock().unlock();
		boolean elb = false;
		int status = 200;
		String body;
		try {
			Map<String, String> p = new TreeMap<>();
			decode(exchange.getRequestURI().getRawQuery(), p);
			decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), p);
			String version = p.get("Version");
			elb = ELB_VERSION.equals(version);
			if (version == null || version.isEmpty()) throw missing("Version");
			if (!elb && !EC2_VERSION.equals(version)) {
				throw fault("NoSuchVersion", "The requested version (" + version + ") of service AmazonEC2 does not exist");
			}
			Account account = authenticate(exchange, p, elb);
			String action = required(p, "Action");
			synchronized (account) {
				body = elb ? elb(account, action, p) : ec2(account, action, p);
			}
		} catch (Fault f) {
			status = f.status;
			body = elb ? elbError(f) : ec2Error(f);
		} catch (RuntimeException e) {
			status = 500;
			Fault f = new Fault(500, elb ? "InternalFailure" : "InternalError", "The stand-in failed: " + e);
			body = elb ? elbError(f) : ec2Error(f);
		}
		byte[] bytes = body.getBytes(UTF_8);
		try (exchange) {
			exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	static void decode(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			try {
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			} catch (IllegalArgumentException e) {
				throw fault("MalformedQueryString", "The parameter '" + pair + "' is not properly URL-encoded");
			}
		}
	}

	private Account authenticate(HttpExchange exchange, Map<String, String> p, boolean elb) {
		String accessKey = p.get("AWSAccessKeyId");
		Account account = accessKey == null ? null : accounts.get(accessKey);
		if (account == null) {
			throw elb ? new Fault(403, "InvalidClientTokenId", "The security token included in the request is invalid")
					: new Fault(401, "AuthFailure", "AWS was not able to validate the provided access credentials");
		}
		String signature = required(p, "Signature");
		if (!"2".equals(p.get("SignatureVersion"))) {
			throw fault("InvalidParameterValue", "Value (" + p.get("SignatureVersion")
					+ ") for parameter SignatureVersion is invalid; this stand-in serves version 2 only");
		}
		String method = required(p, "SignatureMethod");
		if (!method.equals("HmacSHA256") && !method.equals("HmacSHA1")) {
			throw fault("InvalidParameterValue", "Value (" + method + ") for parameter SignatureMethod is invalid");
		}
		if (p.get("Timestamp") == null && p.get("Expires") == null) throw missing("Timestamp");
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) host = url().substring("http://".length());
		String path = exchange.getRequestURI().getRawPath();
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().equals("Signature")) {
				query.append(query.length() == 0 ? "" : "&").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
			}
		}
		String toSign = exchange.getRequestMethod().toUpperCase() + "\n" + host.toLowerCase() + "\n"
				+ (path == null || path.isEmpty() ? "/" : path) + "\n" + query;
		byte[] expected;
		try {
			Mac mac = Mac.getInstance(method);
			mac.init(new SecretKeySpec(account.secret.getBytes(UTF_8), method));
			expected = Base64.getEncoder().encode(mac.doFinal(toSign.getBytes(UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		if (!MessageDigest.isEqual(expected, signature.getBytes(UTF_8))) {
			throw new Fault(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature"
					+ " you provided. Check your AWS Secret Access Key and signing method. Consult the service documentation for details.");
		}
		return account;
	}

	static String enc(String s) {
		return URLEncoder.encode(s, UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String ec2Error(Fault f) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Response><Errors><Error><Code>" + esc(f.code) + "</Code><Message>"
				+ esc(f.getMessage()) + "</Message></Error></Errors><RequestID>" + UUID.randomUUID() + "</RequestID></Response>";
	}

	private static String elbError(Fault f) {
		return "<ErrorResponse xmlns=\"" + ELB_NS + "\"><Error><Type>" + (f.status >= 500 ? "Receiver" : "Sender")
				+ "</Type><Code>" + esc(f.code) + "</Code><Message>" + esc(f.getMessage()) + "</Message></Error><RequestId>"
				+ UUID.randomUUID() + "</RequestId></ErrorResponse>";
	}

	// ---------------------------------------------------------------- parameters and XML

	static String opt(Map<String, String> p, String name) {
		String value = p.get(name);
		return value == null || value.isEmpty() ? null : value;
	}

	static String required(Map<String, String> p, String name) {
		String value = opt(p, name);
		if (value == null) throw missing(name);
		return value;
	}

	static int integer(String name, String value) {
		try {
			return Integer.parseInt(value.strip());
		} catch (NumberFormatException e) {
			throw fault("InvalidParameterValue", "Invalid value '" + value + "' for " + name);
		}
	}

	/** The numbers N for which a parameter prefix+N or prefix+N.… is present, in order. */
	static SortedSet<Integer> indices(Map<String, String> p, String prefix) {
		SortedSet<Integer> found = new TreeSet<>();
		for (String key : p.keySet()) {
			if (key.startsWith(prefix)) {
				int start = prefix.length(), end = start;
				while (end < key.length() && Character.isDigit(key.charAt(end))) end++;
				if (end > start && end - start < 9 && (end == key.length() || key.charAt(end) == '.')) {
					found.add(Integer.parseInt(key.substring(start, end)));
				}
			}
		}
		return found;
	}

	/** The non-empty values of prefix+N+suffix, in the order of N. */
	static List<String> list(Map<String, String> p, String prefix, String suffix) {
		List<String> values = new ArrayList<>();
		for (int n : indices(p, prefix)) {
			String value = opt(p, prefix + n + suffix);
			if (value != null) values.add(value);
		}
		return values;
	}

	/** Filter.N.Name / Filter.N.Value.M; a name "tag:" in known allows every tag:KEY. */
	static Map<String, List<String>> filters(Map<String, String> p, Set<String> known) {
		Map<String, List<String>> filters = new LinkedHashMap<>();
		for (int n : indices(p, "Filter.")) {
			String name = required(p, "Filter." + n + ".Name");
			if (!known.contains(name) && !(known.contains("tag:") && name.startsWith("tag:"))) {
				throw fault("InvalidParameterValue", "The filter '" + name + "' is invalid");
			}
			filters.computeIfAbsent(name, k -> new ArrayList<>()).addAll(list(p, "Filter." + n + ".Value.", ""));
		}
		return filters;
	}

	static boolean matches(Map<String, List<String>> filters, Function<String, String> field) {
		for (Map.Entry<String, List<String>> filter : filters.entrySet()) {
			String value = field.apply(filter.getKey());
			if (value == null || filter.getValue().stream().noneMatch(pattern -> glob(pattern, value))) return false;
		}
		return true;
	}

	static boolean glob(String pattern, String value) {
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("(?=[*?])|(?<=[*?])")) {
			regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
		}
		return value.matches(regex.toString());
	}

	static StringBuilder el(StringBuilder b, String name, Object value) {
		String text = value == null ? "" : value.toString();
		if (text.isEmpty()) return b.append('<').append(name).append("/>");
		return b.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&' -> b.append("&amp;");
			case '<' -> b.append("&lt;");
			case '>' -> b.append("&gt;");
			case '"' -> b.append("&quot;");
			case '\'' -> b.append("&apos;");
			default -> b.append(c);
			}
		}
		return b.toString();
	}

	// ---------------------------------------------------------------- EC2

	private String ec2(Account a, String action, Map<String, String> p) {
		StringBuilder b = new StringBuilder();
		switch (action) {
		case "DescribeRegions" -> describeRegions(p, b);
		case "DescribeAvailabilityZones" -> describeZones(p, b);
		case "DescribeInstances" -> describeInstances(a, p, b);
		case "DescribeImages" -> describeImages(a, p, b);
		case "DescribeSecurityGroups" -> describeGroups(a, p, b);
		case "DescribeKeyPairs" -> describeKeyPairs(a, p, b);
		case "RunInstances" -> runInstances(a, p, b);
		case "StartInstances", "StopInstances", "TerminateInstances" -> changeState(a, action, p, b);
		case "RebootInstances" -> rebootInstances(a, p, b);
		case "CreateImage" -> createImage(a, p, b);
		case "DeregisterImage" -> deregisterImage(a, p, b);
		case "CreateTags" -> createTags(a, p, b);
		case "CreateSecurityGroup" -> createGroup(a, p, b);
		case "DeleteSecurityGroup" -> deleteGroup(a, p, b);
		case "AuthorizeSecurityGroupIngress" -> changeIngress(a, p, b, true);
		case "RevokeSecurityGroupIngress" -> changeIngress(a, p, b, false);
		case "CreateKeyPair" -> createKeyPair(a, p, b);
		case "DeleteKeyPair" -> {
			a.keys.remove(required(p, "KeyName"));
			b.append("<return>true</return>");
		}
		default -> throw fault("InvalidAction", "The action " + action + " is not valid for this web service.");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + action + "Response xmlns=\"" + EC2_NS + "\"><requestId>"
				+ UUID.randomUUID() + "</requestId>" + b + "</" + action + "Response>";
	}

	private void describeRegions(Map<String, String> p, StringBuilder b) {
		List<String> names = list(p, "RegionName.", "");
		for (String name : names) {
			if (!regions.containsKey(name)) throw fault("InvalidParameterValue", "Invalid region: " + name);
		}
		b.append("<regionInfo>");
		for (String region : regions.keySet()) {
			if (names.isEmpty() || names.contains(region)) {
				el(el(b.append("<item>"), "regionName", region), "regionEndpoint", url()).append("</item>");
			}
		}
		b.append("</regionInfo>");
	}

	private void describeZones(Map<String, String> p, StringBuilder b) {
		List<String> names = list(p, "ZoneName.", "");
		for (String name : names) {
			if (!zones.containsKey(name)) throw fault("InvalidParameterValue", "Invalid availability zone: [" + name + "]");
		}
		b.append("<availabilityZoneInfo>");
		zones.forEach((zone, region) -> {
			if (names.isEmpty() || names.contains(zone)) {
				el(b.append("<item>"), "zoneName", zone).append("<zoneState>available</zoneState>");
				el(b, "regionName", region).append("<messageSet/></item>");
			}
		});
		b.append("</availabilityZoneInfo>");
	}

	private static Instance instance(Account a, String id) {
		Instance i = a.instances.get(id);
		if (i == null) throw fault("InvalidInstanceID.NotFound", "The instance ID '" + id + "' does not exist");
		return i;
	}

	private static List<Instance> instances(Account a, Map<String, String> p) {
		List<String> ids = list(p, "InstanceId.", "");
		if (ids.isEmpty()) throw missing("InstanceId.1");
		return ids.stream().distinct().map(id -> instance(a, id)).toList();
	}

	private void describeInstances(Account a, Map<String, String> p, StringBuilder b) {
		List<String> ids = list(p, "InstanceId.", "");
		ids.forEach(id -> instance(a, id));
		Map<String, List<String>> filters = filters(p, Set.of("instance-id", "instance-state-name", "instance-type",
				"availability-zone", "image-id", "key-name", "tag:"));
		Map<String, List<Instance>> reservations = new LinkedHashMap<>();
		for (Instance i : a.instances.values()) {
			if ((ids.isEmpty() || ids.contains(i.id)) && matches(filters, name -> switch (name) {
				case "instance-id" -> i.id;
				case "instance-state-name" -> i.state;
				case "instance-type" -> i.type;
				case "availability-zone" -> i.zone;
				case "image-id" -> i.image;
				case "key-name" -> i.key;
				default -> i.tags.get(name.substring(4));
			})) {
				reservations.computeIfAbsent(i.reservation, k -> new ArrayList<>()).add(i);
			}
		}
		b.append("<reservationSet>");
		for (List<Instance> reservation : reservations.values()) {
			reservation(a, reservation, b.append("<item>")).append("</item>");
		}
		b.append("</reservationSet>");
	}

	private StringBuilder reservation(Account a, List<Instance> instances, StringBuilder b) {
		el(b, "reservationId", instances.get(0).reservation);
		el(b, "ownerId", a.owner);
		groupSet(a, instances.get(0).groups, b).append("<instancesSet>");
		for (Instance i : instances) instanceXml(a, i, b.append("<item>")).append("</item>");
		return b.append("</instancesSet>");
	}

	private static StringBuilder groupSet(Account a, List<String> ids, StringBuilder b) {
		b.append("<groupSet>");
		for (String id : ids) {
			Group g = a.groups.get(id);
			el(el(b.append("<item>"), "groupId", id), "groupName", g == null ? "" : g.name).append("</item>");
		}
		return b.append("</groupSet>");
	}

	private StringBuilder instanceXml(Account a, Instance i, StringBuilder b) {
		el(b, "instanceId", i.id);
		el(b, "imageId", i.image);
		el(el(b.append("<instanceState>"), "code", STATES.get(i.state)), "name", i.state).append("</instanceState>");
		el(b, "privateDnsName", i.privateDns);
		el(b, "dnsName", i.dns);
		el(b, "reason", i.reason);
		el(b, "keyName", i.key);
		el(b, "amiLaunchIndex", i.launchIndex).append("<productCodes/>");
		el(b, "instanceType", i.type);
		el(b, "launchTime", TIME.format(i.launched));
		el(b.append("<placement>"), "availabilityZone", i.zone).append("<groupName/><tenancy>default</tenancy></placement>");
		if (i.platform != null) el(b, "platform", i.platform);
		b.append("<monitoring><state>disabled</state></monitoring>");
		if (i.privateIp != null) el(el(b, "privateIpAddress", i.privateIp), "ipAddress", i.ip);
		groupSet(a, i.groups, b);
		if (i.tags.isEmpty()) {
			b.append("<tagSet/>");
		} else {
			b.append("<tagSet>");
			i.tags.forEach((k, v) -> el(el(b.append("<item>"), "key", k), "value", v).append("</item>"));
			b.append("</tagSet>");
		}
		if (i.spot) el(el(b, "instanceLifecycle", "spot"), "spotInstanceRequestId", i.spotRequest);
		return b;
	}

	private void describeImages(Account a, Map<String, String> p, StringBuilder b) {
		List<String> ids = list(p, "ImageId.", "");
		List<String> owners = list(p, "Owner.", "");
		ids.forEach(id -> image(a, id));
		Map<String, List<String>> filters = filters(p, Set.of("is-public", "image-id", "state", "name", "platform",
				"architecture", "owner-id", "description"));
		b.append("<imagesSet>");
		for (Image im : a.images.values()) {
			boolean owned = owners.isEmpty() || owners.contains(im.owner) || owners.contains("self") && im.owner.equals(a.owner);
			if ((ids.isEmpty() || ids.contains(im.id)) && owned && matches(filters, name -> switch (name) {
				case "is-public" -> String.valueOf(im.isPublic);
				case "image-id" -> im.id;
				case "state" -> im.state;
				case "name" -> im.name;
				case "platform" -> im.platform;
				case "architecture" -> im.architecture;
				case "owner-id" -> im.owner;
				default -> im.description;
			})) {
				imageXml(im, b.append("<item>")).append("</item>");
			}
		}
		b.append("</imagesSet>");
	}

	private static Image image(Account a, String id) {
		Image im = a.images.get(id);
		if (im == null) throw fault("InvalidAMIID.NotFound", "The image id '[" + id + "]' does not exist");
		return im;
	}

	private static StringBuilder imageXml(Image im, StringBuilder b) {
		el(b, "imageId", im.id);
		el(b, "imageLocation", im.location);
		el(b, "imageState", im.state);
		el(b, "imageOwnerId", im.owner);
		el(b, "isPublic", im.isPublic);
		el(b, "architecture", im.architecture).append("<imageType>machine</imageType>");
		if (im.platform != null) el(b, "platform", im.platform);
		el(b, "name", im.name);
		el(b, "description", im.description);
		b.append("<rootDeviceType>ebs</rootDeviceType><rootDeviceName>/dev/sda1</rootDeviceName>")
				.append("<blockDeviceMapping><item><deviceName>/dev/sda1</deviceName><ebs>");
		el(b, "snapshotId", im.snapshot);
		el(b, "volumeSize", im.size);
		b.append("<deleteOnTermination>true</deleteOnTermination></ebs></item>");
		if (im.ephemeral != null) {
			el(el(b.append("<item>"), "deviceName", im.ephemeral), "virtualName", "ephemeral0").append("</item>");
		}
		return b.append("</blockDeviceMapping><virtualizationType>paravirtual</virtualizationType>");
	}

	private static Group findGroup(Account a, String name) {
		return a.groups.values().stream().filter(g -> g.name.equals(name)).findFirst().orElse(null);
	}

	private static Group groupByName(Account a, String name) {
		Group g = findGroup(a, name);
		if (g == null) throw fault("InvalidGroup.NotFound", "The security group '" + name + "' does not exist");
		return g;
	}

	private static Group groupById(Account a, String id) {
		Group g = a.groups.get(id);
		if (g == null) throw fault("InvalidGroup.NotFound", "The security group '" + id + "' does not exist");
		return g;
	}

	/** The group named by GroupId, else by GroupName. */
	private static Group targetGroup(Account a, Map<String, String> p) {
		String id = opt(p, "GroupId");
		return id != null ? groupById(a, id) : groupByName(a, required(p, "GroupName"));
	}

	private Group defaultGroup(Account a) {
		Group g = findGroup(a, "default");
		if (g == null) {
			g = new Group();
			g.id = newId("sg-");
			g.name = "default";
			g.description = "default group";
			a.groups.put(g.id, g);
		}
		return g;
	}

	private void describeGroups(Account a, Map<String, String> p, StringBuilder b) {
		List<String> names = list(p, "GroupName.", ""), ids = list(p, "GroupId.", "");
		names.forEach(name -> groupByName(a, name));
		ids.forEach(id -> groupById(a, id));
		b.append("<securityGroupInfo>");
		for (Group g : a.groups.values()) {
			if (names.isEmpty() && ids.isEmpty() || names.contains(g.name) || ids.contains(g.id)) {
				groupXml(a, g, b.append("<item>")).append("</item>");
			}
		}
		b.append("</securityGroupInfo>");
	}

	private static StringBuilder groupXml(Account a, Group g, StringBuilder b) {
		el(b, "ownerId", a.owner);
		el(b, "groupId", g.id);
		el(b, "groupName", g.name);
		el(b, "groupDescription", g.description);
		Map<String, List<Rule>> permissions = new LinkedHashMap<>();
		for (Rule r : g.rules) {
			permissions.computeIfAbsent(r.protocol() + " " + r.from() + " " + r.to(), k -> new ArrayList<>()).add(r);
		}
		if (permissions.isEmpty()) return b.append("<ipPermissions/>");
		b.append("<ipPermissions>");
		for (List<Rule> rules : permissions.values()) {
			Rule first = rules.get(0);
			el(b.append("<item>"), "ipProtocol", first.protocol());
			if (!first.protocol().equals("-1")) el(el(b, "fromPort", first.from()), "toPort", first.to());
			StringBuilder groups = new StringBuilder(), ranges = new StringBuilder();
			for (Rule r : rules) {
				if (r.source() != null) {
					Group source = a.groups.get(r.source());
					el(el(el(groups.append("<item>"), "userId", a.owner), "groupId", r.source()), "groupName",
							source == null ? "" : source.name).append("</item>");
				} else {
					el(ranges.append("<item>"), "cidrIp", r.cidr()).append("</item>");
				}
			}
			b.append(groups.length() == 0 ? "<groups/>" : "<groups>" + groups + "</groups>");
			b.append(ranges.length() == 0 ? "<ipRanges/>" : "<ipRanges>" + ranges + "</ipRanges>").append("</item>");
		}
		return b.append("</ipPermissions>");
	}

	private void describeKeyPairs(Account a, Map<String, String> p, StringBuilder b) {
		List<String> names = list(p, "KeyName.", "");
		for (String name : names) {
			if (!a.keys.containsKey(name)) throw fault("InvalidKeyPair.NotFound", "The key pair '" + name + "' does not exist");
		}
		b.append("<keySet>");
		a.keys.forEach((name, fingerprint) -> {
			if (names.isEmpty() || names.contains(name)) {
				el(el(b.append("<item>"), "keyName", name), "keyFingerprint", fingerprint).append("</item>");
			}
		});
		b.append("</keySet>");
	}

	private void runInstances(Account a, Map<String, String> p, StringBuilder b) {
		String imageId = required(p, "ImageId");
		int min = integer("MinCount", required(p, "MinCount")), max = integer("MaxCount", required(p, "MaxCount"));
		if (min < 1 || max < min) {
			throw fault("InvalidParameterValue", "MinCount must be at least 1 and MaxCount at least MinCount");
		}
		Image image = image(a, imageId);
		if (!image.state.equals("available")) {
			throw fault("InvalidAMIID.Unavailable", "Image " + imageId + " is not available (state " + image.state + ")");
		}
		String key = opt(p, "KeyName");
		if (key != null && !a.keys.containsKey(key)) {
			throw fault("InvalidKeyPair.NotFound", "The key pair '" + key + "' does not exist");
		}
		String zone = opt(p, "Placement.AvailabilityZone");
		if (zone == null) {
			zone = zones.keySet().iterator().next();
		} else if (!zones.containsKey(zone)) {
			throw fault("InvalidParameterValue", "Invalid availability zone: [" + zone + "]");
		}
		Set<String> groups = new LinkedHashSet<>();
		list(p, "SecurityGroup.", "").forEach(name -> groups.add(groupByName(a, name).id));
		list(p, "SecurityGroupId.", "").forEach(id -> groups.add(groupById(a, id).id));
		if (groups.isEmpty()) groups.add(defaultGroup(a).id);
		String reservation = newId("r-");
		List<Instance> made = new ArrayList<>();
		for (int n = 0; n < max; n++) {
			Instance i = new Instance();
			i.id = newId("i-");
			i.image = imageId;
			i.type = p.getOrDefault("InstanceType", "").isEmpty() ? "m1.small" : p.get("InstanceType");
			i.zone = zone;
			i.key = key;
			i.state = "running";
			i.reservation = reservation;
			i.launchIndex = n;
			i.launched = Instant.now();
			i.platform = image.platform;
			i.groups.addAll(groups);
			connect(i);
			a.instances.put(i.id, i);
			made.add(i);
		}
		reservation(a, made, b);
	}

	private void connect(Instance i) {
		String region = zones.get(i.zone);
		boolean east = "us-east-1".equals(region);
		i.ip = "54." + random.nextInt(256) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
		i.privateIp = "10." + random.nextInt(256) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
		i.dns = "ec2-" + i.ip.replace('.', '-') + (east ? ".compute-1.amazonaws.com" : "." + region + ".compute.amazonaws.com");
		i.privateDns = "ip-" + i.privateIp.replace('.', '-') + (east ? ".ec2.internal" : "." + region + ".compute.internal");
	}

	private static void disconnect(Instance i, Instant when) {
		i.ip = i.privateIp = i.dns = i.privateDns = null;
		i.reason = "User initiated (" + REASON_TIME.format(when) + " GMT)";
	}

	private void changeState(Account a, String action, Map<String, String> p, StringBuilder b) {
		List<Instance> list = instances(a, p);
		String verb = action.equals("StartInstances") ? "started" : "stopped";
		if (!action.equals("TerminateInstances")) {
			for (Instance i : list) {
				if (i.state.equals("terminated") || i.state.equals("shutting-down")) {
					throw fault("IncorrectInstanceState", "The instance '" + i.id + "' is not in a state from which it can be " + verb + ".");
				}
				if (i.spot && action.equals("StopInstances")) {
					throw fault("UnsupportedOperation", "The instance '" + i.id + "' is a spot instance and cannot be stopped.");
				}
			}
		}
		String target = action.equals("StartInstances") ? "running" : action.equals("StopInstances") ? "stopped" : "terminated";
		Instant now = Instant.now();
		b.append("<instancesSet>");
		for (Instance i : list) {
			String previous = i.state;
			if (!i.state.equals(target) && !(target.equals("running") && i.state.equals("pending"))) {
				i.state = target;
				if (target.equals("running")) {
					i.reason = "";
					connect(i);
				} else {
					disconnect(i, now);
				}
			}
			el(b.append("<item>"), "instanceId", i.id);
			el(el(b.append("<currentState>"), "code", STATES.get(i.state)), "name", i.state).append("</currentState>");
			el(el(b.append("<previousState>"), "code", STATES.get(previous)), "name", previous).append("</previousState></item>");
		}
		b.append("</instancesSet>");
	}

	private void rebootInstances(Account a, Map<String, String> p, StringBuilder b) {
		for (Instance i : instances(a, p)) {
			if (i.state.equals("terminated")) {
				throw fault("IncorrectInstanceState", "The instance '" + i.id + "' is not in a state from which it can be rebooted.");
			}
		}
		b.append("<return>true</return>");
	}

	private void createImage(Account a, Map<String, String> p, StringBuilder b) {
		Instance i = instance(a, required(p, "InstanceId"));
		String name = required(p, "Name");
		if (!name.matches("[A-Za-z0-9()\\[\\] ./'@_-]{3,128}")) {
			throw fault("InvalidAMIName.Malformed", "AMI names must be between 3 and 128 characters long, and may contain"
					+ " letters, numbers, '(', ')', '.', '-', '/', '_', '[', ']', ' ', '@' and '''");
		}
		for (Image other : a.images.values()) {
			if (other.owner.equals(a.owner) && other.name.equals(name)) {
				throw fault("InvalidAMIName.Duplicate", "AMI name " + name + " is already in use by AMI " + other.id);
			}
		}
		if (i.state.equals("terminated")) {
			throw fault("IncorrectInstanceState", "The instance '" + i.id + "' is not in a state from which an image can be created.");
		}
		Image source = a.images.get(i.image);
		Image im = new Image();
		im.id = newId("ami-");
		im.name = name;
		im.description = p.getOrDefault("Description", "");
		im.owner = a.owner;
		im.location = a.owner + "/" + name;
		im.platform = source == null ? i.platform : source.platform;
		im.architecture = source == null ? "x86_64" : source.architecture;
		im.size = source == null ? 8 : source.size;
		im.snapshot = newId("snap-");
		a.images.put(im.id, im);
		el(b, "imageId", im.id);
	}

	private void deregisterImage(Account a, Map<String, String> p, StringBuilder b) {
		Image im = image(a, required(p, "ImageId"));
		if (!im.owner.equals(a.owner)) throw fault("AuthFailure", "Not authorized for image:" + im.id);
		a.images.remove(im.id);
		b.append("<return>true</return>");
	}

	private void createTags(Account a, Map<String, String> p, StringBuilder b) {
		List<String> ids = list(p, "ResourceId.", "");
		if (ids.isEmpty()) throw missing("ResourceId.1");
		Map<String, String> tags = new LinkedHashMap<>();
		for (int n : indices(p, "Tag.")) {
			tags.put(required(p, "Tag." + n + ".Key"), p.getOrDefault("Tag." + n + ".Value", ""));
		}
		if (tags.isEmpty()) throw missing("Tag.1.Key");
		ids.stream().map(id -> instance(a, id)).toList().forEach(i -> i.tags.putAll(tags));
		b.append("<return>true</return>");
	}

	private void createGroup(Account a, Map<String, String> p, StringBuilder b) {
		String name = required(p, "GroupName"), description = required(p, "GroupDescription");
		if (findGroup(a, name) != null) throw fault("InvalidGroup.Duplicate", "The security group '" + name + "' already exists");
		Group g = new Group();
		g.id = newId("sg-");
		g.name = name;
		g.description = description;
		a.groups.put(g.id, g);
		el(b.append("<return>true</return>"), "groupId", g.id);
	}

	private void deleteGroup(Account a, Map<String, String> p, StringBuilder b) {
		Group g = targetGroup(a, p);
		if (g.name.equals("default")) {
			throw fault("CannotDelete", "the specified group: \"" + g.id + "\" name: \"default\" cannot be deleted by a user");
		}
		for (Instance i : a.instances.values()) {
			if (!i.state.equals("terminated") && i.groups.contains(g.id)) {
				throw fault("InvalidGroup.InUse", "There are active instances using security group '" + g.name + "'");
			}
		}
		for (Group other : a.groups.values()) {
			if (other != g && other.rules.stream().anyMatch(r -> g.id.equals(r.source()))) {
				throw fault("DependencyViolation", "resource " + g.id + " has a dependent object");
			}
		}
		a.groups.remove(g.id);
		b.append("<return>true</return>");
	}

	private void changeIngress(Account a, Map<String, String> p, StringBuilder b, boolean authorize) {
		Group g = targetGroup(a, p);
		Set<Rule> rules = new LinkedHashSet<>();
		Set<Integer> permissions = indices(p, "IpPermissions.");
		if (permissions.isEmpty()) {
			List<String> sources = new ArrayList<>();
			String sourceName = opt(p, "SourceSecurityGroupName");
			if (sourceName != null) sources.add(groupByName(a, sourceName).id);
			rules.addAll(rules(required(p, "IpProtocol"), opt(p, "FromPort"), opt(p, "ToPort"),
					opt(p, "CidrIp") == null ? List.of() : List.of(p.get("CidrIp")), sources, sources.isEmpty()));
		}
		for (int n : permissions) {
			String prefix = "IpPermissions." + n + ".";
			List<String> sources = new ArrayList<>();
			for (int m : indices(p, prefix + "Groups.")) {
				String id = opt(p, prefix + "Groups." + m + ".GroupId"), name = opt(p, prefix + "Groups." + m + ".GroupName");
				if (id == null && name == null) throw missing(prefix + "Groups." + m + ".GroupName");
				sources.add(id != null ? groupById(a, id).id : groupByName(a, name).id);
			}
			rules.addAll(rules(required(p, prefix + "IpProtocol"), opt(p, prefix + "FromPort"), opt(p, prefix + "ToPort"),
					list(p, prefix + "IpRanges.", ".CidrIp"), sources, false));
		}
		for (Rule r : rules) {
			if (authorize && g.rules.contains(r)) {
				throw fault("InvalidPermission.Duplicate", "the specified rule \"peer: " + (r.cidr() != null ? r.cidr() : r.source())
						+ ", " + r.protocol().toUpperCase() + ", from port: " + r.from() + ", to port: " + r.to() + ", ALLOW\" already exists");
			}
			if (!authorize && !g.rules.contains(r)) {
				throw fault("InvalidPermission.NotFound", "The specified rule does not exist in this security group.");
			}
		}
		if (authorize) {
			g.rules.addAll(rules);
		} else {
			g.rules.removeAll(rules);
		}
		b.append("<return>true</return>");
	}

	/** The rules for one protocol and port range; anyCidrByDefault gives 0.0.0.0/0 when no peer is named. */
	static List<Rule> rules(String protocol, String fromText, String toText, List<String> cidrs, List<String> sources,
			boolean anyCidrByDefault) {
		String proto = switch (protocol.toLowerCase()) {
		case "6" -> "tcp";
		case "17" -> "udp";
		case "1" -> "icmp";
		default -> protocol.toLowerCase();
		};
		int from, to;
		switch (proto) {
		case "tcp", "udp" -> {
			if (fromText == null || toText == null) {
				throw fault("InvalidParameterValue", "Invalid value for portRange. Must specify both from and to ports with TCP/UDP.");
			}
			from = integer("FromPort", fromText);
			to = integer("ToPort", toText);
			if (from < 0 || to > 65535 || from > to) throw fault("InvalidParameterValue", "Invalid port range " + from + "-" + to);
		}
		case "icmp" -> {
			from = fromText == null ? -1 : integer("FromPort", fromText);
			to = toText == null ? -1 : integer("ToPort", toText);
		}
		case "-1" -> from = to = -1;
		default -> throw fault("InvalidParameterValue", "Invalid value '" + protocol + "' for IP protocol. Unknown protocol.");
		}
		List<Rule> rules = new ArrayList<>();
		for (String cidr : cidrs) {
			if (!cidr.matches("(\\d{1,3}\\.){3}\\d{1,3}/\\d{1,2}")) {
				throw fault("InvalidParameterValue", "CIDR block " + cidr + " is malformed");
			}
			rules.add(new Rule(proto, from, to, cidr, null));
		}
		sources.forEach(source -> rules.add(new Rule(proto, from, to, null, source)));
		if (rules.isEmpty()) {
			if (!anyCidrByDefault) throw missing("IpRanges or Groups");
			rules.add(new Rule(proto, from, to, "0.0.0.0/0", null));
		}
		return rules;
	}

	private void createKeyPair(Account a, Map<String, String> p, StringBuilder b) {
		String name = required(p, "KeyName");
		if (a.keys.containsKey(name)) throw fault("InvalidKeyPair.Duplicate", "The keypair '" + name + "' already exists.");
		byte[] der;
		byte[] digest;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048, random);
			der = generator.generateKeyPair().getPrivate().getEncoded();
			digest = MessageDigest.getInstance("SHA-1").digest(der);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder fingerprint = new StringBuilder();
		for (byte x : digest) {
			fingerprint.append(fingerprint.length() == 0 ? "" : ":").append(String.format("%02x", x & 0xff));
		}
		String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(UTF_8)).encodeToString(der)
				+ "\n-----END PRIVATE KEY-----";
		a.keys.put(name, fingerprint.toString());
		el(el(el(b, "keyName", name), "keyFingerprint", fingerprint), "keyMaterial", pem);
	}

	// ---------------------------------------------------------------- ELB

	private String elb(Account a, String action, Map<String, String> p) {
		StringBuilder b = new StringBuilder();
		switch (action) {
		case "DescribeLoadBalancers" -> describeBalancers(a, p, b);
		case "DescribeInstanceHealth" -> describeHealth(a, p, b);
		case "CreateLoadBalancer" -> createBalancer(a, p, b);
		case "DeleteLoadBalancer" -> a.balancers.remove(required(p, "LoadBalancerName"));
		case "RegisterInstancesWithLoadBalancer" -> changeRegistration(a, p, b, true);
		case "DeregisterInstancesFromLoadBalancer" -> changeRegistration(a, p, b, false);
		default -> throw fault("InvalidAction", "Could not find operation " + action + " for version " + ELB_VERSION);
		}
		String result = b.length() == 0 ? "<" + action + "Result/>" : "<" + action + "Result>" + b + "</" + action + "Result>";
		return "<" + action + "Response xmlns=\"" + ELB_NS + "\">" + result + "<ResponseMetadata><RequestId>"
				+ UUID.randomUUID() + "</RequestId></ResponseMetadata></" + action + "Response>";
	}

	private static Balancer balancer(Account a, String name) {
		Balancer lb = a.balancers.get(name);
		if (lb == null) throw fault("LoadBalancerNotFound", "Cannot find Load Balancer " + name);
		return lb;
	}

	private String balancerDns(String name, String region) {
		return name + "-" + (1_000_000_000 + random.nextInt(1_000_000_000)) + "." + region + ".elb.amazonaws.com";
	}

	private void describeBalancers(Account a, Map<String, String> p, StringBuilder b) {
		List<String> names = list(p, "LoadBalancerNames.member.", "");
		names.forEach(name -> balancer(a, name));
		b.append("<LoadBalancerDescriptions>");
		for (Balancer lb : a.balancers.values()) {
			if (names.isEmpty() || names.contains(lb.name)) balancerXml(lb, b.append("<member>")).append("</member>");
		}
		b.append("</LoadBalancerDescriptions>");
	}

	private static StringBuilder balancerXml(Balancer lb, StringBuilder b) {
		el(b, "LoadBalancerName", lb.name);
		el(b, "DNSName", lb.dns);
		el(b, "CanonicalHostedZoneName", lb.dns).append("<ListenerDescriptions>");
		for (Listener l : lb.listeners) {
			el(b.append("<member><PolicyNames/><Listener>"), "Protocol", l.protocol());
			el(b, "LoadBalancerPort", l.port());
			el(b, "InstanceProtocol", l.instanceProtocol());
			if (l.certificate() != null) el(b, "SSLCertificateId", l.certificate());
			el(b, "InstancePort", l.instancePort()).append("</Listener></member>");
		}
		b.append("</ListenerDescriptions><Policies><AppCookieStickinessPolicies/><LBCookieStickinessPolicies/><OtherPolicies/>")
				.append("</Policies><BackendServerDescriptions/><AvailabilityZones>");
		lb.zones.forEach(zone -> el(b, "member", zone));
		b.append("</AvailabilityZones><Subnets/>");
		instancesXml(lb, b);
		el(b.append("<HealthCheck>"), "Target", lb.healthTarget).append("<Interval>30</Interval><Timeout>5</Timeout>")
				.append("<UnhealthyThreshold>2</UnhealthyThreshold><HealthyThreshold>10</HealthyThreshold></HealthCheck>")
				.append("<SourceSecurityGroup><OwnerAlias>amazon-elb</OwnerAlias><GroupName>amazon-elb-sg</GroupName></SourceSecurityGroup>");
		return el(b, "CreatedTime", TIME.format(lb.created));
	}

	private static void instancesXml(Balancer lb, StringBuilder b) {
		if (lb.instances.isEmpty()) {
			b.append("<Instances/>");
			return;
		}
		b.append("<Instances>");
		lb.instances.forEach(id -> el(b.append("<member>"), "InstanceId", id).append("</member>"));
		b.append("</Instances>");
	}

	private void describeHealth(Account a, Map<String, String> p, StringBuilder b) {
		Balancer lb = balancer(a, required(p, "LoadBalancerName"));
		List<String> ids = list(p, "Instances.member.", ".InstanceId");
		for (String id : ids) {
			if (!lb.instances.contains(id)) throw fault("InvalidInstance", "Could not find EC2 instance " + id + ".");
		}
		List<String> shown = ids.isEmpty() ? new ArrayList<>(lb.instances) : ids;
		if (shown.isEmpty()) {
			b.append("<InstanceStates/>");
			return;
		}
		b.append("<InstanceStates>");
		for (String id : shown) {
			Instance i = a.instances.get(id);
			String state = i == null ? "terminated" : i.state;
			boolean up = state.equals("running");
			el(b.append("<member>"), "Description", up ? "N/A" : "Instance is in " + state + " state.");
			el(b, "InstanceId", id);
			el(b, "State", up ? "InService" : "OutOfService");
			el(b, "ReasonCode", up ? "N/A" : "Instance").append("</member>");
		}
		b.append("</InstanceStates>");
	}

	private void createBalancer(Account a, Map<String, String> p, StringBuilder b) {
		String name = required(p, "LoadBalancerName");
		if (!name.matches("[A-Za-z0-9](?:[A-Za-z0-9-]{0,30}[A-Za-z0-9])?")) {
			throw fault("ValidationError", "LoadBalancerName must contain only alphanumeric characters or hyphens,"
					+ " be at most 32 characters long and not begin or end with a hyphen");
		}
		if (a.balancers.containsKey(name)) {
			throw fault("DuplicateLoadBalancerName", "Load Balancer named '" + name + "' already exists");
		}
		Balancer lb = new Balancer();
		lb.name = name;
		for (String zone : list(p, "AvailabilityZones.member.", "")) {
			if (!zones.containsKey(zone)) throw fault("InvalidConfigurationRequest", "Invalid Availability Zone: " + zone);
			if (!lb.zones.isEmpty() && !zones.get(zone).equals(zones.get(lb.zones.get(0)))) {
				throw fault("InvalidConfigurationRequest", "Availability Zones must all be in one region");
			}
			if (!lb.zones.contains(zone)) lb.zones.add(zone);
		}
		if (lb.zones.isEmpty()) throw fault("ValidationError", "Either AvailabilityZones or SubnetIds must be specified");
		for (int n : indices(p, "Listeners.member.")) {
			String prefix = "Listeners.member." + n + ".";
			String protocol = required(p, prefix + "Protocol").toUpperCase();
			String instanceProtocol = p.getOrDefault(prefix + "InstanceProtocol", "").isEmpty()
					? protocol : p.get(prefix + "InstanceProtocol").toUpperCase();
			if (!LISTENER_PROTOCOLS.contains(protocol) || !LISTENER_PROTOCOLS.contains(instanceProtocol)) {
				throw fault("ValidationError", "Listener protocols must be one of HTTP, HTTPS, TCP, SSL");
			}
			int port = integer(prefix + "LoadBalancerPort", required(p, prefix + "LoadBalancerPort"));
			int instancePort = integer(prefix + "InstancePort", required(p, prefix + "InstancePort"));
			if (port < 1 || port > 65535 || instancePort < 1 || instancePort > 65535) {
				throw fault("ValidationError", "Ports must be between 1 and 65535");
			}
			String certificate = opt(p, prefix + "SSLCertificateId");
			if (certificate == null && (protocol.equals("HTTPS") || protocol.equals("SSL"))) {
				throw fault("ValidationError", "An SSLCertificateId is required for an " + protocol + " listener");
			}
			if (lb.listeners.stream().anyMatch(l -> l.port() == port)) {
				throw fault("DuplicateListener", "A listener already exists for port " + port);
			}
			lb.listeners.add(new Listener(protocol, port, instanceProtocol, instancePort, certificate));
		}
		if (lb.listeners.isEmpty()) throw fault("ValidationError", "At least one listener must be specified");
		lb.healthTarget = "TCP:" + lb.listeners.get(0).instancePort();
		lb.created = Instant.now();
		lb.dns = balancerDns(name, zones.get(lb.zones.get(0)));
		a.balancers.put(name, lb);
		el(b, "DNSName", lb.dns);
	}

	private void changeRegistration(Account a, Map<String, String> p, StringBuilder b, boolean register) {
		Balancer lb = balancer(a, required(p, "LoadBalancerName"));
		List<String> ids = list(p, "Instances.member.", ".InstanceId");
		if (ids.isEmpty()) throw missing("Instances.member.1.InstanceId");
		for (String id : ids) {
			Instance i = a.instances.get(id);
			boolean valid = register ? i != null && !i.state.equals("terminated") : lb.instances.contains(id);
			if (!valid) throw fault("InvalidInstance", "The requested instance(s) are not valid.");
		}
		if (register) {
			lb.instances.addAll(ids);
		} else {
			ids.forEach(lb.instances::remove);
		}
		instancesXml(lb, b);
	}
}
