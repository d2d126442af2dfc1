package unnamed;

/**
 * Creates AWS client object instances and provides methods to access them.
 *
 */
public final class AwsClientHolder {

	/*
	 * The AWS credentials object that all of the service clients use.
	 */
	private AwsCredentials credentials = null;
	
	/**
	 * {@link Ec2Client} object to access AWS
	 * EC2 services.
	 */
	public Ec2Client ec2Client = null;
	
	/**
	 * {@link ElbClient} object to access AWS
	 * ELB services.
	 */
	public ElbClient elbClient = null;
	
	/**
	 * flag used to indicate if clients have been initialized with credentials.
	 */
	public boolean initialized = false;
	
	/**
	 * The AWS access key used to communicate with the service.
	 */
	public String accessKey = "";
	
	/**
	 * Get a reference to the {@link Ec2Client} client object for the EC2 service.
	 * 
	 * @return a reference to a {@link Ec2Client} client object for the EC2 service.
	 */
	public final Ec2Client getEc2Client() {		
		// Once credentials are set, every call builds a new client, so an earlier returned
		// reference keeps working with the old one. Before that, the field is returned as it is.
		if (this.initialized) {
			this.ec2Client = new Ec2Client(this.credentials);
		}

		return this.ec2Client;
	}
	
	/**
	 * Set the client's credentials.
	 * 
	 * @param accessKey The AWS access key used to communicate with the service.
	 * @param secretKey The AWS secret key used to communicate with the service.
	 */
	public final void setCredentials(final String accessKey, final String secretKey) {
	    this.accessKey = accessKey;
	    // Replacing the credentials does not touch clients already built. They keep the earlier
	    // keys until a getter is called again.
	    this.credentials = new BasicCredentials(accessKey, secretKey);
	    this.initialized = true;
	}
	
	/**
	 * Get a reference to the {@link ElbClient} client object for the ELB service.
	 * 
	 * @return a reference to a {@link ElbClient} client object for the ELB service.
	 */
	public final ElbClient getElbClient() {
		if (this.initialized) {
			// This behaves like getEc2Client: it builds a fresh client on each call once
			// initialized.
			this.elbClient = new ElbClient(this.credentials);
		}
		
		return this.elbClient;
	}
}
