// Stand-in for the MemorizingTrustManager library, which no registry serves: the app only creates it.
package de.duenndns.ssl;

import android.content.Context;

public class MemorizingTrustManager {
	public MemorizingTrustManager(Context context) {
	}
}
