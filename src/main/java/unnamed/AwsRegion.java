package unnamed;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;

/**
 * Looks up a region through the AWS SDK's Region.getRegion.
 */
final class AwsRegion {
	static Region of(Regions region) {
		return Region.getRegion(region);
	}
}
