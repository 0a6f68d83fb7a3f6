// Stand-in for the Swrve SDK's SwrveIAPRewards (com.swrve.sdk); callers only pass it through.
package com.swrve.sdk;

/**
 * What an in-app purchase gives; callers here only pass it on.
 */
public class SwrveIAPRewards {
}
