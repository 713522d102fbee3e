package com.obnobex.theholyprayers_malayalam.PrayerRequest;

/**
 * One prayer request as stored under the "Prayer" node; createdDate holds yyyyMMddHHmmss digits.
 */
public class PrayerRequest {
	private String prayerFor;
	private String postedBy;
	/**
	 * Digit groups run from year down to second, so numeric order equals time order.
	 */
	private long createdDate;

	/**
	 * No-argument constructor and setters let Firebase map a stored child onto this class.
	 */
	public PrayerRequest() {
	}

	public String getPrayerFor() {
		return prayerFor;
	}

	public void setPrayerFor(String prayerFor) {
		this.prayerFor = prayerFor;
	}

	public String getPostedBy() {
		return postedBy;
	}

	public void setPostedBy(String postedBy) {
		this.postedBy = postedBy;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}
}
