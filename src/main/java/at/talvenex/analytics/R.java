package at.talvenex.analytics;

public final class R {
	private R() {
	}
}
