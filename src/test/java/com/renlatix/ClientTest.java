/*
 * Exercises Ec2Client and ElbClient directly against an AwsStubServer seeded from
 * stubs/seed.properties, started on port 0 before each test and stopped after it. A refusal has to
 * surface as an ActionException whose message begins with the service's error code and text, or
 * with the Java exception's name when no reply comes. Values holding reserved and non-ASCII
 * characters have to come back unchanged, and an endpoint without a scheme is reached over TLS
 * rather than the stub's plain HTTP.
 */
package com.renlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.Paths;
import java.util.Arrays;

import stub.AwsStubServer;
import unnamed.ActionException;
import unnamed.BasicCredentials;
import unnamed.DescribeInstanceHealthRequest;
import unnamed.DescribeSecurityGroupsResponse;
import unnamed.Ec2Client;
import unnamed.ElbClient;
import unnamed.QueryRequest;
import unnamed.Request;
import unnamed.SecurityGroupCreateRequest;
import unnamed.SecurityGroupsResponseUnmarshaller;

/**
 * The Query API clients: signing, encoding, endpoints and the service's refusals.
 */
public class ClientTest {

	private AwsStubServer server;

	@Before
	public void start() throws Exception {
		server = AwsStubServer.start(Paths.get("stubs/seed.properties"), 0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Each call builds a new client aimed at the stub, so a test can vary the keys per request.
	 */
	private Ec2Client ec2(String accessKey, String secretKey) {
		Ec2Client client = new Ec2Client(new BasicCredentials(accessKey, secretKey));
		client.setEndpoint(server.url());
		return client;
	}

	/**
	 * Passes only if action throws ActionException with a message starting with start; returning
	 * normally fails the test, and any other exception propagates as a test error.
	 */
	private static void assertRefused(String start, Runnable action) {
		try {
			action.run();
			fail("not refused");
		} catch (ActionException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(start));
		}
	}

	@Test
	public void refusalsCarryTheServicesCodeAndMessage() {
		SecurityGroupCreateRequest create = new SecurityGroupCreateRequest();
		// The seed already holds a group named web, so creating it again is refused as a
		// duplicate.
		create.groupName = "web";
		create.description = "again";
		assertRefused("InvalidGroup.Duplicate: The security group 'web' already exists",
				() -> ec2(AppHarness.ACCESS_KEY, AppHarness.SECRET_KEY).createSecurityGroup(create));
		// A known access key with a wrong secret fails the signature check, while an unknown
		// access key fails authentication.
		assertRefused("SignatureDoesNotMatch: ", () -> ec2(AppHarness.ACCESS_KEY, "wrong").createSecurityGroup(create));
		assertRefused("AuthFailure: ", () -> ec2("AKIDUNKNOWN", AppHarness.SECRET_KEY).createSecurityGroup(create));

		ElbClient elb = new ElbClient(new BasicCredentials(AppHarness.ACCESS_KEY, AppHarness.SECRET_KEY));
		elb.setEndpoint(server.url());
		DescribeInstanceHealthRequest health = new DescribeInstanceHealthRequest();
		health.loadBalancerName = "nowhere";
		assertRefused("LoadBalancerNotFound: ", () -> elb.describeInstanceHealth(health));

		Ec2Client unreachable = ec2(AppHarness.ACCESS_KEY, AppHarness.SECRET_KEY);
		// The connection to port 1 is refused, so the client reports the exception's class name as
		// the message.
		unreachable.setEndpoint("http://127.0.0.1:1");
		assertRefused("java.net.ConnectException", () -> unreachable.createSecurityGroup(create));
	}

	@Test
	public void valuesAreSignedAndSentAsTyped() throws Exception {
		Ec2Client client = ec2(AppHarness.ACCESS_KEY, AppHarness.SECRET_KEY);
		SecurityGroupCreateRequest create = new SecurityGroupCreateRequest();
		// The name mixes space, *, ~, +, /, = and &, each of which a query encoder can alter;
		// creation must still succeed under exactly this name.
		create.groupName = "a b*c~d+e/f=g&h";
		create.description = "Ünïcode, 100% + more";
		assertTrue(client.createSecurityGroup(create).groupId.startsWith("sg-"));

		Request<Object> describe = new QueryRequest<Object>(null, "AmazonEC2");
		describe.addParameter("Action", "DescribeSecurityGroups");
		describe.addParameter("Version", "2012-04-01");
		describe.addParameter("GroupName.1", create.groupName);
		// Looking the group up by the same name and reading its description back shows that both
		// values reached the service unaltered.
		DescribeSecurityGroupsResponse groups = client.invoke(describe, new SecurityGroupsResponseUnmarshaller());
		assertEquals(Arrays.asList(create.description), Arrays.asList(groups.getSecurityGroups().get(0).description));
	}

	@Test
	public void anEndpointWithoutSchemeIsReachedWithTheConfiguredProtocol() {
		Ec2Client client = ec2(AppHarness.ACCESS_KEY, AppHarness.SECRET_KEY);
		client.setEndpoint(server.url().substring("http://".length()));
		SecurityGroupCreateRequest create = new SecurityGroupCreateRequest();
		create.groupName = "tls";
		create.description = "tls";
		assertRefused("javax.net.ssl.", () -> client.createSecurityGroup(create));
	}
}
