package unnamed;

import com.amazonaws.auth.BasicAWSCredentials;

/**
 * The queue credentials: the AWS SDK's BasicAWSCredentials.
 */
final class StaticCredentials extends BasicAWSCredentials {
	StaticCredentials(String accessKey, String secretKey) {
		super(accessKey, secretKey);
	}
}
