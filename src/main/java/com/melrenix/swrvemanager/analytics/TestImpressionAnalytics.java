/*
 * Describes a "test_impression" event. It records the test's name, a shard number and whether the
 * test was applied, all set in a single constructor and always written by serialize.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;

public class TestImpressionAnalytics extends GameAnalytics {

	private String testName;
	private int shardNumber;
	private boolean applied;

    public String getTestName(){
        return this.testName;
    }

    public int getShardNumber(){
        return this.shardNumber;
    }

    public boolean getApplied(){
        return this.applied;
    }

	public TestImpressionAnalytics(String testName, int shardNumber, boolean applied) {
		this.testName = testName;
		this.shardNumber = shardNumber;
		this.applied = applied;
	}

	@Override
	public HashMap<String, Object> serialize() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("test_name", this.testName);
		data.put("shard_number", this.shardNumber);
		// The boolean is sent as an integer: true becomes 1 and false becomes 0.
		data.put("applied", applied ? 1 : 0);
		return data;
	}

	@Override
	public String getSwrveEvent() {
		return "test_impression";
	}

}
