package unnamed;

import com.amazonaws.regions.Region;
import com.amazonaws.services.sqs.AmazonSQSClient;

/**
 * The invite queue client: the AWS SDK's AmazonSQSClient. When the system property
 * backgammon.sqs is set (e.g. http://127.0.0.1:9324), setRegion points the client at that endpoint
 * (a local queue service) instead of the region's own.
 */
@SuppressWarnings("deprecation")
final class SqsClient extends AmazonSQSClient {
	SqsClient(StaticCredentials credentials) {
		super(credentials);
	}

	@Override
	public void setRegion(Region region) {
		super.setRegion(region);
		String endpoint = System.getProperty("backgammon.sqs");
		if (endpoint != null) {
			setEndpoint(endpoint);
		}
	}
}
