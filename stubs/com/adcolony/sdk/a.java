// Stand-in for the AdColony SDK 3's internal class com.adcolony.sdk.a, which the stark adapters look up by name
// (Class.forName) to see that the SDK is present.
package com.adcolony.sdk;

class a {
}
