/*
 * Groups fixed integer ids into five public static arrays of one, four, seven, four and two
 * entries.
 */
package unnamed;

public final class ResourceIds {
	public static final int[] singleIds = { 2130771975 };
	public static final int[] cornerIds = { 2130771980, 2130771981,
			2130771982, 2130771983 };
	public static final int[] stackIds = { 2130771968, 2130771969,
			2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };
	public final static int[] edgeIds = { 2130771976, 2130771977,
			2130771978, 2130771979 };
	public static final int[] pairIds = { 2130771984, 2130771985 };
}
